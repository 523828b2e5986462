package app.intents;

import android.content.Context;

import androidx.core.content.ContextCompat;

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
}
