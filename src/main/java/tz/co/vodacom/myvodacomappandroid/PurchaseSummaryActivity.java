/*
 * Shows a bundle purchase summary built from intent extras: payer, receiver, payment channel,
 * bundle title and price. From it the user can confirm, cancel, go back through an optional
 * survey, or set a custom bundle name. On create it also posts the receiver number to a
 * customer-name endpoint and passes the reply to PurchaseSummaryProfileListener. Confirming builds
 * a JSON body from the bundle code, the optional custom name and the optional receiver. For the
 * airtime channel the body goes straight to submitBuyBundle. For the m_pesa channel a PIN is asked
 * for first, and the body goes to a separate endpoint whose reply is handled by
 * PurchaseSummaryPaymentListener. Each request replaces the shared progressDialog field.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.core.util.RequestUrls;

import network.ApiRequest;
import app.ui2.AppUtils;
import callbacks.BooleanCallback;
import callbacks.PinListener;
import callbacks.TnpsQuestionsCallback;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import handlers.JsonObjectCallback;

import app.callbacks2.PurchaseSummaryConfirmListener;
import app.callbacks2.PurchaseSummaryDismissListener;
import app.callbacks2.PurchaseSummaryPaymentListener;
import app.callbacks2.PurchaseSummaryProfileListener;

import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class PurchaseSummaryActivity extends AppCompatActivity {
    public Button buyButton;
    public Button cancelButton;
    public ProgressDialog progressDialog;
    /**
     * It is read only in the buy click; while it is null, the two custom-name fields are left out
     * of the body.
     */
    public String customBundleName;
    /**
     * Created in onCreate with the status text view and step "buyBundle". It supplies the user's
     * formatted number and runs the re-login on 401 or 501.
     */
    public ServerActivity serverHelper;

    public TextView statusText;
    public TextView detailsText;
    public TextView priceText;
    public TextView receiverNameText;
    /**
     * Both flags are set from the launching intent in onCreate and choose the purchase endpoint;
     * isBrivaRia also takes part in the m_pesa URL choice.
     */
    public Boolean isBrivaRia = false;
    public Boolean isTusua = false;

    public final static int DEFAULT_REQUEST_CODE = 0;

    /**
     * Sends an airtime purchase and handles the reply. Failures show the server message; success
     * closes this screen and opens ReceiptActivity.
     */
    public void submitBuyBundle(JSONObject postBody) {

        String url = "";

        postBody.toString();
        MyVodacom.logEvent("confirm_buy_bundle", "Confirm Buy Bundle");

        progressDialog = ProgressDialog.show(PurchaseSummaryActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        // The default URL is built first and replaced when a flag is set. isTusua is checked last,
        // so with both flags true the tusua_mapene path is used.
        url = RequestUrls.onBaseUrl(r.b(progressDialog, false), "CustomerAccount/buy-bundle");

        if (isBrivaRia) {
            url = RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/shake-win-buy-bundle");
        }
        if (isTusua) {
            url = RequestUrls.onBaseUrl(new StringBuilder(), "tusua_mapene/buy-bundle-airtime");
        }

        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(url);
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(PurchaseSummaryActivity.this));
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addBody(postBody);
        requestBuilder.priority = Priority.LOW;

        new ApiRequest<>(requestBuilder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError anError) {
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {

                    // 401 or 501 starts a fresh login through serverHelper, which was built with
                    // this screen's status text view.
                    if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                        //show error tryLogin again and open register screen if the error is 401
                        serverHelper.sendLoginRequest();
                        serverHelper.nextStep = "token";
                    }

                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }

            @Override
            public void onObjectResponse(JSONObject response) {
                progressDialog.dismiss();
                response.toString();

                try {
                    // A "message" key marks failure. An object is looked up under "language" with
                    // the upper-cased preference, for example "sw" gives "SW"; any other value is
                    // shown through getString.
                    if (response.has("message")) {
                        String msg = "";
                        if (response.optJSONObject("message") != null) {
                            JSONObject data = response.getJSONObject("message");

                            msg = data.getJSONObject("language").getString(AppUtils.getPreference(PurchaseSummaryActivity.this, "language", "sw").toUpperCase());
                            AppUtils.showErrorMessage(PurchaseSummaryActivity.this, msg);
                        } else {
                            AppUtils.showErrorMessage(PurchaseSummaryActivity.this, response.getString("message"));
                        }
                    } else {

                        // Both branches show the same success text and open ReceiptActivity in the
                        // same way, so "type" does not change the outcome.
                        if (response.has("type")) {
                            AppUtils.showSuccessMessage(PurchaseSummaryActivity.this, "Payment was successful");
                            // Closing first means the receipt replaces this screen, and going back
                            // from the receipt does not return here.
                            finish();
                            Intent receipt = new Intent(PurchaseSummaryActivity.this, ReceiptActivity.class);
                            // "msisdn" is in the body only when a receiver was passed in, so the
                            // receipt gets the number only for purchases made for another number.
                            if (postBody.has("msisdn")) {
                                receipt.putExtra("msisdn", postBody.getString("msisdn"));

                            }
                            startActivity(receipt);
                        } else {

                            AppUtils.showSuccessMessage(PurchaseSummaryActivity.this, "Payment was successful");
                            finish();
                            Intent receipt = new Intent(PurchaseSummaryActivity.this, ReceiptActivity.class);
                            if (postBody.has("msisdn")) {
                                receipt.putExtra("msisdn", postBody.getString("msisdn"));

                            }
                            startActivity(receipt);
                        }


                    }

                } catch (JSONException e) {

                }

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_summary);
        //Initialize variables
        buyButton = findViewById(R.id.button_buy);
        cancelButton = findViewById(R.id.button_cancel);
        statusText = findViewById(R.id.text_view_status);
        detailsText = findViewById(R.id.details);
        priceText = findViewById(R.id.price);

        receiverNameText = findViewById(R.id.receiverName);
        serverHelper = new ServerActivity(this, statusText, "buyBundle");
        //Intent get extras

        Intent intent = getIntent();
        // getExtras() must be non-null; launching this screen without any extras throws here.
        String msisdn = intent.getExtras().getString("msisdn");
        String paymentChannel = intent.getExtras().getString("paymentChannel");
        // The bundle may be missing and is then simply not displayed. The buy click reads
        // bundle.getCode() inside a try that catches Exception, so with no bundle, buying sends
        // nothing.
        BundleModel bundle = (BundleModel) intent.getExtras().getSerializable("bundle");

        intent.getExtras().getString("bundleCode");
        isBrivaRia = intent.getExtras().getBoolean("isBrivaRia", false);

        if (bundle != null) {

            detailsText.setText(bundle.getTitle());
            priceText.setText(String.format(getString(R.string.money_tsh), AppUtils.formatGrouped(bundle.getPrice())));

        }

        // This uses getBooleanExtra rather than the extras bundle, but it defaults to false in the
        // same way when absent.
        isTusua = intent.getBooleanExtra("is_tusua", false);

        if (intent.hasExtra("title")) {
            TextView titleField = findViewById(R.id.title);
            titleField.setText(intent.getStringExtra("title"));
        }

        // The customization section shows only when an "msisdn" extra names a receiver.
        findViewById(R.id.customize_body).setVisibility(msisdn != null ? View.VISIBLE : View.GONE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Back first loads the "buy_bundle" survey. With no questions it just closes;
                // otherwise it asks whether the user will take the survey.
                AppUtils.loadSurveyQuestions(PurchaseSummaryActivity.this, "buy_bundle", new TnpsQuestionsCallback() {
                    @Override
                    public void onQuestionsLoaded(ArrayList<TnpsQuestionModel> questions) {
                        if (questions.size() > 0) {
                            AppUtils.showTnpsAskDialog(PurchaseSummaryActivity.this, new BooleanCallback() {
                                @Override
                                public void onResult(boolean approved) {

                                    if (approved) {
                                        // Approval opens the survey on top without finishing, so
                                        // this screen stays underneath; only a decline records the
                                        // refusal and closes it.
                                        startActivity(new Intent(PurchaseSummaryActivity.this, TnpsActivity.class).putExtra("questions", questions));
                                    } else {
                                        AppUtils.declineSurvey(PurchaseSummaryActivity.this);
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
            public void onClick(View v) {
                startActivity(new Intent(PurchaseSummaryActivity.this, About.class));
            }
        });

        findViewById(R.id.name_bundle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                LayoutInflater custombuilder = LayoutInflater.from(PurchaseSummaryActivity.this);
                View creditView = custombuilder.inflate(R.layout.pop_set_bundle_name, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseSummaryActivity.this);
                builder.setView(creditView);
                builder.setCancelable(false);
                // Not cancelable, so a back press or an outside tap leaves it open; the submit and
                // close views get the listeners set below.
                final AlertDialog alertDialog = builder.create();
                View mem_submit;

                mem_submit = creditView.findViewById(R.id.submit);
                mem_submit.setOnClickListener(new PurchaseSummaryConfirmListener(PurchaseSummaryActivity.this, alertDialog, creditView));

                View mem_close;
                mem_close = creditView.findViewById(R.id.close);
                mem_close.setOnClickListener(new PurchaseSummaryDismissListener(PurchaseSummaryActivity.this, alertDialog));

                alertDialog.show();
            }
        });


        TextView from = findViewById(R.id.from);
        from.setText(serverHelper.getFormattedMsisdn());


        TextView methodView = findViewById(R.id.method);
        methodView.setText(paymentChannel);

        TextView toField = findViewById(R.id.to);
        // The receiver shown is the "msisdn" extra when given; otherwise it is the user's own
        // formatted number, matching what the customer-name lookup sends.
        toField.setText(msisdn != null ? msisdn : serverHelper.getFormattedMsisdn());

        // The dialog is shown while the customer-name lookup runs. The reply goes to
        // PurchaseSummaryProfileListener, which is given this activity.
        progressDialog = ProgressDialog.show(PurchaseSummaryActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        String url = RequestUrls.onBaseUrl(r.b(progressDialog, false), "CustomerAccount/customer-name");


        JSONObject postBody = new JSONObject();
        try {


            String tempMsisdn = msisdn != null ? msisdn : serverHelper.getFormattedMsisdn();
            // A leading 0 is swapped for 255, for example "0712345678" becomes "255712345678". The
            // startsWith check makes replaceFirst hit index 0.
            if (tempMsisdn != null && tempMsisdn.startsWith("0")) {
                tempMsisdn = tempMsisdn.replaceFirst("0", "255");
            }

            postBody.put("msisdn", tempMsisdn);


        } catch (Exception e) {
        }

        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(url);
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(PurchaseSummaryActivity.this));
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addBody(postBody);
        requestBuilder.priority = Priority.LOW;

        new ApiRequest<>(requestBuilder).getAsJsonObject(new PurchaseSummaryProfileListener(this));

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A new body is built on each click, so fields such as a PIN added in an earlier
                // attempt are not carried over.
                JSONObject postBody = new JSONObject();

                try {
                    // The bundle code is always sent, and the custom name and commercial title are
                    // added together or not at all.
                    postBody.put("bundle-code", bundle.getCode());

                    if (customBundleName != null) {
                        postBody.put("bundleCustomName", customBundleName);
                        postBody.put("bundleCommercialName", bundle.getTitle());
                    }


                    if (msisdn != null) {
                        postBody.put("msisdn", msisdn);
                    }

                    // The channel extra is compared with localized resource text, so it must be
                    // the same string the app shows. A channel that matches neither label sends
                    // nothing.
                    if (paymentChannel.equals(getString(R.string.airtime))) {
                        MyVodacom.logEvent("buy_bundle_airtime", "Buy Bundle Airtime");
                        submitBuyBundle(postBody);
                    } else if (paymentChannel.equals(getString(R.string.m_pesa))) {

                        // For this channel the body is completed only in the callback, which adds
                        // "pin" (passed through AppUtils.encryptString) and the bundle "price".
                        PinListener pinListener = new PinListener() {
                            @Override
                            public void onPinEntered(String pinEncrypted) {

                                //set pin
                                try {
                                    postBody.put("pin", AppUtils.encryptString(PurchaseSummaryActivity.this, pinEncrypted));
                                    postBody.put("price", bundle.getPrice());

                                } catch (Exception e) {
                                }

                                MyVodacom.logEvent("buy_bundle_mpesa", "Buy Bundle M-Pesa");

                                MyVodacom.logEvent("confirm_buy_bundle", "Confirm Buy Bundle");

                                progressDialog = ProgressDialog.show(PurchaseSummaryActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

                                // isTusua plays no part in this endpoint choice, and the
                                // isBrivaRia branch produces the same path name.
                                String url = RequestUrls.onBaseUrl(r.b(progressDialog, false), "CustomerAccount/buy-bundle-mpesa-v2");

                                if (isBrivaRia) {
                                    url = RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/buy-bundle-mpesa-v2");
                                }

                                ApiRequest.ApiRequestBuilder mpesaRequestBuilder = new ApiRequest.ApiRequestBuilder<>(url);
                                mpesaRequestBuilder.addHeader("Authorization", ServerActivity.getUserToken(PurchaseSummaryActivity.this));
                                mpesaRequestBuilder.addHeader("Content-Type", "application/json");
                                mpesaRequestBuilder.addBody(postBody);
                                mpesaRequestBuilder.priority = Priority.LOW;

                                // The reply, including closing the new progress dialog, is handled
                                // by PurchaseSummaryPaymentListener, which also receives the body.
                                new ApiRequest<>(mpesaRequestBuilder).getAsJsonObject(new PurchaseSummaryPaymentListener(PurchaseSummaryActivity.this, postBody));

                            }
                        };

                        // Nothing is posted until onPinEntered runs.
                        AppUtils.showPinDialog(PurchaseSummaryActivity.this, pinListener);

                    }

                } catch (Exception e) {

                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes at once with no survey prompt, unlike the back control.
                finish();
            }
        });

    }


}
