/*
 * Builds the preview HTML for an ad request from the raw response body and hands the request to
 * the callback's onAdReady. An error while building, or a failed request, still calls onAdReady,
 * so the listener is told on each path. In those cases adRequest.html keeps whatever value it had,
 * because the assignment only runs after buildPreviewHtml returns.
 */
package app.campaign;

import android.content.Context;

import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import ads.inmobi.HttpRequestHelper;

public final class ThemeLoadCallback implements HttpRequestHelper.ResponseCallback {

    public final Context context;
    public final AdContentModel adRequest;
    public final AdContentCallback callback;

    public ThemeLoadCallback(Context context, AdContentModel adRequest, AdContentCallback callback) {
        this.context = context;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            String result = AdHelper.buildPreviewHtml(context, adRequest.pushMessage.campaignId, responseBody);
            adRequest.html = result;
            ((AdLoader.AdReadyListener) callback).onAdReady(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
            ((AdLoader.AdReadyListener) callback).onAdReady(adRequest);
        }
    }

    @Override
    public void onFailure(String error) {
        ((AdLoader.AdReadyListener) callback).onAdReady(adRequest);
    }
}
