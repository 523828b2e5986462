/*
 * Fills PrizesFragment from the all-prizes response. Each entry's prizeID, icon, and name and
 * description in the preferred language become a PrizeItem appended to the fragment's list, and
 * the adapter is then notified. Errors with a non-zero code, 401 included, go to ANErrorHandler;
 * zero-code errors stop after their detail is read.
 */
package app.brivaria;

import com.androidnetworking.error.ANError;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.activity.ANErrorHandler;

import app.ui2.AppUtils;

import app.brivaria.PrizeItem;

import listeners.ArrayResponseListener;

public class PrizeListListener implements ArrayResponseListener {
    public final PrizesFragment fragment;

    public PrizeListListener(PrizesFragment prizesFragment) {
        fragment = prizesFragment;
    }

    @Override
    public void onError(ANError error) {
        error.getMessage();
        error.getErrorCode();
        Objects.toString(error.getResponse());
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
        // A missing key stops parsing. Prizes added before it stay in the list, and the adapter is
        // still notified.
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject Item = response.getJSONObject(i);
                String id = Item.getString("prizeID");
                // The language key is the preference uppercased, "SW" when unset; an entry lacking
                // that key throws and ends the loop.
                String name = Item.getJSONObject("prizeName").getJSONObject("language").getString(AppUtils.getPreference(fragment.getActivity(), "language", "sw").toUpperCase());
                String description = Item.getJSONObject("description").getJSONObject("language").getString(AppUtils.getPreference(fragment.getActivity(), "language", "sw").toUpperCase());
                String Icon = Item.getString("icon");
                // PrizeItem takes the icon second, before name and description, unlike the order
                // used for HistoryItem.
                fragment.prizes.add(new PrizeItem(id, Icon, name, description));
            }
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
