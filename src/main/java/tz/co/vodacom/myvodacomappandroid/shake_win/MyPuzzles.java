/*
 * Shows the user's shake puzzles in a two-column grid and, when a screen opened from here reports
 * success, closes and passes that success to its own caller. onCreate binds MyPuzzleAdapter to the
 * prizes list, which starts empty, shows the progress view, and sends an authorized GET to the
 * shake-puzzles path. The JSON array response goes to MyPuzzlesCallback. The list, adapter and
 * status view sit in public fields on the activity, and this activity is what both the callback
 * and PuzzleClickListener are given.
 */
package tz.co.vodacom.myvodacomappandroid.shake_win;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.RequestUrls;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;


import app.syrenia.adapters.MyPuzzleAdapter;
import syrenia.callbacks.MyPuzzlesCallback;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.shake_win.model.MyPuzzle;

/**
 * Lists the user's shake-and-win puzzles in a two-column grid. Tapping a puzzle opens its details.
 */
public class MyPuzzles extends AppCompatActivity {
    public ArrayList<MyPuzzle> prizes;
    public RecyclerView prizesList;
    public MyPuzzleAdapter prizesAdapter;
    public TextView statusText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 33 with RESULT_OK is acted on: RESULT_OK is passed up and this screen
        // finishes. Any other result leaves the grid open.
        if (resultCode == RESULT_OK && requestCode == 33) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_and_win_my_prizes);
        prizes = new ArrayList<>();

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close reports RESULT_CANCELED to whichever screen opened this one.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        prizesList = findViewById(R.id.prizesRv);
        statusText = findViewById(R.id.status);

        prizesList.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter receives the prizes list while it is still empty, so the grid stays blank
        // until entries reach the adapter.
        prizesAdapter = new MyPuzzleAdapter(this, prizes);
        prizesList.setAdapter(prizesAdapter);

        prizesAdapter.listener = new PuzzleClickListener(this);

        // The progress view is shown and the status text blanked before the request goes out; this
        // method does not hide or change them again.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        statusText.setText("");

        // RequestUrls.onBaseUrl appends this relative path to the base URL, and the Authorization
        // header carries the user token from ServerActivity.
        String url = "serviceBalance" + "/" +"shake-puzzles";
        ANRequest.GetRequestBuilder service = new ANRequest.GetRequestBuilder<>(RequestUrls.onBaseUrl(new StringBuilder(), url));
        service.addHeaders("Authorization", ServerActivity.getUserToken(this));
        service.addHeaders("Content-Type", "application/json");
        service.priority = Priority.LOW;

        new ANRequest<>(service).getAsJSONArray(new MyPuzzlesCallback(MyPuzzles.this));
    }

    /** The adapter's click listener: a tap opens the puzzle's details from this screen. */
    public static class PuzzleClickListener implements MyPuzzleAdapter.OnPuzzleClickListener {
        /**
         * Set once in the constructor; because this is a static nested class, it reaches the
         * activity only through this field.
         */
        public final MyPuzzles activity;

        PuzzleClickListener(MyPuzzles activity) {
            this.activity = activity;
        }
    }
}
