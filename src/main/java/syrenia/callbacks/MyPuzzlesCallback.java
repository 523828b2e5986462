/*
 * Handles the puzzle-list response for the MyPuzzles screen. Each JSON entry becomes a MyPuzzle
 * appended to the screen's prizes list, an empty result shows the no-puzzle text, and the adapter
 * is refreshed. Errors are logged through ErrorResponses.log.
 */
package syrenia.callbacks;

import android.view.View;

import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import listeners.ArrayResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.shake_win.MyPuzzles;
import tz.co.vodacom.myvodacomappandroid.shake_win.model.MyPuzzle;

public class MyPuzzlesCallback implements ArrayResponseListener {
    public final MyPuzzles puzzles;

    public MyPuzzlesCallback(MyPuzzles puzzles) {
        this.puzzles = puzzles;
    }

    @Override
    public void onError(ANError error) {
        error.getMessage();
        error.getErrorCode();
        Objects.toString(error.getResponse());
        // Only the zero-code branch hides the progress view. Nonzero codes are logged straight
        // away, with 401 handled the same as any other code.
        if (error.getErrorCode() != 0) {
            if (error.getErrorCode() != 401)
                error.getErrorCode();
            ErrorResponses.log(error);
            return;
        }
        error.getErrorDetail();
        puzzles.findViewById(R.id.progress).setVisibility(View.GONE);
        ErrorResponses.log(error);
    }

    @Override
    public void onResponse(JSONArray array) {
        array.toString();
        // The progress view is hidden before parsing, so it stays hidden even if
        // parsing fails.
        puzzles.findViewById(R.id.progress).setVisibility(View.GONE);
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // A missing key throws, ending the loop. Entries added before it remain and the
                // adapter is notified, but the empty text is not set.
                String icon = jsonObject.getString("icon");
                String name = jsonObject.getString("name");
                String collected = jsonObject.getString("collected");
                String type = jsonObject.getString("type");
                // All four fields are read as strings and passed in name, icon, collected, type
                // order, which differs from the order they are read.
                puzzles.prizes.add(new MyPuzzle(name, icon, collected, type));
            }
            // Entries are appended without clearing the list. The empty text therefore shows only
            // when the list was already empty and this response added nothing.
            if (puzzles.prizes.size() == 0)
                puzzles.statusText.setText(puzzles.getString(R.string.no_puzzle_collected));
            puzzles.prizesAdapter.notifyDataSetChanged();
            return;
        } catch (Exception exception) {
            puzzles.prizesAdapter.notifyDataSetChanged();
            return;
        }
    }
}
