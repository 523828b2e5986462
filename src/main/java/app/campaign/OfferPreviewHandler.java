/*
 * Renders the first offer with a tracking link and the image it needs into a preview page in the
 * model's html and calls onAdReady. When getJsonType does not return 1, no offer is usable, or
 * something throws, the model is handed on through AdHelper.deliverAd instead. Whether an offer
 * was delivered is read from trackingLink after the loop: skipped offers clear it, so an empty
 * value means nothing was sent.
 */
package app.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import ads.inmobi.HttpRequestHelper;
import app.util.TemplateUtils;

public final class OfferPreviewHandler implements HttpRequestHelper.ResponseCallback {
    public final AdContentModel ad;
    public final Context context;
    public final AdContentCallback callback;

    public OfferPreviewHandler(AdContentModel ad, Context context, AdContentCallback callback) {
        this.ad = ad;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        callback.onAdReady(ad);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject obj = null;
            int jsonType = TemplateUtils.getJsonType(response);
            // A value of 0 delivers at once; values other than 0 and 1 leave obj null for the
            // check below.
            if (jsonType == 0) {
                AdHelper.deliverAd(ad, callback);
                return;
            } else if (jsonType == 1) {
                obj = new JSONObject(response);
            }
            // any response that is not a JSON object falls back to the default ad
            if (obj == null) {
                AdHelper.deliverAd(ad, callback);
                return;
            }
            // getJSONArray throws when offers is missing, and the catch delivers the model
            // unchanged.
            JSONArray ArrayList = obj.getJSONArray("offers");
            String trackingLink = "";

            for (int i = 0; i < ArrayList.length(); i++) {
                JSONObject nativePromotion = ArrayList.getJSONObject(i);
                // optString returns "" for a missing key, which skips the offer and leaves
                // trackingLink empty.
                trackingLink = nativePromotion.optString("trackinglink");
                if (!trackingLink.isEmpty()) {
                    String adTxt = nativePromotion.optString("adtxt");
                    String icon_url = nativePromotion.optString("icon_url");
                    String preview_url = nativePromotion.optString("preview_url");
                    String html;
                    // With no adtxt, the preview_url image is shown alone; with adtxt, icon_url is
                    // shown with the encoded text beneath.
                    if (adTxt.isEmpty()) {
                        // Clearing trackingLink before continue keeps the post-loop check correct
                        // when this is the last offer. Example: a lone offer with a link but
                        // neither adtxt nor preview_url ends the loop with trackingLink empty, so
                        // deliverAd runs.
                        if (TextUtils.isEmpty(preview_url)) { trackingLink = ""; continue; }
                        html = "<center><a href=\" " + TextUtils.htmlEncode(trackingLink) + " \"><img src=\"" + TextUtils.htmlEncode(preview_url) + "\" alt=\"No image found\" /></a></center>";
                    } else {
                        if (TextUtils.isEmpty(icon_url)) { trackingLink = ""; continue; }
                        html = "<center><a href=\" " + TextUtils.htmlEncode(trackingLink) + " \"><img src=\"" + TextUtils.htmlEncode(icon_url) + "\" alt=\"No image found\" /><br/> " + TextUtils.htmlEncode(adTxt) + "</a></center>";
                    }

                    // Wraps the snippet in an HTML 4.01 page with a device-width viewport.
                    String web = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"\n" +
                            "\"http://www.w3.org/TR/html4/loose.dtd\">" +
                            "<html><head>" +
                            "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\"/></head>" +
                            "<body>" +
                            html +
                            "</body></html>";

                    // The "_pre" case adds the pre_apr_text_ultron box; pushMessage must be set,
                    // or the catch delivers the model.
                    if (ad.pushMessage.campaignId.contains("_pre")) {
                        String preAd = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"\n" +
                                "\"http://www.w3.org/TR/html4/loose.dtd\">" +
                                "<html><head>" +
                                "<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\"/></head>" +
                                "<body>" +
                                "<div style=\"border: 1px solid #cccccc; text-align:center; border-radius: 5px; padding: 5px; margin: 5px 0px 5px 0px;\">" +
                                context.getString(R.string.pre_apr_text_ultron) +
                                "</div>" +
                                html +
                                "</body></html>";
                        web = preAd;
                    }
                    System.out.println("preview_url + " + preview_url);
                    System.out.println("icon_url + " + icon_url);
                    System.out.println("trackinglink + " + trackingLink);
                    // html is set before onAdReady so that the callback receives the rendered
                    // page.
                    ad.html = web;
                    callback.onAdReady(ad);
                    // Only one offer is rendered, and trackingLink stays non-empty, so the check
                    // below skips a second delivery.
                    break;
                }
            }
            if (TextUtils.isEmpty(trackingLink)) {
                AdHelper.deliverAd(ad, callback);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            AdHelper.deliverAd(ad, callback);
        }
    }
}
