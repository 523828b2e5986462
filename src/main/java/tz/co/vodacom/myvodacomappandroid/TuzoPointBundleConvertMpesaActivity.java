/*
 * Lets the user turn their cached Tuzo point balance into an M-Pesa transfer request. onCreate
 * uses a ServerActivity helper to read the "tuzoBalance" preference and show a converted balance
 * and a fee. It keeps the fee in step with the points typed. On submit it checks the input and
 * calls submitConversion. That method posts {"amount": ...} to the points-mpesa endpoint with the
 * user token, and its callback either shows an error or opens ReceiptActivity and closes this
 * screen.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;

import app.rbt.StringHelpers;
import app.ui2.AppUtils;

import listeners.JsonObjectCallback;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import requests.ApiRequest;

public class TuzoPointBundleConvertMpesaActivity extends AppCompatActivity {

    /**
     * Set by each submitConversion call. onResponse dismisses it, and onError hands it to
     * RequestErrors.closeAndGetCode.
     */
    public ProgressDialog progressDialog;

    public EditText pointsInput;
    public ImageView goBackImage;
    public Button submitButton;
    public TextView feeText, balanceText;
    /**
     * Built in onCreate before any listener is wired. It gives the cached balance and is asked to
     * log in again when a request fails with 401 or 501.
     */
    public ServerActivity serverActivity;

    public void submitConversion(JSONObject requestBody) {
        MyVodacom.logEvent("tuzo_confirm_convert", "Tuzo Confirm Convert");
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                getString(R.string.proccess_request), true);

        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "CustomerAccount/points-mpesa");

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<JSONObject>(url);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.addJsonObjectBody(requestBody);
        builder.priority = Priority.LOW;
        ApiRequest<JSONObject> apiRequest = new ApiRequest<>(builder);
        apiRequest.getAsJsonObject(new JsonObjectCallback() {

            @Override
            public void onError(ANError error) {
                // Only a nonzero result from closeAndGetCode leads to the relogin check and
                // logging. A zero result only reads the error detail.
                if (RequestErrors.closeAndGetCode(progressDialog, error) != 0) {
                    if (error.getErrorCode() == 401 || error.getErrorCode() == 501) {
                        // The shared helper starts a new login and its nextStep is set to "token".
                        // The conversion itself is not sent again here.
                        serverActivity.sendLoginRequest();
                        serverActivity.nextStep = "token";
                    }
                    ErrorResponses.log(error);
                } else {
                    error.getErrorDetail();
                }
            }


            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                response.toString();
                try {
                    // Any "message" key means failure. An object message is read from its
                    // "language" object under the saved language in upper case, "SW" by default,
                    // so a saved "en" looks up "EN". A string message is shown as it is, and a
                    // JSON null shows "Transfer failed".
                    if (response.has("message")) {
                        if (response.optJSONObject("message") != null) {

                            JSONObject message = response.getJSONObject("message");
                            JSONObject language = message.getJSONObject("language");
                            String lang = AppUtils.getPreference(TuzoPointBundleConvertMpesaActivity.this, "language", "sw").toUpperCase();
                            AppUtils.showErrorMessage(TuzoPointBundleConvertMpesaActivity.this, language.getString(lang));
                        } else {
                            AppUtils.showErrorMessage(TuzoPointBundleConvertMpesaActivity.this, response.isNull("message") ? "Transfer failed" : response.getString("message"));
                        }
                    } else {
                        // Success is any response without "message". ReceiptActivity opens with no
                        // extras, and this screen finishes, so Back does not return to the form.
                        AppUtils.showSuccessMessage(TuzoPointBundleConvertMpesaActivity.this, "Transfer was successful");
                        Intent intent = new Intent(TuzoPointBundleConvertMpesaActivity.this, ReceiptActivity.class);
                        TuzoPointBundleConvertMpesaActivity.this.startActivity(intent);
                        TuzoPointBundleConvertMpesaActivity.this.finish();
                    }

                } catch (JSONException e) {
                    // Reached when an object message lacks "language" or the key for the current
                    // language.
                    AppUtils.showErrorMessage(TuzoPointBundleConvertMpesaActivity.this, "Transfer failed");
                }


            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuzo_point_bundle_convert_mpesa);



        goBackImage = findViewById(R.id.image_view_tuzo_point_go_back);
        submitButton = findViewById(R.id.button_submit);
        pointsInput = findViewById(R.id.points);
        feeText = findViewById(R.id.fee);
        balanceText = findViewById(R.id.text_view_tuzo_balance);


        // The helper is bound to balanceText and the "tuzoBalance" key. The balance below is read
        // through it.
        serverActivity = new ServerActivity(this, balanceText, "tuzoBalance");

        String vodacomToMpesaSign = "Tsh ";
        // The stored value must parse as an int. The first division is integer division, so 10005
        // points gives 1000, then 1000 / 1.18 ≈ 847.46, / 1.17 ≈ 724.32, * 0.95 ≈ 688.11, which is
        // then grouped for display.
        String amount = String.valueOf(Integer.parseInt(serverActivity.getPreference("tuzoBalance", "0")) / 10 / 1.18 / 1.17 * 0.95);
        balanceText.setText(vodacomToMpesaSign + String.valueOf(AppUtils.formatGrouped(amount)));
        // The fee for the whole balance is 5% of the raw point count, e.g. 10000 points gives
        // 500, grouped and rounded as the balance is.
        feeText.setText(String.format(getString(R.string.tuzo_fee), vodacomToMpesaSign + AppUtils.formatGrouped(String.valueOf(Integer.parseInt(serverActivity.getPreference("tuzoBalance", "0")) * 0.05))));

        pointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringHelpers.isTextEmpty(pointsInput)) {
                    // While typing, the fee is points * 0.05, as for the balance on load. For example,
                    // 1000 points gives 50. When the field is emptied or cannot be read as a number,
                    // the previous fee text stays.
                    try {
                        double x = Integer.parseInt(pointsInput.getText().toString());
                        feeText.setText(String.format(getString(R.string.tuzo_fee), vodacomToMpesaSign + AppUtils.formatGrouped(String.valueOf(x * 0.05))));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first, so the parseInt below never sees an empty field.
                if (StringHelpers.isTextEmpty(pointsInput)) {
                    pointsInput.setError(getString(R.string.fill_in));
                    return;
                }
                // The minimum is 1000 points, so 999 is rejected with the amount_mpesa error and
                // 1000 passes.
                if (Integer.parseInt(pointsInput.getText().toString()) < 1000) {
                    pointsInput.setError(getString(R.string.amount_mpesa));
                    return;
                }

                try {
                    // The amount sent is the point count times 100, as a string. For example, 1500
                    // points is sent as "150000".
                    String amount = String.valueOf(Integer.parseInt(pointsInput.getText().toString()) * 100);

                    if (!pointsInput.getText().toString().isEmpty()) {
                        JSONObject requestBody = new JSONObject();
                        requestBody.put("amount", amount);
                        submitConversion(requestBody);
                    }
                } catch (Exception ignored) {

                }

            }
        });

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
