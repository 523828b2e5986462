/*
 * Fills ad.html with the markup AdHelper.buildPreviewHtml builds from the response and the
 * campaign id, then hands the ad to the listener; a failed request returns the ad unchanged.
 */
package app.campaign;

import android.content.Context;

import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import ads.inmobi.HttpRequestHelper.ResponseCallback;

public final class AdHtmlCallback implements ResponseCallback {

    public final Context context;
    public final AdContentModel ad;
    public final AdContentCallback listener;


    public AdHtmlCallback(Context context, AdContentModel ad, AdContentCallback action) {
        this.context = context;
        this.ad = ad;
        this.listener = action;
    }

    @Override
    public void onFailure(String error) {
        ((AdLoader.ResultListener) listener).onAdReady(ad);
    }

    @Override
    public void onSuccess(final String adResponse) {

        try {
            String htmlToRender = AdHelper.buildPreviewHtml(context, ad.pushMessage.campaignId, adResponse);
            ad.html = htmlToRender;
            ((AdLoader.ResultListener) listener).onAdReady(ad);
        } catch (Exception e) {
            e.printStackTrace();
            // If building the preview throws, the ad is delivered through AdHelper.deliverAd
            // instead of the direct listener call.
            AdHelper.deliverAd(ad, listener);
        }
    }


}
