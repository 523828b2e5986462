/*
 * Turns a JSON ad response into HTML that wraps an image creative in a link to a tracked redirect
 * URL, storing it in ad.html before passing the ad on. Every path ends in an onAdReady call with
 * the same ad object, whether the request fails, the JSON is malformed or a field is missing.
 * onSuccess scans the "data" entries for the two URLs and runs the redirect through
 * AdHelper.buildTrackingUrl. It then renders the markup, adding a notice block when the campaign
 * id contains "_pre".
 */
package app.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.vodacom.tz.R;

import java.util.Iterator;

import org.json.JSONObject;

import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import ads.inmobi.HttpRequestHelper.ResponseCallback;

/**
 * Builds ad.html from the first "data" entry that has a redirect URL and a creative whose
 * extension passes AdHelper.isImageUrl. listener must be an AdLoader.ResultListener. If no entry
 * yields both URLs, the ad is handed back with html unchanged.
 */
public final class AdFetchCallback implements ResponseCallback {

    public final Context context;
    public final AdContentModel ad;
    public final AdContentCallback listener;


    public AdFetchCallback(Context context, AdContentModel ad, AdContentCallback action) {
        this.context = context;
        this.ad = ad;
        listener = action;
    }

    @Override
    public void onFailure(String error) {
        ((AdLoader.ResultListener) listener).onAdReady(ad);

    }


    @Override
    public void onSuccess(String adResponse) {
        try {
            JSONObject object = new JSONObject(adResponse);

            // getJSONObject throws if "data" is missing or is not an object, and the catch then
            // returns the ad unchanged.
            object = object.getJSONObject("data");

            Iterator<String> keys = object.keys();

            String webUrl = "";
            String imageUrl = "";

            while (keys.hasNext()) {
                String key = keys.next();

                JSONObject keyedObject = object.getJSONObject(key);

                String appUrl = keyedObject.optString("app_url");
                // redirect_url is overwritten for every entry, and optString gives "" when it is
                // absent, while imageUrl changes only when a non-empty creative is found.
                webUrl = keyedObject.optString("redirect_url");
                JSONObject creativeObject = keyedObject.optJSONObject("creatives");

                // A missing "creatives" object makes optJSONObject return null, so keys() throws
                // and the catch returns the ad unchanged.
                Iterator<String> creativesIterator = creativeObject.keys();

                while (creativesIterator.hasNext()) {

                    String creativeKey = creativesIterator.next();

                    String creative = creativeObject.optString(creativeKey);
                    if (!TextUtils.isEmpty(creative)) {
                        imageUrl = creative;
                        break;
                    }

                }


                // an entry lacking either URL clears both; otherwise the image URL carries over to the next entry
                if (!imageUrl.isEmpty() && !webUrl.isEmpty()) {
                    if (imageUrl.contains(".")) {
                        // The extension runs from the last dot, with the dot included:
                        // "path/banner.png" gives ".png", while "v1.2/image" gives ".2/image".
                        String extension = imageUrl.substring(imageUrl.lastIndexOf("."));
                        boolean isImage = AdHelper.isImageUrl(extension);
                        if (isImage) {
                            // If no entry passes, the loop ends holding the last entry's values,
                            // and these are still rendered when both are non-empty.
                            break;
                        }
                    }
                } else {
                    webUrl = "";
                    imageUrl = "";
                }
            }

            if (!imageUrl.isEmpty() && !webUrl.isEmpty()) {
                webUrl = AdHelper.buildTrackingUrl(context, webUrl, ad);

                // htmlEncode escapes quotes and angle brackets, so the URLs cannot close the
                // single-quoted attributes they sit in.
                String hrefAttr = TextUtils.htmlEncode(webUrl);
                String srcAttr = TextUtils.htmlEncode(imageUrl);

                String htmlToRender = "<html><head></head><body><div style=\"padding: 0px; text-align: center;position: absolute;position: fixed;top: 50%;left: 50%;transform: translate(-50%, -50%);\">" + "<a href='" + "   " + hrefAttr + "'><img src='" + srcAttr + "' /></a></div></body></html>";

                if (ad.pushMessage.campaignId.contains("_pre")) {
                    htmlToRender = "<html><head></head><body><div style=\"border: 1px solid #cccccc; border-radius: 5px; padding: 5px; text-align:center; margin: 5px 0px 5px 0px;\">" + context.getString(R.string.pre_apr_text_ultron) + "</div>"
                            + "<div style=\"padding: 0px; text-align: center;position: absolute;position: fixed;top: 50%;left: 50%;transform: translate(-50%, -50%);\">" + "<a href='" + "   " + hrefAttr + "'><img src='" + srcAttr + "' /></a></div></body></html>";
                }
                // Only this path sets ad.html; every other path returns the ad with its html as it
                // was.
                ad.html = htmlToRender;
                ((AdLoader.ResultListener) listener).onAdReady(ad);
            } else {
                ((AdLoader.ResultListener) listener).onAdReady(ad);
            }
        } catch (Exception e) {
            ((AdLoader.ResultListener) listener).onAdReady(ad);
        }
    }


}
