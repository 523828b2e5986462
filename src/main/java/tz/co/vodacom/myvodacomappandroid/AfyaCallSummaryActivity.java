/*
 * Shows a summary of a bundle purchase and submits it. onCreate reads the msisdn, the
 * "paymentChannel" and a serialized BundleModel from the intent, and fills the views with them. It
 * stores the price and product id in public fields, where BuyClickListener and MpesaPinCallback
 * read them when they build the payload. Both of those then call back into submitSubscription.
 * That method posts the payload to the "afya-call/sms/subscription" endpoint with the user token.
 * On success it opens ReceiptActivity. On a 401 or 501 error it starts a login through the
 * ServerActivity created in onCreate.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import app.ui2.AppUtils;

public class AfyaCallSummaryActivity extends AppCompatActivity
{
	/**
	 * Key names and texts are public so BuyClickListener and MpesaPinCallback can use the same
	 * payload keys. msisdnKey is also used later to copy the number from the payload into the
	 * receipt intent.
	 */
	public String msisdnKey = "msisdn";
	public String actionKey = "Action";
	public String messageKey = "message";

	public String languageKey = "language";
	public String successMessage = "Payment was successful";
	public String serverErrorTag = "SERVER-RESPONSE-ERROR";

	public Button buyButton;
	public Button cancelButton;
	public TextView statusView;

	public TextView detailsView;
	public TextView priceView;
	public TextView fromView;
	public ServerActivity server;
	/**
	 * Set in onCreate only when a bundle extra is present. BuyClickListener reads them at click
	 * time, not when it is constructed.
	 */
	public String price;
	public String productId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_afya_call_summary);

		buyButton = findViewById(R.id.button_buy);
		cancelButton = findViewById(R.id.button_cancel);

		statusView = findViewById(R.id.text_view_status);
		// Kept in a field so the request error handler can call sendLoginRequest on it and set its
		// nextStep.
		server = new ServerActivity(this, statusView, "buyBundle");

		detailsView = findViewById(R.id.details);
		priceView = findViewById(R.id.price);
		fromView = findViewById(R.id.from);

		String msisdn = getIntent().getExtras().getString(msisdnKey);
		String paymentMethod = getIntent().getExtras().getString("paymentChannel");
		BundleModel model = (BundleModel) getIntent().getExtras().getSerializable("bundle");

		if (model != null)
		{
			// Formats the price with grouping and puts it into the money_tsh format string.
			priceView.setText(String.format(getString(R.string.money_tsh), AppUtils.formatGrouped(model.getPrice())));
			detailsView.setText(model.getDescription());
			// The same msisdn fills both the "from" view here and the "to" view below.
			fromView.setText(msisdn);

			price = model.getPrice();
			model.getDescription();
			productId = model.getProductID();
		}

		final TextView receiveName = findViewById(R.id.receiverName);

		TextView toView = findViewById(R.id.to);
		toView.setText(msisdn);

		TextView methodView = findViewById(R.id.method);
		methodView.setText(paymentMethod);

		// The listener gets this activity, not copies of price and productId, so it sees their
		// values as they are when the button is tapped.
		buyButton.setOnClickListener(new BuyClickListener(this, msisdn, paymentMethod));

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	public void submitSubscription(final JSONObject payload)
	{
		payload.toString();

		MyVodacom.logEvent("confirm_buy_bundle", "Confirm Buy Bundle");

		String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "afya-call/sms/subscription");
		ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(url);
		builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
		builder.addHeaders("Content-Type", "application/json");
		builder.addJSONObjectBody(payload);

		// Requests are queued at low priority.
		builder.priority = Priority.LOW;

		final ANRequest request = new ANRequest<>(builder);
		request.getAsJSONObject(new JSONObjectRequestListener()
		{
			@Override
			public void onError(ANError anError)
			{
				String tag = serverErrorTag;
				anError.getMessage();

				// A code of 0 means no HTTP status was received, so it skips the login check and
				// shows the generic message.
				if (anError.getErrorCode() != 0)
				{
					// Only codes 401 and 501 start a new login. Other errors show a message.
					if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501)
					{
						server.sendLoginRequest();
						// nextStep is set to "token" only after the login request has been sent,
						// and the method returns so no error message is shown.
						server.nextStep = "token";
						return;
					}
				}
				AppUtils.showErrorMessage(AfyaCallSummaryActivity.this, "Something went wrong, Please try again");
			}

			@Override
			public void onResponse(JSONObject response)
			{
				String tag = serverErrorTag;
				response.toString();
				try
				{
					// A "message" key marks an error whatever its value; only its absence leads to
					// a success branch.
					if (response.has(messageKey)) // error
					{
						if (response.isNull(messageKey))
						{
							AppUtils.showErrorMessage(AfyaCallSummaryActivity.this, response.getString(messageKey));
						}
						else
						{
							// The message object holds a "language" object keyed by upper-cased
							// codes. With the default preference "sw", the lookup key is "SW". A
							// missing object or key throws JSONException, which leads to the
							// generic error below.
							JSONObject jsonObject = response.getJSONObject(messageKey);
							JSONObject language = jsonObject.getJSONObject(languageKey);

							String preference = AppUtils.getPreference(AfyaCallSummaryActivity.this, languageKey, "sw");
							AppUtils.showErrorMessage(AfyaCallSummaryActivity.this, language.getString(preference.toUpperCase()));
						}
					}
					else if (response.has("type"))
					{
						AppUtils.showSuccessMessage(AfyaCallSummaryActivity.this, successMessage);
						finish();
						// finish only marks this activity to close, so the receipt activity is
						// still started after it.
						Intent intent = new Intent(AfyaCallSummaryActivity.this, ReceiptActivity.class);
						// The msisdn is passed on only if the payload carries it under msisdnKey.
						if (payload.has(msisdnKey))
						{
							intent.putExtra(msisdnKey, payload.getString(msisdnKey));
						}
						startActivity(intent);
					}
					else // success
					{
						AppUtils.showSuccessMessage(AfyaCallSummaryActivity.this, successMessage);
						finish();
						Intent intent = new Intent(AfyaCallSummaryActivity.this, ReceiptActivity.class);
						if (payload.has(msisdnKey))
						{
							intent.putExtra(msisdnKey, payload.getString(msisdnKey));
						}
						startActivity(intent);
					}
				}
				catch (JSONException e)
				{
					AppUtils.showErrorMessage(AfyaCallSummaryActivity.this, "Something went wrong, Please try again");
				}
			}
		});
	}
}
