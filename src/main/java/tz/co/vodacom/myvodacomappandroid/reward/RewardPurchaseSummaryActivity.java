/*
 * Shows a summary of a reward bundle chosen earlier, filled from launch-intent extras, and on Buy
 * sends the purchase to the server. onCreate fills the views and builds the JSON body. It then
 * picks a send method by comparing the payment channel with two localized strings. The second
 * channel first collects a PIN through a dialog. Both send methods share the progress dialog field
 * with their callbacks. On success they open ReceiptActivity. On a 401 or 501 error they ask the
 * ServerActivity created in onCreate to log in again.
 */
package tz.co.vodacom.myvodacomappandroid.reward;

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

import callbacks.PinListener;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import requestlisteners.JsonObjectCallback;

import tz.co.vodacom.myvodacomappandroid.About;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

import app.ui2.AppUtils;

public class RewardPurchaseSummaryActivity extends AppCompatActivity {
    public TextView detailsView;
    public TextView statusView;
    public TextView priceView;
    /**
     * Holds the dialog of the latest request so its response and error callbacks can close it.
     */
    public ProgressDialog pd;
    /**
     * Created in onCreate; the error callbacks call it to log in again, so a send must not start
     * before onCreate has run.
     */
    public ServerActivity serverActivity;
    public Button buyButton;
    public Button cancelButton;

    /**
     * Posts the body asynchronously with the stored user token, a JSON content type and low
     * priority. The outcome is handled only in the callback below, after the progress dialog is
     * shown.
     */
    public void sendAirtimeRewardBundle(final JSONObject bundle) {
        bundle.toString();

        // The final true makes the dialog indeterminate; it stays up until a callback closes it.
        pd = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        // Builds the endpoint URL for this request
        String requestURL = RequestUrls.onBaseUrl(r.b(pd, false), "CustomerAccount/send-reward-bundle");

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(requestURL);
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.addJsonObjectBody(bundle);
        // Priority is set as a plain field on the builder rather than through a method.
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject object) {
                pd.dismiss();
                // Reads the extras of the intent that launched this activity; getExtras() must be
                // non-null, as onCreate also assumes.
                Intent reward = getIntent();
                final String msisdn = reward.getExtras().getString("msisdn");
                final String message = reward.getExtras().getString("message");
                final String senderId = reward.getExtras().getString("sender");
                object.toString();
                try {
                    // Any reply carrying a message key counts as a failure. An object is treated
                    // as a language map keyed by the upper-cased language preference, so the
                    // default "sw" reads message.language.SW; anything else is shown as a plain
                    // string.
                    if (object.has("message")) {
                        if (object.optJSONObject("message") != null) {
                            AppUtils.showErrorMessage(RewardPurchaseSummaryActivity.this, object.getJSONObject("message")
                                    .getJSONObject("language").getString(AppUtils.getPreference(RewardPurchaseSummaryActivity.this, "language", "sw").toUpperCase()));
                        } else {
                            AppUtils.showErrorMessage(RewardPurchaseSummaryActivity.this, object.getString("message"));
                        }

                    } else if (object.has("type")) {

                        AppUtils.showSuccessMessage(RewardPurchaseSummaryActivity.this, "Payment was successful");
                        // finish() only schedules this screen's removal, so starting the receipt
                        // from it afterwards still works and the receipt replaces it.
                        RewardPurchaseSummaryActivity.this.finish();
                        Intent i = new Intent(((RewardPurchaseSummaryActivity.this)), ReceiptActivity.class);
                        // The msisdn reaches the receipt only when the request body carried one.
                        if (bundle.has("msisdn")) {
                            i.putExtra("msisdn", bundle.getString("msisdn"));
                        }
                        startActivity(i);
                    } else {
                        AppUtils.showSuccessMessage(RewardPurchaseSummaryActivity.this, "Payment was successful");
                        RewardPurchaseSummaryActivity.this.finish();
                        Intent i = new Intent(((RewardPurchaseSummaryActivity.this)), ReceiptActivity.class);
                        if (bundle.has("msisdn")) {
                            i.putExtra("msisdn", bundle.getString("msisdn"));
                        }

                        JSONObject info = new JSONObject();

                        startActivity(i);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(ANError error) {
                // The helper receives both the dialog and the error; only a non-zero result takes
                // the re-login and logging path, and any other result falls to the else branch.
                if (RequestErrors.closeAndGetCode(pd, error) != 0) {
                    // A 401 or 501 starts a fresh login and records "token" as the
                    // ServerActivity's next step.
                    if (error.getErrorCode() == 501 || error.getErrorCode() == 401) {
                        serverActivity.sendLoginRequest();
                        serverActivity.nextStep = "token";
                    }
                    ErrorResponses.log(error);

                } else {
                    error.getErrorDetail();
                }
            }
        });
    }

