/*
 * Scans the entries under data in an interstitial response for a redirect URL and a creative whose
 * extension looks like an image. The result is rendered as a fixed, centred linked image in the
 * model's html before onAdReady is called. The scan stops at the first entry with an image-like
 * extension; if none has one, the values left by the last entry read are used. With no usable
 * pair, or on any exception, the model is passed on unchanged through AdHelper.deliverAd.
 */
package app.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.vodacom.tz.R;

import java.util.Iterator;

import org.json.JSONObject;

import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import ads.inmobi.HttpRequestHelper;

public final class InterstitialAdHandler implements HttpRequestHelper.ResponseCallback {
    public final Context context;
    public final AdContentModel ad;
    public final AdContentCallback callback;

    public InterstitialAdHandler(Context context, AdContentModel ad, AdContentCallback callback) {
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
            JSONObject objeResponse = new JSONObject(response);
            JSONObject objeDta = objeResponse.getJSONObject("data");
            String imageLink = "";
            String redirectUrl = "";

            Iterator<String> iteratorObj = objeDta.keys();
            while (iteratorObj.hasNext()) {
                String key = iteratorObj.next();
                JSONObject objDta1 = objeDta.getJSONObject(key);
                String appUrl = objDta1.optString("app_url");
                // Both values are reset for each entry, so after the loop they describe only the
                // entry the loop stopped on.
                redirectUrl = objDta1.optString("redirect_url");
                imageLink = "";

                // A missing creatives object gives null here, and keys() then throws; the catch
                // below delivers the model unchanged.
                JSONObject objeCreatives = objDta1.optJSONObject("creatives");
                Iterator<String> iteratorObj1 = objeCreatives.keys();

                // The first non-empty creative value is taken, whatever its key.
                while (iteratorObj1.hasNext()) {
                    String key1 = iteratorObj1.next();
                    String value = objeCreatives.optString(key1);
                    if (!TextUtils.isEmpty(value)) {
                        imageLink = value;
                        break;
                    }
                }

                if (!imageLink.isEmpty() && !redirectUrl.isEmpty()) {
                    if (imageLink.contains(".")){
                        // Example: "img/a.JPG" gives ".JPG", which isImageUrl accepts, ending the
                        // scan. "a.mp4" gives ".mp4", so the scan continues, but these values stay
                        // unless a later entry replaces them.
                        String sub = imageLink.substring(imageLink.lastIndexOf("."));
                        if (AdHelper.isImageUrl(sub)) {
                            break;
                        }
                    }
                } else {
                    // an entry without both an image and a redirect clears what was found so far
                    imageLink = "";
                    redirectUrl = "";
                }
            }

            if (!imageLink.isEmpty() && !redirectUrl.isEmpty()) {
                // The redirect gets the sub-id parameters; both URLs are HTML-encoded into
                // single-quoted attributes.
                redirectUrl = AdHelper.buildTrackingUrl(context, redirectUrl, ad);
                String html = "<html>" +
                        "<head></head>" +
                        "<body><div style=\"padding: 0px; text-align: center;position: absolute;position: fixed;top: 50%;left: 50%;transform: translate(-50%, -50%);\">" +
                        "<a href='   " + TextUtils.htmlEncode(redirectUrl) + "'><img src='" + TextUtils.htmlEncode(imageLink) + "' />" +
                        "</a></div></body></html>";

                // The "_pre" variant adds the pre_apr_text_ultron box above the same fixed,
                // centred image.
                if (ad.pushMessage.campaignId.contains("_pre")) {
                    String preAd = "<html>" +
                            "<head></head>" +
                            "<body>" +
                            "<div style=\"border: 1px solid #cccccc; border-radius: 5px; padding: 5px; text-align:center; margin: 5px 0px 5px 0px;\">" +
                            context.getString(R.string.pre_apr_text_ultron) +
                            "</div>" +
                            "<div style=\"padding: 0px; text-align: center;position: absolute;position: fixed;top: 50%;left: 50%;transform: translate(-50%, -50%);\">" +
                            "<a href='   " + TextUtils.htmlEncode(redirectUrl) + "'><img src='" + TextUtils.htmlEncode(imageLink) + "' />" +
                            "</a></div></body></html>";
                    html = preAd;
                }

                ad.html = html;
                callback.onAdReady(ad);
            } else {
                AdHelper.deliverAd(ad, callback);
            }
        } catch (Exception e) {
            AdHelper.deliverAd(ad, callback);
        }
    }
}
