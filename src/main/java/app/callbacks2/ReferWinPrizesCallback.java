/*
 * Fills ReferWinActivity's items with one TextTriple per prize entry, holding id, prize, points
 * and a fixed "0", then refreshes its adapter. Failures show a generic error message.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import model2.TextTriple;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.ReferWinActivity;

public class ReferWinPrizesCallback implements ArrayResponseListener {

    public final ReferWinActivity activity;

    public ReferWinPrizesCallback(ReferWinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        error.getErrorBody();
                                AppUtils.showErrorMessage(activity,
                "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONArray arr) {
        arr.toString();
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        // Each entry is parsed in its own try, so a bad entry is skipped and later ones are still
        // added. The adapter is refreshed once, after the loop.
        for (int i = 0; i < arr.length(); i++) {

            try {
                JSONObject obj = arr.getJSONObject(i);

                String id = obj.getString("id");
                String prize = obj.getString("prize");
                String points = obj.getString("points");
                // All three values are kept as strings; getString turns numeric JSON values into
                // their text form.
                activity.items.add(new TextTriple(id, prize, points, "0"));
            } catch (JSONException e) {
                e.getMessage();
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
