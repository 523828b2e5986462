package app.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Helpers for a campaign template's fetched content. */
public final class TemplateUtils {

    /** The kind of JSON a text holds: 1 an object, 2 an array, 0 anything else. */
    public static int getJsonType(String text) {
        try {
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject) {
                return 1;
            } else if (value instanceof JSONArray) {
                return 2;
            }
        } catch (Exception e) {
            // not JSON
        }
        return 0;
    }
}
