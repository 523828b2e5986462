package app.intents;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vodacom.tz.R;

import org.json.JSONObject;

/**
 * Reads the fields of a campaign message: "id", "lang", "type", and its window "st" to "et" in
 * seconds (from now for a day when absent).
 */
public final class CampaignParser {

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
}
