/*
 * Shows a summary of a custom bundle and submits its purchase. onCreate reads the payment request,
 * bundle details, target number and payment channel from the Intent, fills the summary views, and
 * starts a customer-name lookup for the target number. The buy button wraps the payment request
 * with the optional msisdn. For airtime it submits the purchase directly; for M-Pesa it hands the
 * body to a PIN dialog. submitBundlePurchase posts to the endpoint that matches the payment method
 * and, on a response, either shows the localized error message or opens the receipt screen. Each
 * request replaces the progressDialog field with a newly shown dialog.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.core.util.RequestUrls;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.ByobPinCallback;
import app.callbacks2.ByobPurchaseCallback;
import callbacks.BooleanCallback;
import callbacks.TnpsQuestionsCallback;
import listeners.JsonObjectCallback;
import requests.ApiRequest;
import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class BYOBPurchaseSummaryActivity extends AppCompatActivity {
    public TextView statusView;
    public static final int DEFAULT_CHANNEL = 0;
    public Button buyButton;
    public Button cancelButton;
    public String msisdn;
    /**
     * Payment details parsed from the pay_req extra; sent unchanged as the parts value of the
     * purchase body.
     */
    public JSONObject paymentRequest;
    public TextView detailsView;
    public TextView priceView;
    public PaymentModel paymentChannel;
    /**
     * Bundle contents parsed from the data extra; its validity, voice, sms, data and price keys
     * fill the summary.
     */
    public JSONObject bundleData;


    public ProgressDialog progressDialog;
    public ServerActivity server;
    public TextView receiverNameView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byob_activity_purchase_summary);

        buyButton = findViewById(R.id.button_buy);
        cancelButton = findViewById(R.id.button_cancel);
        statusView = findViewById(R.id.text_view_status);
        detailsView = findViewById(R.id.details);
        priceView = findViewById(R.id.price);
        receiverNameView = findViewById(R.id.receiverName);
        // Besides any status handling, the server object supplies the user's own formatted number,
        // used for the from field and whenever no msisdn extra was given.
        server = new ServerActivity(this, statusView, "buyBundle");

        try {
            // If parsing fails, the field stays null: a null bundleData skips the detail text, and
            // a null paymentRequest makes the buy button do nothing.
            paymentRequest = new JSONObject(getIntent().getStringExtra("pay_req"));
            bundleData = new JSONObject(getIntent().getStringExtra("data"));
        } catch (JSONException e) {
            e.toString();
        }


        Intent intent = getIntent();
        // The msisdn extra is null when buying for the user's own number; the to field and the
        // name lookup then fall back to the server's formatted number.
        msisdn = intent.getExtras().getString("msisdn");
        paymentChannel = (PaymentModel) intent.getExtras().getSerializable("paymentChannel");

        if (bundleData != null) {
            try {
                // Validity maps to a period label: 7D gives weekly, 30D gives monthly, and any
                // other value keeps the daily label.
                String value = getString(R.string.daily);


                if (bundleData.getString("validity").equals("7D")) {
                    value = getString(R.string.weekly);
                }

                if (bundleData.getString("validity").equals("30D")) {
                    value = getString(R.string.monthly);
                }


                // The fields fill byob_info in order: voice, sms, data, then period. The data
                // value is multiplied by 1024 before formatting, so 2 is passed on as 2048.
                detailsView.setText(String.format(getString(R.string.byob_info), bundleData.getString("voice"), bundleData.getString("sms"), AppUtils.formatDataSizeShort(bundleData.getLong("data") * 1024), value));

                // The price string is digit-grouped and then placed into the money_tsh format.
                priceView.setText(String.format(getString(R.string.money_tsh), AppUtils.formatGrouped(bundleData.getString("price"))));
            } catch (JSONException e) {
            }
        }

        if (intent.hasExtra("title")) {
            ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        }


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving through back first checks for buy_bundle survey questions. With
                // questions, a yes opens TnpsActivity without finishing this screen, and a no
                // records the decline and finishes. With no questions, the screen simply finishes.
                AppUtils.loadSurveyQuestions(BYOBPurchaseSummaryActivity.this, "buy_bundle", new TnpsQuestionsCallback() {
                    @Override
                    public void onQuestionsLoaded(final ArrayList<TnpsQuestionModel> questions) {

                        if (questions.size() > 0) {
                            AppUtils.showTnpsAskDialog(BYOBPurchaseSummaryActivity.this, new BooleanCallback() {
                                @Override
                                public void onResult(boolean value) {
                                    if (value) {
                                        startActivity(new Intent(BYOBPurchaseSummaryActivity.this, TnpsActivity.class).putExtra("questions", questions));
                                    } else {
                                        AppUtils.declineSurvey(BYOBPurchaseSummaryActivity.this);
                                        finish();
                                    }
                                }
                            });
                        } else {
                            finish();
                        }

                    }
                });

            }
        });

        findViewById(R.id.text_view_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BYOBPurchaseSummaryActivity.this, About.class));
            }
        });

        ((TextView) findViewById(R.id.from)).setText(server.getFormattedMsisdn());
        ((TextView) findViewById(R.id.method)).setText(paymentChannel.getTitle());
        ((TextView) findViewById(R.id.to)).setText(msisdn == null ? server.getFormattedMsisdn() : msisdn);

        // The lookup shows a progress dialog at once, so the screen waits on it before the user
        // can act.
        getCustomerName(msisdn);


        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Nothing is sent unless both the payment request and the channel are present.
                    if (paymentRequest != null && paymentChannel != null) {

                        JSONObject object = new JSONObject();
                        if (msisdn != null) {
                            object.put("msisdn", msisdn);
                        }
                        // Request body: msisdn appears only when another number was chosen, and
                        // parts holds the payment request.
                        object.put("parts", paymentRequest);

                        // The channel is recognized by comparing its title with the localized
                        // airtime and M-Pesa strings; a channel with any other title does nothing.
                        // Airtime uses payment method 0, which selects the buy-cvm-bundle
                        // endpoint.
                        if (paymentChannel.getTitle().equals(getString(R.string.airtime))) {
                            submitBundlePurchase(object, 0);
                        } else if (paymentChannel.getTitle().equals(getString(R.string.m_pesa))) {
                            AppUtils.showPinDialog(BYOBPurchaseSummaryActivity.this, new ByobPinCallback(BYOBPurchaseSummaryActivity.this, object));
                        }


                    }
                } catch (Exception e) {
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts the target number to the customer-name endpoint and leaves the response to
     * ByobPurchaseCallback. Building the URL also shows a progress dialog and stores it in
     * progressDialog.
     */
    private void getCustomerName(String msisdnValue) {

        String url = RequestUrls.onBaseUrl(r.b(progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true), false), "CustomerAccount/customer-name");

        // Prepare your post object
        JSONObject request = new JSONObject();
        try {

            if (msisdnValue == null) {
                msisdnValue = server.getFormattedMsisdn();
            }

            // Local numbers starting with 0 are sent with the 255 country code
            if (msisdnValue != null && msisdnValue.startsWith("0")) {
                msisdnValue = msisdnValue.replaceFirst("0", "255");
            }

            request.put("msisdn", msisdnValue);

        } catch (Exception e) {
        }


        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(url);
        // The request carries the user token as Authorization, a JSON body and low priority, the
        // same as the purchase request.
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(this));
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addJsonBody(request);
        requestBuilder.priority = Priority.LOW;


        new ApiRequest(requestBuilder).getAsJsonObject(new ByobPurchaseCallback(this));

    }

    /**
     * Payment method 1 selects the M-Pesa v3 endpoint; every other value, including the 0 used for
     * airtime, selects buy-cvm-bundle.
     */
    public void submitBundlePurchase(final JSONObject params, int paymentMethod) {

        MyVodacom.logEvent("jimixie_submit", "Jimixie Submit");

        String endpoint;

        if (paymentMethod == 1) {
            endpoint = "CustomerAccount/buy-cvm-bundle-mpesa-v3";
        } else {
            endpoint = "CustomerAccount/buy-cvm-bundle";
        }

        params.toString();

        // The dialog shown here goes into progressDialog, which both callbacks below read, so it
        // must be assigned before the request starts.
        String url = RequestUrls.onBaseUrl(r.b(progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true), false), endpoint);

        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(url);

        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(this));
        requestBuilder.addHeader("Content-Type", "application/json");

        requestBuilder.addJsonBody(params);
        requestBuilder.priority = Priority.LOW;
        new ApiRequest(requestBuilder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError anError) {

                // The progress dialog is passed along with the error. ErrorResponses logs the
                // error only when the returned status is nonzero.
                int status = RequestErrors.closeAndGetCode(progressDialog, anError);
                if (status != 0) {

                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }

                    ErrorResponses.log(anError);

                } else {
                    anError.getErrorDetail();
                }
            }

            @Override
            public void onResponse(JSONObject response) {

                // The dialog is dismissed before branching, so it closes whatever the outcome.
                progressDialog.dismiss();

                response.toString();

                try {
                    // A message key means the purchase failed. The text is taken from
                    // message.language under the upper-cased language preference, which defaults
                    // to sw, so the key is SW unless the preference says otherwise (for example en
                    // gives EN).
                    if (response.has("message")) {
                        JSONObject message = response.getJSONObject("message");
                        JSONObject language = message.getJSONObject("language");
                        String responseMessage = language.getString(AppUtils.getPreference(BYOBPurchaseSummaryActivity.this, "language", "sw").toUpperCase());

                        AppUtils.showErrorMessage(BYOBPurchaseSummaryActivity.this, responseMessage);
                    } else if (response.has("type")) {
                        AppUtils.showSuccessMessage(BYOBPurchaseSummaryActivity.this, "Payment was successful");
                        Intent intent = new Intent(BYOBPurchaseSummaryActivity.this, ReceiptActivity.class);

                        if (params.has("msisdn")) {
                            intent.putExtra("msisdn", params.getString("msisdn"));
                        }
                        startActivity(intent);
                    } else {
                        AppUtils.showSuccessMessage(BYOBPurchaseSummaryActivity.this, "Payment was successful");
                        Intent intent = new Intent(BYOBPurchaseSummaryActivity.this, ReceiptActivity.class);

                        if (params.has("msisdn")) {
                            intent.putExtra("msisdn", params.getString("msisdn"));
                        }
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
}
