/*
 * Shows one puzzle prize in detail: its name and collected count from the MyPuzzle passed as the
 * "prize" extra, a four-column grid of puzzle images, and a days, hours, minutes and seconds
 * countdown to endDate. onCreate binds PuzzleImageAdapter to an empty list and sends an authorized
 * GET for the balance of the prize's type, whose JSON object response goes to
 * PuzzleDetailsCallback with this activity. The countdown timer lives only from onResume until the
 * next onPause, onStop or onDestroy, and it draws nothing until endDate is set; this class reads
 * endDate but never assigns it. Shake returns RESULT_OK and close returns RESULT_CANCELED.
 */
package tz.co.vodacom.myvodacomappandroid.shake_win;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.RequestUrls;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.syrenia.model.Puzzle;


import app.syrenia.adapters.PuzzleImageAdapter;
import syrenia.callbacks.PuzzleDetailsCallback;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.ReferWinLeadersboardActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.shake_win.model.MyPuzzle;

public class PuzzleDetailsActivity extends AppCompatActivity {
    public MyPuzzle prize;
    public ArrayList<Puzzle>puzzles;
    public RecyclerView puzzlesList;
    public PuzzleImageAdapter puzzlesAdapter;
    public TextView daysText, hoursText, minutesText, secondsText;
    public Timer countdownTimer;
    public String endDate;

    public TextView collectionText;
    public TextView shakesAmountText;
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_details);
        closeButton = findViewById(R.id.close);
        // The "prize" extra is required: if it is missing, prize is null and the calls on it below
        // and in the URL throw.
        prize = (MyPuzzle) getIntent().getSerializableExtra("prize");
        collectionText = findViewById(R.id.collection);
        shakesAmountText = findViewById(R.id.shakes_amount);

        puzzles = new ArrayList<>();
        collectionText.setText(prize.getCollected());
        ((TextView) findViewById(R.id.name)).setText(prize.getName());

        puzzlesList = findViewById(R.id.puzzles);
        puzzlesList.setLayoutManager(new GridLayoutManager(this, 4));
        daysText = findViewById(R.id.days);
        hoursText = findViewById(R.id.hours);
        minutesText = findViewById(R.id.minutes);
        secondsText = findViewById(R.id.seconds);

        puzzlesAdapter = new PuzzleImageAdapter(this, puzzles);
        puzzlesList.setAdapter(puzzlesAdapter);

        // Tapping the collected count opens the leaderboard without finishing, so Back returns
        // here.
        collectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PuzzleDetailsActivity.this, ReferWinLeadersboardActivity.class);
                startActivity(intent);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The prize's type is the only query parameter and picks which balance the server returns.
        String url = "serviceBalance" + "/" +"shake-puzzle-balance?" + "type=" +prize.getType();
        ANRequest.GetRequestBuilder service = new ANRequest.GetRequestBuilder<>(RequestUrls.onBaseUrl(new StringBuilder(), url));
        service.addHeaders("Authorization", ServerActivity.getUserToken(this));
        service.addHeaders("Content-Type", "application/json");
        service.priority = Priority.LOW;

        new ANRequest<>(service).getAsJSONObject(new PuzzleDetailsCallback(this));

        // The "shakes" extra is optional; when present it fills the R.string.available format, and
        // otherwise the view keeps its layout text.
        if(getIntent().getStringExtra("shakes") != null){
            shakesAmountText.setText(String.format(getString(R.string.available), getIntent().getStringExtra("shakes")));
        }

        findViewById(R.id.shake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shake reports RESULT_OK and closes, handing control back to the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timer.cancel has no effect on a timer that is already cancelled, so cancelling in
        // onPause, onStop and onDestroy in turn does nothing extra.
        if(countdownTimer != null){
            countdownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new Timer is made on every resume, because a cancelled Timer rejects further schedule
        // calls with IllegalStateException.
        countdownTimer = new Timer();
        // The task fires at once and then every 500 ms on the timer's own thread. It posts its
        // work to the UI thread because the TextViews may only be changed there, and the
        // half-second interval keeps the seconds field from skipping a value.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                PuzzleDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Until endDate is assigned, ticks do nothing, since updateCountdown would
                        // fail on a null string.
                        if (endDate != null) {
                            updateCountdown(PuzzleDetailsActivity.this);
                        }
                    }
                });
            }
        }, 0, 500);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(countdownTimer != null){
            countdownTimer.cancel();
        }
    }

    /**
     * Turns endDate into the four two-digit fields. The T in the string becomes a space and
     * everything from the first dot on is dropped, which trims fractional seconds before
     * AppUtils.parseDateTime reads it. The gap to AppUtils.currentDateTime() is then split into
     * whole days, hours, minutes and seconds.
     */
    public static void updateCountdown(PuzzleDetailsActivity activity) {
        String dateString = activity.endDate;
        dateString = dateString.replace("T", " ");
        String[] parts = dateString.split("\\.");
        dateString = parts[0];
        String[] fractions = {"00", "00", "00", "00"};
        Date date = AppUtils.parseDateTime(dateString);
        long startMillis = AppUtils.currentDateTime().getTime();
        long endMillis = date.getTime();
        long timeRemaining = endMillis - startMillis;

        // Example: 93,784,000 ms left gives 1 day, a remainder of 7,384,000 that gives 2 hours, a
        // remainder of 184,000 that gives 3 minutes, and a remainder of 4,000 that gives 4
        // seconds, shown as 01, 02, 03 and 04.
        long days = timeRemaining / (1000 * 60 * 60 * 24);
        long remainingMillis = timeRemaining % (1000 * 60 * 60 * 24);
        long hours = remainingMillis / (1000 * 60 * 60);
        remainingMillis = remainingMillis % (1000 * 60 * 60);
        long minutes = remainingMillis / (1000 * 60);
        remainingMillis = remainingMillis % (1000 * 60);
        long seconds = remainingMillis / (1000);

        // %02d sets only a minimum width, so 100 days prints as 100. Once the end time has passed,
        // the negative difference keeps its sign through / and %, so the fields read like -5.
        fractions[0] = String.format("%02d", days);
        fractions[1] = String.format("%02d", hours);
        fractions[2] = String.format("%02d", minutes);
        fractions[3] = String.format("%02d", seconds);

        activity.daysText.setText(fractions[0]);
        activity.hoursText.setText(fractions[1]);
        activity.minutesText.setText(fractions[2]);
        activity.secondsText.setText(fractions[3]);
    }
}
