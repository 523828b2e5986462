/*
 * Takes the pubContent markup of the first ad in an ads response and wraps it with
 * AdHelper.buildPreviewHtml using the campaign id. The result is stored in the model's html and
 * onAdReady is called. Short content, a failed request or an exception calls onAdReady without
 * setting html.
 */
package app.campaign;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import ads.inmobi.HttpRequestHelper;
import app.util.DebugLogger;

public final class PubContentHandler implements HttpRequestHelper.ResponseCallback {
    public final Context context;
    public final AdContentModel ad;
    public final AdContentCallback callback;

    public PubContentHandler(Context context, AdContentModel ad, AdContentCallback callback) {
        this.context = context;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        callback.onAdReady(ad);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            JSONArray jArr = jObject.getJSONArray("ads");
            // This local variable shadows the ad field, so the model is reached through this.ad
            // below.
            JSONObject ad;
            ad = jArr.getJSONObject(0);
            String pub_content = ad.getString("pubContent");

            // Content of five characters or fewer counts as empty; the callback then runs before
            // the debug log entry.
            if (pub_content != null && pub_content.length() > 5) {
                pub_content = AdHelper.buildPreviewHtml(context, this.ad.pushMessage.campaignId, pub_content);
                this.ad.html = pub_content;
                callback.onAdReady(this.ad);
            } else {
                callback.onAdReady(this.ad);
                DebugLogger.log(context, "InMobi ads array is empty, Response = " + response);
            }
        } catch (Exception e) {
            // The nested catch still calls onAdReady if printStackTrace or the callback itself
            // throws.
            try {
                e.printStackTrace();
                callback.onAdReady(this.ad);
            } catch (Exception ep) {
                ep.printStackTrace();
                callback.onAdReady(this.ad);
            }
        }
    }
}
