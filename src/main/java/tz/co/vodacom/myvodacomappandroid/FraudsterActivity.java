/*
 * Reads a number from the form, checks it and posts it as a fraud report with the user's token,
 * behind a progress dialog that blocks the screen until the reply. A reply of any kind opens the
 * receipt screen and closes this form. An error keeps the form open with a message, so the same
 * number can be sent again.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import network.ApiRequest;
import network.JsonObjectCallback;

/**
 * Reports a fraudster's number. Once the server has the report, the receipt tells how to forward
 * the fraudster's message (ReceiptActivity's "fraud_message").
 */
public class FraudsterActivity extends AppCompatActivity {
    public EditText msisdnInput;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mva_activity_add_number);
        msisdnInput = findViewById(R.id.msisdn);
        findViewById(R.id.close).setOnClickListener(view -> finish());
        findViewById(R.id.register).setOnClickListener(view -> {
            // An invalid number stops here with an error on the field, and nothing is sent.
            if (!AppUtils.validatePhoneNumber(this, msisdnInput)) {
                msisdnInput.setError(getString(R.string.invalid_phone));
                return;
            }
            JSONObject body = new JSONObject();
            try {
                // The server gets the number as normalizePhoneNumber returns it, not the raw text
                // of the field.
                body.put("msisdn", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()));
            } catch (JSONException e) {
                e.getMessage();
            }
            progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            // While the report is in flight, the back key can't dismiss the dialog, so register
            // can't be pressed a second time.
            progressDialog.setCancelable(false);
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/report-fraud"));
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.addJsonBody(body);
            builder.priority = Priority.LOW;
            new ApiRequest<>(builder).getAsJsonObject(new JsonObjectCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    // finish takes the form off the back stack, so going back from the receipt
                    // doesn't return to it.
                    startActivity(new Intent(FraudsterActivity.this, ReceiptActivity.class).putExtra("fraud_message", true));
                    finish();
                }

                @Override
                public void onError(ANError anError) {
                    progressDialog.dismiss();
                    // The form and its number stay as they were, ready for another press of
                    // register.
                    AppUtils.showErrorMessage(FraudsterActivity.this, "Something went wrong, Please try again");
                }
            });
        });
    }
}
