/*
 * Fills HistoryFragment from the prize-history response. onSuccess reads each entry's id, prize
 * name and description in the preferred language, and localDateTime into a HistoryItem. It appends
 * each item to the fragment's list, notifies the adapter, and shows statusView only when the list
 * is empty. onError passes errors with a non-zero code, 401 included, to ANErrorHandler.
 */
package app.brivaria;

import android.view.View;

import com.androidnetworking.error.ANError;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.activity.ANErrorHandler;

import app.ui2.AppUtils;

import app.brivaria.HistoryItem;

import listeners.ArrayResponseListener;

public class HistoryListListener implements ArrayResponseListener {
    public final HistoryFragment fragment;

    public HistoryListListener(HistoryFragment historyFragment) {
        fragment = historyFragment;
    }

    @Override
    public void onError(ANError error) {
        error.getMessage();
        error.getErrorCode();
        Objects.toString(error.getResponse());
        // A zero error code skips ANErrorHandler; only its detail is read.
        if (error.getErrorCode() != 0) {
            if (error.getErrorCode() != 401) {
                error.getErrorCode();
            }
            ANErrorHandler.handle(error);
        } else {
            error.getErrorDetail();
        }
    }

    @Override
    public void onSuccess(JSONArray response) {
        response.toString();
        // Any exception, such as a missing key, stops the loop. Items already added stay in the
        // list, but the adapter is not notified and statusView is left unchanged.
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
                String id = item.getString("id");
                // The language key is the preference uppercased, so "SW" when nothing is stored.
                String name = item.getJSONObject("prize").getJSONObject("prizeName").getJSONObject("language").getString(AppUtils.getPreference(fragment.getActivity(), "language", "sw").toUpperCase());
                String description = item.getJSONObject("prize").getJSONObject("description").getJSONObject("language").getString(AppUtils.getPreference(fragment.getActivity(), "language", "sw").toUpperCase());
                String date = item.getString("localDateTime");
                fragment.history.add(new HistoryItem(id, name, description, date));
            }
            fragment.adapter.notifyDataSetChanged();
            if (fragment.history.size() == 0) {
                fragment.statusView.setVisibility(View.VISIBLE);
            } else {
                fragment.statusView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

}
