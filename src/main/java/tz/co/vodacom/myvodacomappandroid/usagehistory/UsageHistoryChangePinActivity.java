/*
 * Changes the usage-history PIN after a one-time code check. Opening the screen shows a progress
 * dialog and posts an empty request to change-pin-request, whose reply ChangePinCallback handles.
 * The screen also shows the stored phone number the code was sent to. Three rows of edit boxes
 * hold the code, the new PIN and its repeat. The button joins each row into a string and posts pin
 * and otp to change-pin-verify, and ChangePinDataCallback handles that reply.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.animation.PinBoxes;
import androidx.compose.foundation.gestures.r;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

import app.usagehistory.callbacks.ChangePinCallback;
import app.usagehistory.callbacks.ChangePinDataCallback;

import app.ui2.AppUtils;
import app.ui2.OtpBoxWatcher;

public class UsageHistoryChangePinActivity extends AppCompatActivity {
    public LinearLayout pinOneLayout, pinTwoLayout, pinThreeLayout;
    public Button rechargeButton;
    /**
     * pinOneFields backs pin_1 (the code), pinTwoFields backs pin_2 (the new PIN) and
     * pinThreeFields backs pin_3 (its repeat), matching how the button handler reads them.
     */
    public EditText[] pinOneFields, pinTwoFields, pinThreeFields;
    /**
     * Rebuilt from the pin_1 row on each button press. An empty result blocks the verify request.
     */
    public String otpCode = "";
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_change_pin);

        TextView otpSentTitle = findViewById(R.id.otp_sent_title);
        // With no stored userMsisdn, the preference default is an empty string, so the title is
        // formatted with an empty number.
        otpSentTitle.setText(String.format(getString(R.string.otp_sent_to), AppUtils.getPreference(this, "userMsisdn", "")));

        JSONObject jsonObject = new JSONObject();

        // The dialog is assigned before the URL line because r.b takes it.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        String URL = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/change-pin-request");

        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(URL);
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(this));
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.setJsonBody(jsonObject);
        requestBuilder.priority = Priority.LOW;
        ApiRequest jSONObjectRequest = new ApiRequest<>(requestBuilder);
        // This request is sent from onCreate, so it goes out each time the activity is created.
        jSONObjectRequest.execute(new ChangePinCallback(this));

        pinOneLayout = findViewById(R.id.pin_1);
        pinTwoLayout = findViewById(R.id.pin_2);
        pinThreeLayout = findViewById(R.id.pin_3);

        rechargeButton = findViewById(R.id.recharge);

        pinOneFields = new EditText[4];
        pinTwoFields = new EditText[4];
        pinThreeFields = new EditText[4];

        for (int a = 0; a < pinOneLayout.getChildCount(); a++) {
            if (pinOneLayout.getChildAt(a) instanceof EditText) {
                EditText editText = (EditText) pinOneLayout.getChildAt(a);
                // Each box is stored at its own child position in the row, so slot a holds child
                // a, and the watcher index below matches it.
                pinOneFields[a] = editText;
            }
        }

        for (int a = 0; a < pinOneFields.length; a++) {
            // Each box gets an OtpBoxWatcher built with its index and its own row's array. The
            // other two rows are wired the same way but separately.
            pinOneFields[a].addTextChangedListener(new OtpBoxWatcher(a, pinOneFields));
        }

        for (int a = 0; a < pinTwoLayout.getChildCount(); a++) {
            if (pinTwoLayout.getChildAt(a) instanceof EditText) {
                EditText editText = (EditText) pinTwoLayout.getChildAt(a);
                pinTwoFields[a] = editText;
            }
        }

        for (int a = 0; a < pinTwoFields.length; a++) {
            pinTwoFields[a].addTextChangedListener(new OtpBoxWatcher(a, pinTwoFields));
        }

        for (int a = 0; a < pinThreeLayout.getChildCount(); a++) {
            if (pinThreeLayout.getChildAt(a) instanceof EditText) {
                EditText editText = (EditText) pinThreeLayout.getChildAt(a);
                pinThreeFields[a] = editText;
            }
        }

        for (int a = 0; a < pinThreeFields.length; a++) {
            pinThreeFields[a].addTextChangedListener(new OtpBoxWatcher(a, pinThreeFields));
        }

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // otpCode is reset on each press, so a second press starts from an empty string
                // rather than the previous digits.
                otpCode = "";
                for (int a = 0; a < pinOneLayout.getChildCount(); a++) {
                    if (pinOneLayout.getChildAt(a) instanceof EditText) {
                        otpCode = PinBoxes.appendDigit((EditText) pinOneLayout.getChildAt(a), new StringBuilder().append(otpCode));
                    }
                }

                // The new PIN and its repeat are built the same way as the code, each starting
                // from an empty string.
                String pinOi = "";
                for (int a = 0; a < pinTwoLayout.getChildCount(); a++) {
                    if (pinTwoLayout.getChildAt(a) instanceof EditText) {
                        pinOi = PinBoxes.appendDigit((EditText) pinTwoLayout.getChildAt(a), r.builderOf(pinOi));
                    }
                }

                String pinOi2 = "";
                for (int a = 0; a < pinThreeLayout.getChildCount(); a++) {
                    if (pinThreeLayout.getChildAt(a) instanceof EditText) {
                        pinOi2 = PinBoxes.appendDigit((EditText) pinThreeLayout.getChildAt(a), r.builderOf(pinOi2));
                    }
                }

                // Both new PIN entries must match
                if (!pinOi.equals(pinOi2) || pinOi.isEmpty()) {
                    // null marks a mismatch or an empty PIN, so the request below is skipped and
                    // no message is shown.
                    pinOi = null;
                }

                // Needs matching, non-empty new-PIN rows and a non-empty OTP.
                if (pinOi != null && !otpCode.equals("")) {
                    // Example: rows giving "1234" and "1234" with code "5678" produce the body pin
                    // "1234", otp "5678". Rows giving "1234" and "1243" send nothing.
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("pin", pinOi);
                        jsonObject.put("otp", otpCode);

                        jsonObject.toString();
                    } catch (JSONException e) {
                        // Ignore
                    }

                    // The dialog is assigned before the URL line because r.b takes the new dialog.
                    progressDialog = ProgressDialog.show(UsageHistoryChangePinActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

                    String URL = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/change-pin-verify");

                    ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(URL);
                    requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(UsageHistoryChangePinActivity.this));
                    requestBuilder.addHeader("Content-Type", "application/json");
                    requestBuilder.setJsonBody(jsonObject);
                    requestBuilder.priority = Priority.LOW;
                    ApiRequest jSONObjectRequest = new ApiRequest<>(requestBuilder);
                    // ChangePinDataCallback receives this activity and handles the verify reply.
                    // Nothing here waits for it.
                    jSONObjectRequest.execute(new ChangePinDataCallback(UsageHistoryChangePinActivity.this));
                }
            }
        });
    }
}
