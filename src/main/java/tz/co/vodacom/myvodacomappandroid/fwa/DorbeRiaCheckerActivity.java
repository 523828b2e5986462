/*
 * Sends the trimmed region and street to the coverage service and expects a JSON array. The answer
 * goes to ConnectionCheckCallback through the DorbeRiaCheckerActivity$a that wraps this activity.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks whether home internet over 5G reaches a place, named by region and street.
 */
public class DorbeRiaCheckerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dorberia_checker);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        final EditText region = findViewById(R.id.region);
        final EditText street = findViewById(R.id.street);
        // Made once and shared by every submit, so each answer reaches the same activity.
        final DorbeRiaCheckerActivity$a owner = new DorbeRiaCheckerActivity$a(this);
        findViewById(R.id.submit).setOnClickListener(v -> {
            try {
                // Trimming keeps leading and trailing spaces out of the request; empty fields are
                // still sent as empty strings.
                JSONObject params = new JSONObject().put("region", region.getText().toString().trim())
                        .put("street", street.getText().toString().trim());
                DorbeRiaRequests.sendForList(this, "coverage", params, new ConnectionCheckCallback(owner));
            } catch (JSONException ignored) {
            }
        });
    }
}
