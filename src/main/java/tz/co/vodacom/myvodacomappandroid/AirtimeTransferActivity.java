/*
 * Sends airtime to another number. onCreate shows the cached airtime balance and lets the user
 * pick a contact from MVAPhoneBook under request code 720. Before that it asks for the
 * READ_CONTACTS permission with request code 79. The submit button checks the amount and the
 * number, then calls submitTransfer. That method shows a progress dialog and posts {amount,
 * receiver} to "money-transfer/airtime" with the user token. A response without "message" shows
 * success and opens ReceiptActivity. Otherwise the server's text is shown.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;
import app.ui2.AppUtils;

public class AirtimeTransferActivity extends AppCompatActivity
{
	/**
	 * Compared with the result of RequestErrors.closeAndGetCode. When they are equal, onError
	 * stops there.
	 */
	public static final int DEFAULT_CODE = 0;
	public EditText amountField;
	public EditText msisdnField;
	public ImageView backImage;
	public Button submitButton;
	/**
	 * Shown by submitTransfer and dismissed in onResponse. onError passes it to
	 * RequestErrors.closeAndGetCode.
	 */
	public ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airtime_transfer);

		backImage = findViewById(R.id.image_view_tuzo_point_go_back);
		submitButton = findViewById(R.id.button_submit);

		// Any failure while reading or formatting the stored balance is swallowed, so the screen
		// still opens.
		try
		{
			int currentVersionCode = Constant.CURRENT_VERSION_CODE;
			SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
			String balance = sharedPrefs.getString("airtimeBalance", "");

			TextView balanceView = findViewById(R.id.airtime_balance);
			balanceView.setText(String.format(getString(R.string.money_tsh), AppUtils.formatAmountFromCents(balance)));
		}
		catch (Exception exception)
		{
			// ignored
		}

		msisdnField = findViewById(R.id.msisdn);
		amountField = findViewById(R.id.amount);

		findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If READ_CONTACTS is granted, the phone book opens at once and its result arrives
				// in onActivityResult under code 720.
				if (androidx.core.content.ContextCompat.checkSelfPermission(AirtimeTransferActivity.this, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED)
				{
					startActivityForResult(new Intent(AirtimeTransferActivity.this, MVAPhoneBook.class), 720);
				}
				else
				{
					AirtimeTransferActivity activity = AirtimeTransferActivity.this;
					// Both branches make the same permission request with code 79. Its outcome is
					// handled in onRequestPermissionsResult.
					if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_CONTACTS"))
					{
						androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 79);
					}
					else
					{
						androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 79);
					}
				}
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				try
				{
					// The checks run in order: amount empty, number empty, then number format. The
					// first failure marks its field and stops the submission.
					if (amountField.getText().toString().isEmpty())
					{
						amountField.setError(getString(R.string.fill_amount));
						return;
					}

					if ((msisdnField.getText().toString().isEmpty()))
					{
						msisdnField.setError(getString(R.string.fill_msisdn));
						return;
					}

					if (!AppUtils.validatePhoneNumber(AirtimeTransferActivity.this, msisdnField))
					{
						msisdnField.setError(getString(R.string.invalid_phone));
						return;
					}

					if (!amountField.getText().toString().isEmpty() && !msisdnField.getText().toString().isEmpty())
					{
						JSONObject jsonObject = new JSONObject();
						// parseInt normalizes the amount text, so "0500" is sent as "500". Text
						// that is not an integer, or is beyond the int range, throws
						// NumberFormatException. The catch below swallows it and nothing is sent.
						jsonObject.put("amount", String.valueOf(Integer.parseInt(amountField.getText().toString())));
						jsonObject.put("receiver", msisdnField.getText().toString());
						submitTransfer(jsonObject);
					}
				}
				catch (Exception e)
				{
					// ignored
				}
			}
		});

		backImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The number field is filled only for the phone book request, a RESULT_OK result and a
		// non-null "contact" extra.
		if (requestCode == 720)
		{
			if (resultCode == RESULT_OK)
			{
				if (data != null)
				{
					UserContactModel model = (UserContactModel) data.getSerializableExtra("contact");
					if (model != null)
						msisdnField.setText(model.getPhone());
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String sPermissions[], int[] iResults)
	{
		switch (requestCode)
		{
			case 79:
			{
				// A denied or empty result does nothing. A grant opens the phone book just as the
				// contacts click does.
				if (iResults.length > 0 && iResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					startActivityForResult(new Intent(AirtimeTransferActivity.this, MVAPhoneBook.class), 720);
				}
				break;
			}

			default:
				break;
		}
	}

	public void submitTransfer(JSONObject payload)
	{
		MyVodacom.logEvent("fs_confirm_transfer", "Free Services Transfer Confirm");
		payload.toString();

		// The dialog is indeterminate and appears before the request is built.
		progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

		String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "money-transfer/airtime");
		ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(url);
		builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
		builder.addHeaders("Content-Type", "application/json");
		builder.addJSONObjectBody(payload);
		builder.priority = Priority.LOW;

		final ANRequest request = new ANRequest<>(builder);
		request.getAsJSONObject(new JSONObjectRequestListener()
		{
			@Override
			public void onError(ANError anError)
			{
				// When this returns DEFAULT_CODE, the error is not handled further.
				int resolveError = RequestErrors.closeAndGetCode(progressDialog, anError);
				if (resolveError == DEFAULT_CODE)
				{
					anError.getErrorDetail();
					return;
				}

				// A 401 or 501 starts a login through a new ServerActivity built with a throwaway
				// TextView and the "token" step. Other codes are only passed to
				// ErrorResponses.log, with no message to the user.
				if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501)
				{
					new ServerActivity(AirtimeTransferActivity.this, new TextView(AirtimeTransferActivity.this), "token").sendLoginRequest();
				}
				else
				{
					ErrorResponses.log(anError);
				}
			}

			@Override
			public void onResponse(JSONObject response)
			{
				// Dismissed before parsing, so the dialog closes on every response path, including
				// the JSONException one.
				progressDialog.dismiss();
				response.toString();
				try
				{
					// Same error format as the bundle summary: a "message" that is no object is shown as is,
					// and otherwise the text is picked by the upper-cased language preference.
					if (response.has("message")) // error
					{
						String preference;
						if (response.optJSONObject("message") == null)
						{
							AppUtils.showErrorMessage(AirtimeTransferActivity.this, response.getString("message"));
						}
						else
						{
							JSONObject jsonObject = response.getJSONObject("message");
							// A missing "language" object or language key throws JSONException and
							// shows "Transfer failed".
							JSONObject language = jsonObject.getJSONObject("language");

							preference = AppUtils.getPreference(AirtimeTransferActivity.this, "language", "sw");
							AppUtils.showErrorMessage(AirtimeTransferActivity.this, language.getString(preference.toUpperCase()));
						}
					}
					else // success
					{
						AppUtils.showSuccessMessage(AirtimeTransferActivity.this, "Transfer was successful");
						// Unlike the bundle summary, no msisdn extra is passed to the receipt.
						Intent intent = new Intent(AirtimeTransferActivity.this, ReceiptActivity.class);
						startActivity(intent);
						finish();
					}
				}
				catch (JSONException e)
				{
					AppUtils.showErrorMessage(AirtimeTransferActivity.this, "Transfer failed");
				}
			}
		});
	}
}
