/*
 * Handles the puzzle-details response. It stores expireDate on the activity and refreshes its
 * countdown, then appends one Puzzle for each of 12 slots built from the pieces array and
 * refreshes the adapter. Errors with a nonzero code are logged; for zero-code errors only the
 * detail is read.
 */
package syrenia.callbacks;

import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import java.util.Objects;

import listeners.JsonObjectCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.syrenia.model.Puzzle;

import tz.co.vodacom.myvodacomappandroid.shake_win.PuzzleDetailsActivity;

public class PuzzleDetailsCallback implements JsonObjectCallback {
    public final PuzzleDetailsActivity activity;

    public PuzzleDetailsCallback(PuzzleDetailsActivity puzzleDetailsActivity) {
        this.activity = puzzleDetailsActivity;
    }

    @Override
    public void onError(ANError error) {
        error.getMessage();
        error.getErrorCode();
        Objects.toString(error.getResponse());
        if (error.getErrorCode() != 0) {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
            return;
        }
        error.getErrorDetail();
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        try {
            // Read before expireDate, so a missing pieces array throws before the end date is set.
            JSONArray jsonArray = response.getJSONArray("pieces");
            activity.endDate = response.getString("expireDate");
            PuzzleDetailsActivity.updateCountdown(activity);
            // 12 slots; a slot is collected when a piece carries its 1-based position
            for (int i = 0; i < 12; i++) {
                String icon = null;
                int j = 0;
                boolean collected = true;
                // Scans the pieces for one whose position matches the slot. For example, with
                // positions [3, 1], slot 0 matches the second piece. Slot 1 finds no match and is
                // marked uncollected, still holding the icon of the last piece scanned, or null if
                // pieces is empty.
                while (true) {
                    if (j < jsonArray.length()) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        int position = jsonObject.getInt("position");
                        icon = jsonObject.getString("icon");
                        if (position - 1 == i)
                            break;
                        j++;
                        continue;
                    }
                    collected = false;
                    break;
                }
                // Slots are appended without clearing, so each response adds 12 more entries.
                activity.puzzles.add(new Puzzle(icon, collected));
            }
            activity.puzzlesAdapter.notifyDataSetChanged();
            return;
        } catch (Exception exception) {
            // Any exception stops filling, leaving the slots added so far without an adapter
            // refresh.
            exception.printStackTrace();
            return;
        }
    }
}
