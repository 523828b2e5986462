/*
 * Rebuilds the linked-number category list of the MultipleNumbers screen from the server's JSON
 * array. Each entry becomes a ServiceItem with English and Swahili names, an icon and an id. A
 * failed request only shows an error and leaves the list as it was.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.gms.internal.measurement.LocalizedString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model4.ServiceItem;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbers;

/**
 * Fills the profile screen with the categories of linked numbers the server lists.
 */
public class MultipleNumbersCallback implements JSONArrayRequestListener {
    private final MultipleNumbers activity;

    public MultipleNumbersCallback(MultipleNumbers activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        // The list is emptied first, so a repeated answer replaces the entries instead of adding
        // duplicates.
        activity.numbers.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject category = response.getJSONObject(i);
                ServiceItem item = new ServiceItem(new LocalizedString(category.getString("en"), category.getString("sw")), category.getString("icon"));
                item.id = category.getString("id");
                activity.numbers.add(item);
            } catch (JSONException e) {
                // An entry missing any of en, sw, icon or id is left out, and the loop goes on
                // with the next one.
                e.getMessage();
            }
        }
        // The adapter is told once, after the whole list is rebuilt.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ANError anError) {
        AppUtils.showErrorMessage(activity, "Something went wrong, Please try again");
    }
}
