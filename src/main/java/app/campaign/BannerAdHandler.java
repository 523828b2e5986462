/*
 * Turns a banner ad response into a clickable image page built from the first ad, stores it in the
 * model's html and calls onAdReady. A failed request, an empty image or click URL, or malformed
 * JSON instead passes the unchanged model through AdHelper.deliverAd, which rejects a null model.
 */
package app.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import ads.inmobi.HttpRequestHelper;

public final class BannerAdHandler implements HttpRequestHelper.ResponseCallback {
    public final Context context;
    public final AdContentModel ad;
    public final AdContentCallback callback;

    public BannerAdHandler(Context context, AdContentModel ad, AdContentCallback callback) {
        this.context = context;
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        AdHelper.deliverAd(ad, callback);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsnobject = new JSONObject(response);
            // Only ad_units[0].ads[0] is read, taking image_url from creatives and click_url from
            // tracking_urls; other units and ads are ignored.
            JSONArray jsonArray = jsnobject.getJSONArray("ad_units");
            JSONArray nativeAdArray = jsonArray.getJSONObject(0).getJSONArray("ads");
            JSONObject creatives = nativeAdArray.getJSONObject(0).getJSONObject("creatives");
            String link = nativeAdArray.getJSONObject(0).getJSONObject("tracking_urls").getString("click_url");
            String imageLink = creatives.getString("image_url");

            if (!imageLink.isEmpty() && !link.isEmpty()) {
                // Campaign, zid and time sub-ids are added; ad.pushMessage must already be set.
                link = AdHelper.buildTrackingUrl(context, link, ad);
                // HTML-encoding keeps quotes in either URL from closing the single-quoted
                // attributes.
                String html = "<html><head>" +
                        "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\"/>" +
                        "<style type='text/css'>" +
                        "body{ margin-top:50px;text-align:center;} " +
                        "img{width:80%;height:80%;} </style>" +
                        "</head><body><a href='   " + TextUtils.htmlEncode(link) + "'><img src='" + TextUtils.htmlEncode(imageLink) + "'/></a></body></html>";

                // For "_pre" campaign ids, the styled page is swapped for one showing the
                // pre_apr_text_ultron string in a bordered box above the linked image.
                if (ad.pushMessage.campaignId.contains("_pre")) {
                    String preAd = "<html><head>" +
                            "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\"/>" +
                            "</head><body>" +
                            "<div style=\"border: 1px solid #cccccc; text-align:center; border-radius: 5px; padding: 5px; margin: 5px 0px 5px 0px;\">" +
                            context.getString(R.string.pre_apr_text_ultron) +
                            "</div>" +
                            "<div>" +
                            "<a href='   " + TextUtils.htmlEncode(link) + "'><img src='" + TextUtils.htmlEncode(imageLink) + "'/></a>" +
                            "</div></body></html>";
                    html = preAd;
                }

                ad.html = html;
                callback.onAdReady(ad);
            } else {
                AdHelper.deliverAd(ad, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AdHelper.deliverAd(ad, callback);
        }
    }
}
