/*
 * Lets the user type a dream and posts it to the campaign's add-dream path with a fixed code. The
 * text above the field comes from the starting intent's "message" extra.
 */
package tz.co.vodacom.myvodacomappandroid.voda_santa;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.santa.callbacks.AddDreamListener;

/**
 * Sends a dream the user writes in their own words.
 */
public class VodaSantaAddDreamActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voda_santa_add_dream);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.submit).setOnClickListener(v -> {
            String dream = ((EditText) findViewById(R.id.dream_text)).getText().toString().trim();
            // The text is trimmed first, so blank or whitespace-only input sends nothing.
            if (dream.isEmpty()) {
                return;
            }
            try {
                // For example, typing "  a bike " sends the body {"code": "DRCODE04", "dream": "a
                // bike"}.
                JSONObject body = new JSONObject().put("code", "DRCODE04").put("dream", dream);
                // The listener gets this screen, so it can act on the response here.
                VodaSantaRequests.post(this, "add-dream", body, new AddDreamListener(this));
            } catch (JSONException ignored) {
            }
        });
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
