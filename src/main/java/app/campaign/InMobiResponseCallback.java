/*
 * Handles the HTTP reply for an ad request. On success it parses the body as JSON, takes the first
 * entry of its "ads" array and, when that entry's "pubContent" is longer than five characters,
 * wraps it with AdHelper.buildPreviewHtml into adRequest.html before passing the request to the
 * callback's onAdReady. Short content or any parse error hands the request to AdHelper.deliverAd
 * instead, and a failed request goes to onAdReady with html unchanged.
 */
package app.campaign;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DebugLogger;
import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import ads.inmobi.HttpRequestHelper;

public final class InMobiResponseCallback implements HttpRequestHelper.ResponseCallback {

    public final Context context;
    public final AdContentModel adRequest;
    public final AdContentCallback callback;

    public InMobiResponseCallback(Context context, AdContentModel adRequest, AdContentCallback callback) {
        this.context = context;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JSONObject jResponse = new JSONObject(responseBody);
            JSONArray jAds = jResponse.getJSONArray("ads");
            // An empty "ads" array makes getJSONObject(0) throw, so that case ends in the catch
            // below, not in the else branch.
            JSONObject jAd = jAds.getJSONObject(0);
            String pubContent = jAd.getString("pubContent");
            // Five characters or fewer counts as no content, so a four-character body goes to
            // deliverAd and is logged.
            if (pubContent != null && pubContent.length() > 5) {
                String result = AdHelper.buildPreviewHtml(context, adRequest.pushMessage.campaignId, pubContent);
                adRequest.html = result;
                ((AdLoader.AdReadyListener) callback).onAdReady(adRequest);
            } else {
                AdHelper.deliverAd(adRequest, callback);
                DebugLogger.log(context, "InMobi ads array is empty, Response = " + responseBody);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
                // The cast to AdLoader.AdReadyListener above also sits inside the try, so a
                // callback without that interface reaches deliverAd here.
                AdHelper.deliverAd(adRequest, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
                AdHelper.deliverAd(adRequest, callback);
            }
        }
    }

    @Override
    public void onFailure(String error) {
        ((AdLoader.AdReadyListener) callback).onAdReady(adRequest);
    }

}
