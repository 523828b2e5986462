package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's lists kept in the app's preferences (recent recommendation ids with their times),
 * each stored as a JSON array under its key, and the picked music languages.
 */
public class PreferencesHolder {
    public static PreferencesHolder instance;

    public final SharedPreferences preferences;

    public PreferencesHolder(Context context) {
        preferences = context.getSharedPreferences("PersistentSharedPref", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHolder getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesHolder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String serializeList(List<String> list) {
        return new Gson().toJson(list);
    }

    public List<String> readList(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public List<String> getRecommendationIds() {
        return readList("recommendation_ids");
    }

    public List<String> getRecommendationTimestamps() {
        return readList("recommendation_id_timestamps");
    }

    /** The music languages the user picked, which the chart, see-all and banner requests carry. */
    public List<String> getPlayedIds() {
        return app.rbt.SdkState.getInstance().getChartLanguages();
    }
}
