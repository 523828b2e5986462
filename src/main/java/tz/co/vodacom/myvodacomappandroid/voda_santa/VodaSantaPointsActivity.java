/*
 * Requests the campaign's points object behind a non-cancelable progress dialog. PointsListener
 * gets this screen and reaches the text view through binding.
 */
package tz.co.vodacom.myvodacomappandroid.voda_santa;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import app.santa.callbacks.PointsListener;

/**
 * Shows the user's festive points.
 */
public class VodaSantaPointsActivity extends AppCompatActivity {

    /** The views PointsListener fills. */
    public static final class Views {
        public final TextView pointsText;

        Views(AppCompatActivity activity) {
            pointsText = activity.findViewById(R.id.points_text);
        }
    }

    public ProgressDialog progressDialog;
    public Views binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voda_santa_points);
        // Built after setContentView, because the lookup needs the inflated layout.
        binding = new Views(this);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        progressDialog = VodaSantaRequests.progress(this);
        // The dialog is assigned before the request, so it is set when the listener runs.
        VodaSantaRequests.getObject(this, "points", new PointsListener(this));
    }
}
