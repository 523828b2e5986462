/*
 * Loads the saved second number on start and lets the user send a new one. Both steps show a
 * non-cancelable progress dialog and store it in progressDialog, where the listeners can reach it
 * because they are given this screen. ShareLoveNumberListener fills the number field. The change
 * button posts the trimmed number as secondNumber to share-love.
 */
package tz.co.vodacom.myvodacomappandroid.voda_santa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.santa.callbacks.ShareLoveListener;
import app.santa.callbacks.ShareLoveNumberListener;

/**
 * Shares the festive love with a second number, showing the one saved before.
 */
public class VodaSantaShareLoveActivity extends AppCompatActivity {

    /** The views ShareLoveNumberListener fills. */
    public static final class Views {
        public final EditText secondNumberText;
        public final Button changeNumberButton;

        Views(AppCompatActivity activity) {
            secondNumberText = activity.findViewById(R.id.second_number_text);
            changeNumberButton = activity.findViewById(R.id.change_number_button);
        }
    }

    public ProgressDialog progressDialog;
    public Views binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voda_santa_share_love);
        // Built after setContentView so both views are found in the inflated layout.
        binding = new Views(this);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        binding.changeNumberButton.setOnClickListener(v -> {
            String number = binding.secondNumberText.getText().toString().trim();
            // Empty input after trimming returns before any dialog is shown or request made.
            if (number.isEmpty()) {
                return;
            }
            try {
                progressDialog = VodaSantaRequests.progress(this);
                // For example, typing " 0712 " sends {"secondNumber": "0712"}.
                VodaSantaRequests.post(this, "share-love", new JSONObject().put("secondNumber", number),
                        new ShareLoveListener(this));
            } catch (JSONException ignored) {
            }
        });
        // Runs after the button is wired, so the saved number is requested at once on start,
        // before any tap.
        progressDialog = VodaSantaRequests.progress(this);
        VodaSantaRequests.getObject(this, "second-number", new ShareLoveNumberListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 33 closes this screen as well.
        if (requestCode == 33) {
            finish();
        }
    }
}