    /**
     * Same request shape as the airtime method but to its own endpoint; the body here also holds
     * the encrypted pin and price added by the PIN listener in onCreate.
     */
    public void sendMpesaRewardBundle(final JSONObject bundle) {

        pd = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        // Builds the endpoint URL for this request
        String requestURL = RequestUrls.onBaseUrl(r.b(pd, false), "CustomerAccount/send-reward-bundle-mpesa");

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(requestURL);
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.addJsonObjectBody(bundle);
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject object) {
                pd.dismiss();
                Intent reward = getIntent();
                String msisdn = reward.getExtras().getString("msisdn");
                String message = reward.getExtras().getString("message");
                String senderId = reward.getExtras().getString("sender");
                object.toString();
                try {
                    // Here a message value must be an object with a language map; a plain string
                    // makes getJSONObject throw, and the catch below ends the callback with no
                    // dialog shown.
                    if (object.has("message")) {

                        AppUtils.showErrorMessage(RewardPurchaseSummaryActivity.this, object.getJSONObject("message")
                                .getJSONObject("language").getString(AppUtils.getPreference(RewardPurchaseSummaryActivity.this, "language", "sw").toUpperCase()));
                    } else if (object.has("type")) {

                        AppUtils.showSuccessMessage(RewardPurchaseSummaryActivity.this, "Payment was successful");
                        Intent i = new Intent(((RewardPurchaseSummaryActivity.this)), ReceiptActivity.class);
                        // Marks the receipt as pending; unlike the airtime path this screen is not
                        // finished, so it stays beneath the receipt.
                        i.putExtra("pending", true);


                        if (bundle.has("msisdn")) {
                            i.putExtra("msisdn", bundle.getString("msisdn"));
                        }

                        JSONObject info = new JSONObject();
                        info.put("senderId", senderId);
                        info.put("msisdn", msisdn);
                        info.put("message", message);

                        startActivity(i);
                    } else {
                        AppUtils.showSuccessMessage(RewardPurchaseSummaryActivity.this, "Payment was successful");
                        Intent i = new Intent(((RewardPurchaseSummaryActivity.this)), ReceiptActivity.class);
                        i.putExtra("pending", true);


                        if (bundle.has("msisdn")) {
                            i.putExtra("msisdn", bundle.getString("msisdn"));
                        }

                        JSONObject info = new JSONObject();
                        info.put("senderId", senderId);
                        info.put("msisdn", msisdn);
                        info.put("message", message);

                        startActivity(i);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(ANError error) {
                if (RequestErrors.closeAndGetCode(pd, error) != 0) {
                    if (error.getErrorCode() == 501 || error.getErrorCode() == 401) {
                        serverActivity.sendLoginRequest();
                        serverActivity.nextStep = "token";
                    }
                    ErrorResponses.log(error);

                } else {
                    error.getErrorDetail();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reward_purchase_summary);

        buyButton = (Button) findViewById(R.id.button_buy);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        statusView = (TextView) findViewById(R.id.text_view_status);
        detailsView = (TextView) findViewById(R.id.details);
        priceView = (TextView) findViewById(R.id.price);

        // The status view and the "buyBundle" label are passed in when the ServerActivity is
        // created.
        serverActivity = new ServerActivity(this, statusView, "buyBundle");

        Intent intent = getIntent();
        final String msisdn = intent.getExtras().getString("msisdn");
        final String paymentChannel = intent.getExtras().getString("paymentChannel");
        // The bundle arrives as a Serializable extra; when it is null the details and price views
        // keep their layout text.
        final BundleModel bundleModel = (BundleModel) intent.getExtras().getSerializable("bundle");
        String bundleCode = intent.getExtras().getString("bundleCode");

        if (bundleModel != null) {
            detailsView.setText(bundleModel.getTitle());
            priceView.setText(String.format(getString(R.string.money_tsh), AppUtils.formatGrouped(bundleModel.getPrice())));
        }

        // A title extra, when present, replaces the header text.
        if (intent.hasExtra("title")) {
            ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardPurchaseSummaryActivity.this.finish();
            }
        });

        // Tapping the status line opens the About screen.
        findViewById(R.id.text_view_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RewardPurchaseSummaryActivity.this, About.class));
            }
        });

        ((TextView) findViewById(R.id.from)).setText(this.serverActivity.getFormattedMsisdn());
        ((TextView) findViewById(R.id.method)).setText(paymentChannel);
        ((TextView) findViewById(R.id.to)).setText((msisdn != null) ? msisdn : this.serverActivity.getFormattedMsisdn());

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap, before the body is built.
                MyVodacom.logEvent("voda_njiwa_bundle_submit", "Voda Njiwa Bundle Submit");
                final JSONObject object = new JSONObject();
                try {
                    // Body keys are bundle-code, msisdn, senderId and message; the message and
                    // sender values come straight from the launch extras.
                    object.put("bundle-code", bundleModel.getCode());
                    if (msisdn != null)
                        object.put("msisdn", msisdn);
                    String message = intent.getExtras().getString("message");
                    object.put("senderId", intent.getExtras().getString("sender"));
                    // JSONObject.put with a null value removes the key, so when no msisdn extra
                    // exists the body ends up without msisdn.
                    object.put("msisdn", msisdn);
                    object.put("message", message);

                    // Channels are matched against localized strings; a channel equal to neither
                    // sends nothing.
                    if (paymentChannel.equals(getString(R.string.airtime))) {
                        sendAirtimeRewardBundle(object);
                    } else if (paymentChannel.equals(getString(R.string.m_pesa))) {
                        PinListener pinListener = new PinListener() {
                            @Override
                            public void onPinEntered(String pin) {
                                try {
                                    // The trimmed PIN is encrypted before it enters the body, and
                                    // price is added only on this path. The request is sent from
                                    // this callback, after the user enters the PIN.
                                    object.put("pin", AppUtils.encryptString(((RewardPurchaseSummaryActivity.this)), pin.trim()));
                                    object.put("price", bundleModel.getPrice());
                                    sendMpesaRewardBundle(object);
                                } catch (Exception ex) {

                                }
                            }
                        };
                        AppUtils.showPinDialog(RewardPurchaseSummaryActivity.this, pinListener);
                    }
                } catch (Exception ex) {
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
