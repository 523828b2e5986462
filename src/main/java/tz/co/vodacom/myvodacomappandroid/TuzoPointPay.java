/*
 * Lets the user pay a merchant with Tuzo points. onCreate shows the stored point balance as a
 * shilling figure and wires the submit button, which checks both fields and builds a JSON body for
 * submitPointPayment. submitPointPayment shows a progress dialog, posts the body with the user's
 * token to CustomerAccount/point-merchant, and handles the outcome in a callback. The dialog is
 * kept in the progressDialog field so the callbacks can close it. The server field must be set in
 * onCreate before an error callback can use it to request a new login.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.r;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import forms.FieldChecks;

import listeners.JsonObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

import requests.ApiRequest;

import app.ui2.AppUtils;

public class TuzoPointPay extends AppCompatActivity {

    /**
     * Set by each submitPointPayment call while its URL is built and closed by its callbacks; it
     * is null until the first submit.
     */
    public ProgressDialog progressDialog;
    public EditText pointsInput;
    public EditText merchantInput;
    public Button submitButton;
    /**
     * Built in onCreate from this activity, the balance view and the "tuzoBalance" key; it
     * supplies the stored balance, and onError uses it to request a new login.
     */
    public ServerActivity server;
    public TextView balanceView;


    /**
     * Expects a body with "point" and "merchant" strings, as built by the submit button; the
     * outcome is handled only in the callbacks below.
     */
    public void submitPointPayment(final JSONObject request) {
        MyVodacom.logEvent("tuzo_confirm_pay", "Tuzo Confirm Pay By");
        // The progress dialog is shown and stored in the field as part of building the URL, so it
        // is visible and the field is set before the request is sent.
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog = ProgressDialog.show(TuzoPointPay.this, TuzoPointPay.this.getString(R.string.please_wait), TuzoPointPay.this.getString(R.string.proccess_request), true), false), "CustomerAccount/point-merchant");
        final ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(TuzoPointPay.this));
        builder.addHeader("Content-Type", "application/json");
        builder.setJsonBody(request);
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError e) {
                // A nonzero code from RequestErrors.closeAndGetCode takes the server-error path:
                // codes 401 and 501 send a new login request and set nextStep to "token" before
                // the error is logged. A zero code only reads the error detail.
                if (RequestErrors.closeAndGetCode(TuzoPointPay.this.progressDialog, e) != 0) {
                    if (e.getErrorCode() == 401 || e.getErrorCode() == 501) {
                        TuzoPointPay.this.server.sendLoginRequest();
                        TuzoPointPay.this.server.nextStep = "token";
                    }
                    ErrorResponses.log(e);
                } else {
                    e.getErrorDetail();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before parsing so it closes even when the body is
                // malformed. A JSONException shows the generic error message.
                TuzoPointPay.this.progressDialog.dismiss();
                response.toString();
                try {
                    Intent intent;
                    // A "message" key marks failure. When it holds an object, the text is taken
                    // from its "language" map using the upper-cased language preference, so the
                    // default "sw" looks up "SW". When it holds a plain string, that string is
                    // shown.
                    if (response.has("message")) {
                        if (response.optJSONObject("message") != null) {
                            AppUtils.showErrorMessage(TuzoPointPay.this, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(TuzoPointPay.this, "language", "sw").toUpperCase()));
                        } else {
                            AppUtils.showErrorMessage(TuzoPointPay.this, response.getString("message"));
                        }
                    } else {
                        // Without "message" the payment counts as done: the receipt screen opens
                        // and this activity finishes, so Back does not return to the form.
                        AppUtils.showSuccessMessage(TuzoPointPay.this, "Transfer was successful");
                        intent = new Intent(TuzoPointPay.this, ReceiptActivity.class);
                        TuzoPointPay.this.startActivity(intent);
                        finish();
                    }
                } catch (JSONException ignored) {
                    AppUtils.showErrorMessage(TuzoPointPay.this, "Something went wrong, Please try again");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuzo_point_pay);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            com.google.common.util.concurrent.a_2.b(supportActionBar, true, true, false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submitButton = (Button) findViewById(R.id.button_submit);
        pointsInput = (EditText) findViewById(R.id.points);
        merchantInput = (EditText) findViewById(R.id.merchant);
        balanceView = (TextView) findViewById(R.id.text_view_tuzo_balance);
        server = new ServerActivity(this, balanceView, "tuzoBalance");

        // Shilling equivalent of the stored point balance
        int balance = Integer.parseInt(server.getPreference("tuzoBalance", "0"));
        double amount;
        // balance / 10 is integer division, so digits below ten are dropped before the double
        // arithmetic. For example, 1005 points gives 100, then 100 / 1.18 ≈ 84.75, 84.75 / 1.17 ≈
        // 72.43, and 0.95 × 72.43 ≈ 68.81. The stored value must parse as an int.
        amount = (balance / 10) / 1.18;
        amount = 0.95 * (amount / 1.17);
        // String.valueOf passes the unrounded double's full text for formatting.
        balanceView.setText("Tsh "+ AppUtils.formatGrouped(String.valueOf(amount)));



        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flags only the first empty field, and nothing is sent until both fields
                // are filled.
                if (FieldChecks.isEmpty(pointsInput)) {
                    pointsInput.setError(getString(R.string.fill_in));
                }
                else if (FieldChecks.isEmpty(merchantInput)) {
                    merchantInput.setError(getString(R.string.fill_in));
                }


                else {

                        try {
                            if (!pointsInput.getText().toString().isEmpty()) {

                                JSONObject bodyObject = new JSONObject();
                                // The entered points are multiplied by 100 and sent as a string,
                                // so "25" becomes "2500". Text that parseInt rejects throws, and
                                // the catch below drops it, so no request is made.
                                bodyObject.put("point", String.valueOf(Integer.parseInt(pointsInput.getText().toString()) * 100));
                                bodyObject.put("merchant", merchantInput.getText().toString());
                                submitPointPayment(bodyObject);
                            }
                        }
                        catch (Exception ignored) {

                    }
                }
            }

        });

    }

}
