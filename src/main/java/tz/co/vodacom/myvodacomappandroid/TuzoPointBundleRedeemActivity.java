/*
 * Shows one bundle passed in through Intent extras and redeems it with Tuzo points. onCreate fills
 * the description, price and validity from the "desc", "price" and "toDate" extras. The redeem
 * button wraps the "parts" extra, a JSON string, together with the raw "price" into a body for
 * purchaseBundle. purchaseBundle posts that body to buy-cvm-bundle. On success it opens
 * ReceiptActivity and leaves this screen on the back stack.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;

import app.ui2.AppUtils;

import listeners.JsonObjectCallback;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import requests.ApiRequest;

public class TuzoPointBundleRedeemActivity extends AppCompatActivity {

    /**
     * Each purchaseBundle call replaces this field. The response callback dismisses it, and the
     * error callback passes it to closeAndGetCode.
     */
    public ProgressDialog progressDialog;

    public ImageView goBackImage;
    public Button redeemButton;
    public TextView descriptionText, priceText, validityText;


    public void purchaseBundle(JSONObject requestBody) {
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "CustomerAccount/buy-cvm-bundle");

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<JSONObject>(url);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.addJsonObjectBody(requestBody);
        builder.priority = Priority.LOW;
        ApiRequest<JSONObject> apiRequest = new ApiRequest<>(builder);
        apiRequest.getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError error) {
                // When closeAndGetCode returns nonzero, the error is logged through
                // ErrorResponses. Unlike the M-Pesa conversion screen, no new login is started
                // here for any code.
                if (RequestErrors.closeAndGetCode(progressDialog, error) != 0) {
                    if (error.getErrorCode() != 401) {
                        error.getErrorCode();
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
                    // Any "message" key means failure. A message object must hold a
                    // "language" object keyed by upper-case language code.
                    if (response.has("message")) {
                        if (response.optJSONObject("message") != null) {

                            JSONObject message = response.getJSONObject("message");
                            JSONObject language = message.getJSONObject("language");
                            String lang = AppUtils.getPreference(TuzoPointBundleRedeemActivity.this, "language", "sw").toUpperCase();
                            AppUtils.showErrorMessage(TuzoPointBundleRedeemActivity.this, language.getString(lang));
                        } else {
                            AppUtils.showErrorMessage(TuzoPointBundleRedeemActivity.this, response.isNull("message") ? "Payment failed" : response.getString("message"));
                        }
                    } else {
                        // Both branches show the same success message and open ReceiptActivity.
                        // msisdn is copied only if the body has one. The body from the redeem
                        // button holds only "parts" and "price", so it adds no msisdn extra. This
                        // activity is not finished.
                        if (response.has("type")) {
                            AppUtils.showSuccessMessage(TuzoPointBundleRedeemActivity.this, "Payment was successful");
                            Intent intent = new Intent(TuzoPointBundleRedeemActivity.this, ReceiptActivity.class);
                            if (requestBody.has("msisdn"))
                                intent.putExtra("msisdn", requestBody.getString("msisdn"));
                            TuzoPointBundleRedeemActivity.this.startActivity(intent);
                        } else {
                            AppUtils.showSuccessMessage(TuzoPointBundleRedeemActivity.this, "Payment was successful");
                            Intent intent = new Intent(TuzoPointBundleRedeemActivity.this, ReceiptActivity.class);
                            if (requestBody.has("msisdn"))
                                intent.putExtra("msisdn", requestBody.getString("msisdn"));
                            TuzoPointBundleRedeemActivity.this.startActivity(intent);
                        }
                    }

                } catch (JSONException e) {
                    // Reached when an object message lacks "language" or the current language key,
                    // or when reading msisdn fails.
                    AppUtils.showErrorMessage(TuzoPointBundleRedeemActivity.this, "Payment failed");
                }


            }

        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuzo_point_bundle_redeem);



        goBackImage = findViewById(R.id.image_view_tuzo_point_go_back);
        descriptionText = findViewById(R.id.description);
        priceText = findViewById(R.id.price);
        validityText = findViewById(R.id.validity);
        redeemButton = findViewById(R.id.button_tuzo_redeem);


        descriptionText.setText(getIntent().getStringExtra("desc"));
        // The price extra is in hundredths and uses integer division. For example, "50000" shows
        // "Bundle Price 500Points", and so does "50050". A missing or non-numeric extra throws
        // here during onCreate.
        priceText.setText("Bundle Price " + String.valueOf(Integer.parseInt(getIntent().getStringExtra("price"))/100)+"Points");
        validityText.setText("Valid to " + AppUtils.formatDateTimeDisplay(getIntent().getStringExtra("toDate")));


        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject parts = new JSONObject();
                try {
                    // The "parts" extra must be a JSON object string. If it cannot be parsed, the
                    // exception is swallowed and nothing is sent.
                    parts.put("parts", new JSONObject(getIntent().getStringExtra("parts")));
                    // The price goes out as the raw extra string, not the divided value shown on
                    // screen.
                    parts.put("price", getIntent().getStringExtra("price"));
                    purchaseBundle(parts);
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
