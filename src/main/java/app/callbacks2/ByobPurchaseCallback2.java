/*
 * Turns the build-your-own-bundle pricing reply into the payment request stored in
 * activity.priceConfig. When showSummary is set, it also opens the purchase summary with that
 * request. For each "mw_response" entry, a fresh config is built from the entry's channel URL,
 * name, ids and external references, plus iChannel and iPoint from "other_params". The config is
 * then assigned to the activity. showSummary also decides whether the progress dialog is dismissed
 * on either path. A JSON failure ends processing silently, leaving priceConfig as it was at that
 * moment.
 */
package app.callbacks2;

import android.content.Intent;

import com.androidnetworking.error.ANError;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.BYOBPurchaseSummaryActivity;
import tz.co.vodacom.myvodacomappandroid.BuildYourOwnBundleActivity;

public class ByobPurchaseCallback2 implements JsonObjectCallback {
    /**
     * When false, the dialog is left alone and no screen is opened; only activity.priceConfig is
     * updated.
     */
    private final boolean showSummary;
    /**
     * Passed unchanged to the summary screen as the "data" extra.
     */
    private final JSONObject paymentData;
    private final BuildYourOwnBundleActivity activity;

    public ByobPurchaseCallback2(BuildYourOwnBundleActivity activity, boolean showSummary, JSONObject paymentData) {
        this.activity = activity;
        this.showSummary = showSummary;
        this.paymentData = paymentData;
    }

    @Override
    public void onError(ANError anError) {
        if (showSummary) {
            activity.progressDialog.dismiss();
        }
        anError.getMessage();
        anError.getErrorCode();
        Objects.toString(anError.getResponse());
        if (anError.getErrorCode() != 0) {
            if (anError.getErrorCode() != 401) {
                anError.getErrorCode();
            }
            androidx.activity.ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (showSummary) {
            activity.progressDialog.dismiss();
        }
        jsonObject.toString();
        try {
            JSONArray mwResponse = jsonObject.getJSONArray("mw_response");
            JSONObject otherParams = jsonObject.getJSONObject("other_params");
            for (int i = 0; i < mwResponse.length(); i++) {
                JSONObject response = mwResponse.getJSONObject(i);
                final JSONObject priceConfig = new JSONObject();
                // cvmUrl is the value of the first element of parts.channel.id. An empty id array
                // throws and stops all processing.
                priceConfig.put("cvmUrl", response.getJSONObject("parts").getJSONObject("channel").getJSONArray("id").getJSONObject(0).getString("value"));
                priceConfig.put("iChannel", otherParams.getString("iChannel"));
                priceConfig.put("iPoint", otherParams.getString("iPoint"));
                priceConfig.put("name", response.getString("name"));
                // This array is changed in place. SMS texts and the friend SMS are appended to it
                // before it is stored as "id", so the reply object changes too.
                JSONArray responseIds = response.getJSONArray("id");
                // Only the first id whose schemeName is cvmSessionId is copied. If none matches,
                // priceConfig has no cvmSessionId key.
                for (int j = 0; j < responseIds.length(); j++) {
                    if (responseIds.getJSONObject(j).getString("schemeName").equals("cvmSessionId")) {
                        priceConfig.put("cvmSessionId", responseIds.getJSONObject(j).getString("value"));
                        break;
                    }
                }
                JSONArray customInteractions = response.getJSONObject("parts").getJSONArray("customerInteraction");
                for (int j = 0; j < customInteractions.length(); j++) {
                    JSONObject interaction = new JSONObject();
                    // Each interaction of type successMessage or failureMessage is appended to the
                    // ids as successSms or failureSms. Any other type leaves an empty object,
                    // which the length check drops.
                    if (customInteractions.getJSONObject(j).getString("type").equals("successMessage")) {
                        interaction.put("schemeName", "successSms");
                        interaction.put("value", customInteractions.getJSONObject(j).getString("value"));
                    }
                    if (customInteractions.getJSONObject(j).getString("type").equals("failureMessage")) {
                        interaction.put("schemeName", "failureSms");
                        interaction.put("value", customInteractions.getJSONObject(j).getString("value"));
                    }
                    if (interaction.length() > 0) {
                        responseIds.put(interaction);
                    }
                }
                // The "XXXXX" marker in the template is replaced with the normalized number typed
                // into msisdnInput, then added to the ids as successSmsForFriend.
                if (otherParams.has("successSmsForFriend")) {
                    JSONObject friendSms = new JSONObject();
                    friendSms.put("schemeName", "successSmsForFriend");
                    String phone = activity.msisdnInput.getText().toString();
                    friendSms.put("value", otherParams.getString("successSmsForFriend").replace("XXXXX", AppUtils.normalizePhoneNumber(phone)));
                    responseIds.put(friendSms);
                }
                priceConfig.put("id", responseIds);
                JSONArray specificationIds = new JSONArray();
                // Each externalReference value becomes one ocsOperation entry, in the same order.
                JSONArray externalRefs = response.getJSONObject("parts").getJSONArray("externalReference");
                for (int j = 0; j < externalRefs.length(); j++) {
                    JSONObject ref = new JSONObject();
                    ref.put("schemeName", "ocsOperation");
                    ref.put("value", externalRefs.getJSONObject(j).getString("value"));
                    specificationIds.put(ref);
                }
                priceConfig.put("specification_id", specificationIds);
                // Overwritten on each pass, so with several entries only the last entry's config
                // remains.
                activity.priceConfig = priceConfig;
            }
            // The intent reads priceConfig from the activity. An empty mw_response therefore sends
            // whatever config the activity already held.
            if (showSummary) {
                Intent intent = new Intent(activity, BYOBPurchaseSummaryActivity.class);
                intent.putExtra("data", paymentData.toString());
                intent.putExtra("pay_req", activity.priceConfig.toString());
                intent.putExtra("paymentChannel", activity.selectedPayment);
                // Only tab position 1 adds a normalized msisdn extra; other tabs send none.
                if (activity.tabs.getSelectedTabPosition() == 1) {
                    intent.putExtra("msisdn", AppUtils.normalizePhoneNumber(activity.msisdnInput.getText().toString()));
                }
                activity.startActivity(intent);
            }
        } catch (JSONException e) {
        }
    }
}
