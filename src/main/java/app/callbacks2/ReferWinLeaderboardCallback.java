/*
 * Fills the leaderboard activity's items with one Record per JSON entry, ranked by position, then
 * refreshes its adapter. Failures show a generic error message.
 */
package app.callbacks2;

import android.view.View;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import model2.Record;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.ReferWinLeadersboardActivity;

public class ReferWinLeaderboardCallback implements ArrayResponseListener {

    public final ReferWinLeadersboardActivity activity;

    public ReferWinLeaderboardCallback(ReferWinLeadersboardActivity activity) {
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
        // The progress bar is hidden only here; onError leaves it showing.
        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        // Each entry has its own try, so a malformed entry is skipped while the rest are still
        // added.
        for (int i = 0; i < arr.length(); i++) {

            try {
                JSONObject obj = arr.getJSONObject(i);

                String member = obj.getString("member");
                int points = obj.getInt("points");
                // The rank is the array index plus one, so ranks follow the server's order. If
                // index 1 fails, indices 0 and 2 keep ranks 1 and 3.
                activity.items.add(new Record(i+1, member, points));
            } catch (JSONException e) {
                e.getMessage();
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
