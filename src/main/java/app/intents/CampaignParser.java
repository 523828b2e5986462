package app.intents;

import android.content.Context;
import android.util.Log;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * Reads the fields of a campaign message: "id", "lang", "type", and its window "st" to "et" in
 * seconds (from now for a day when absent); the action id "aid" ("n" for none), how it shows
 * "plm" ("s" in the app, "n" a notification, "a" an alert), its keyword "payload", "auto_del",
 * and the flags "silent" and "img_active".
 */
public final class CampaignParser {

    /** Logs a failed campaign fetch. */
    public static final Consumer<Throwable> errorHandler =
            error -> Log.w("Campaign", "Service fetch error: " + error.getMessage());

    public static String getCampaignId(JSONObject json) {
        return json.optString("id", "");
    }

    public static String getLanguage(JSONObject json) {
        return json.optString("lang", "");
    }

    public static String getType(JSONObject json) {
        return json.optString("type", "");
    }

    public static long getStartTime(JSONObject json) {
        return json.optLong("st", System.currentTimeMillis() / 1000);
    }

    public static long getEndTime(JSONObject json) {
        return json.optLong("et", System.currentTimeMillis() / 1000 + 86400);
    }

    /** Whether the app holds the permission: PackageManager.PERMISSION_GRANTED or DENIED. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static String getActionId(JSONObject json) {
        return json.optString("aid", "n");
    }

    public static String getPlm(JSONObject json) {
        return json.optString("plm", "n");
    }

    public static String getPayload(JSONObject json) {
        return json.optString("payload", "");
    }

    public static String getAutoDelete(JSONObject json) {
        return json.optString("auto_del", "");
    }

    public static boolean isSilentPush(JSONObject json) {
        return json.optBoolean("silent", false);
    }

    public static boolean isImageActive(JSONObject json) {
        return json.optBoolean("img_active", false);
    }

    /** The image's expected size in bytes, "size" (0 when unknown). */
    public static long getPrmTime(JSONObject json, Context context) {
        return json.optLong("size", 0);
    }

    public static String getCl(JSONObject json) {
        return json.optString("cl", "");
    }

    public static String getCampFile(JSONObject json) {
        return json.optString("file", "");
    }

    /** What an in-app message does: "o" opens the app named by "content", "t" shows the message. */
    public static String getBehavior(JSONObject json) {
        return json.optString("behavior", "");
    }

    /** Whether the campaign's reports are sent at once ("immediate"). */
    public static boolean getCampaignName(JSONObject json) {
        return json.optBoolean("immediate", false);
    }

    /**
     * The store screen that a campaign or a store link opens, for RbtUtils.routeFromIntent: the
     * pre-buy screen of tone id ("prebuy"), else the chart id with its name. The screens are named
     * by class name, as routeFromIntent reads them.
     */
    public static Intent getContentIntent(Context context, String type, String id, String name) {
        Intent intent = new Intent();
        if ("prebuy".equals(type)) {
            intent.putExtra("key:class-redirect-activity", "com.vallevel.rbtsdkui.activities.PreBuyActivity");
            intent.putExtra("key:ring-back-tone-id", id);
        } else {
            ChartItemDTO chart = new ChartItemDTO();
            chart.setId(id);
            chart.setChartName(name);
            intent.putExtra("key:class-redirect-activity", "com.vallevel.rbtsdkui.activities.StoreActivity");
            intent.putExtra("key:data-list-item", new ListItem(chart));
        }
        intent.putExtra("key:intent-caller-source", context.getString(R.string.source_channel));
        return intent;
    }

    /**
     * The store screen that a store link (content?type=..&sub_type=..&id=..&source=..) opens, for
     * RbtUtils.routeFromIntent: a ringback tone's pre-buy screen, the profile tunes card, the shuffles,
     * else the chart that the sub type names; null for another type.
     */
    public static Intent getDeepLinkIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        String type = uri.getQueryParameter("type");
        String subType = uri.getQueryParameter("sub_type");
        Intent intent;
        if ("ringback".equals(type)) {
            intent = getContentIntent(context, "prebuy", uri.getQueryParameter("id"), null);
        } else if (!"chart".equals(type)) {
            return null;
        } else if ("profile_tunes".equals(subType)) {
            // The store's home on the discover stack's profile tunes card (type 3), which loads them.
            intent = new Intent().putExtra("key:class-redirect-activity", "com.vallevel.rbtsdkui.activities.HomeActivity")
                    .putExtra("key:discover-stack-item-type", 3);
        } else if ("shuffle".equals(subType)) {
            intent = new Intent().putExtra("key:class-redirect-activity", "com.vallevel.rbtsdkui.activities.DynamicShuffleChartActivity");
        } else {
            intent = getContentIntent(context, "chart", subType, subType);
        }
        String source = uri.getQueryParameter("source");
        return intent.putExtra("key:intent-caller-source", source != null ? source : context.getString(R.string.source_channel));
    }
}
