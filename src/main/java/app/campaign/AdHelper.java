/*
 * Static helpers with no state, used by the campaign handlers. They add sub-id tracking parameters
 * to a click URL, wrap ad HTML in a display page, pass a model to its callback, read alternate
 * link and image values from a push URL, and guess whether a string names an image.
 * buildTrackingUrl reads the model's pushMessage, which applyAltParams sets.
 */
package app.campaign;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vodacom.tz.R;

import java.util.Objects;

import ads.inmobi.AdContentCallback;
import ads.inmobi.AdContentModel;
import app.prefs.AppPrefs;
import model.PushMessage;

public class AdHelper {
    /**
     * Fills subid with the campaign id, subid2 with AppPrefs.getZid(), subid3 with both joined,
     * and subid4 with the time in seconds. If a parameter is already present, the value is
     * inserted right after its "name=", so "subid=x" becomes "subid=c7x". Otherwise the parameter
     * is appended with "&" when the URL has a "?" and with "?" when it does not. Example: path
     * "p", campaign "c7" and zid "z1" give "p?subid=c7&subid2=z1&subid3=c7z1&subid4=" followed by
     * the seconds.
     */
    public static String buildTrackingUrl(Context context, String url, AdContentModel pArtObj) {
        String subId1 = pArtObj.pushMessage.campaignId;

        String newUrl = url;
        if (url.contains("subid=")) {
            newUrl = url.replace("subid=", "subid=" + subId1);
        } else if (url.contains("?")) {
            newUrl = url + "&subid=" + subId1;
        } else {
            newUrl = url + "?subid=" + subId1;
        }

        String subId2 = "";
        AppPrefs pref = AppPrefs.getInstance(context);
        subId2 = pref.getZid();
        if (newUrl.contains("subid2=")) {
            newUrl = newUrl.replace("subid2=", "subid2=" + subId2);
        } else if (newUrl.contains("?")) {
            newUrl = newUrl + "&subid2=" + subId2;
        } else {
            newUrl = newUrl + "?subid2=" + subId2;
        }

        if (newUrl.contains("subid3=")) {
            newUrl = newUrl.replace("subid3=", "subid3=" + subId1 + subId2);
        } else if (newUrl.contains("?")) {
            newUrl = newUrl + "&subid3=" + subId1 + subId2;
        } else {
            newUrl = newUrl + "?subid3=" + subId1 + subId2;
        }

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (newUrl.contains("subid4=")) {
            newUrl = newUrl.replace("subid4=", "subid4=" + timestamp);
        } else if (newUrl.contains("?")) {
            newUrl = newUrl + "&subid4=" + timestamp;
        } else {
            newUrl = newUrl + "?subid4=" + timestamp;
        }
        return newUrl;
    }

    /**
     * Builds an HTML 4.01 page with a device-width viewport and zero margins around the ad HTML,
     * ending with a script that hides the first img whose alt is "close". When adId contains
     * "_pre", the page also puts the pre_apr_text_ultron string in a bordered box above the ad
     * HTML.
     */
    public static String buildPreviewHtml(Context context, String adId, String html) {
        String web = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"\n" +
                "\"http://www.w3.org/TR/html4/loose.dtd\">" +
                "<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\"/></head>" +
                "<body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\">" +
                html +
                "<script>document.querySelector('img[alt=\"close\"]').style.display='none';</script>" +
                "</body></html>";

        if (adId.contains("_pre")) {
            String preAd = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"\n" +
                    "\"http://www.w3.org/TR/html4/loose.dtd\">" +
                    "<html>" +
                    "<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\"/></head>" +
                    "<body leftmargin=\"0\" topmargin=\"0\" rightmargin=\"0\" bottommargin=\"0\">" +
                    "<div style=\"border: 1px solid #cccccc; text-align: center; border-radius: 5px; padding: 5px; margin: 5px 0px 5px 0px;\">" +
                    context.getString(R.string.pre_apr_text_ultron) +
                    "</div>" +
                    html +
                    "<script>document.querySelector('img[alt=\"close\"]').style.display='none';</script>" +
                    "</body></html>";

            web = preAd;
        }
        return web;
    }

    /**
     * A null model throws NullPointerException before the callback runs; otherwise the model is
     * passed on as it is.
     */
    public static void deliverAd(AdContentModel pObj, AdContentCallback callback) {
        Objects.requireNonNull(pObj);
        callback.onAdReady(pObj);
    }

    /**
     * Backslashes are stripped and whitespace is trimmed before parsing. Only non-empty altimg and
     * altlink values overwrite altImage and altLink, so missing ones leave earlier values in
     * place.
     */
    public static void applyAltParams(AdContentModel pObj, PushMessage pMessage) {
        pObj.pushMessage = pMessage;
        String url = pMessage.url;
        url = url.replace("\\", "");
        Uri uri = Uri.parse(url.trim());
        String altlink = "";
        String altimg = "";
        for (String paramName : uri.getQueryParameterNames()) {
            if (paramName.equals("altimg")) {
                String value = uri.getQueryParameter(paramName);
                altimg = value;
            } else if (paramName.equals("altlink")) {
                String value = uri.getQueryParameter(paramName);
                altlink = value;
            }
        }
        if (!TextUtils.isEmpty(altlink)) {
            pObj.altLink = altlink;
        }
        if (!TextUtils.isEmpty(altimg)) {
            pObj.altImage = altimg;
        }
    }

    /**
     * Matches case-insensitively as a substring anywhere in the string; null, or a string of two
     * characters or fewer, gives false. Example: ".PNG" becomes ".png" and returns true.
     */
    public static boolean isImageUrl(String url) {
        if (url != null && url.length() > 2) {
            url = url.toLowerCase();
            if (url.contains("png") || url.contains("jpg") || url.contains("jpeg") || url.contains("gif")
                    || url.contains("bmp") || url.contains("webp")
                    || url.contains("heic") || url.contains("heif")) {
                return true;
            }
        }
        return false;
    }
}
