/*
 * Sends the submit button to the services screen or to the login screen, depending on whether a
 * token is stored, and then closes itself.
 */
package tz.co.vodacom.myvodacomappandroid.cpm;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

/**
 * The way into the communication preferences: the services once signed in, the PIN login before.
 */
public class CPMEntryActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpm_entry);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> {
            // Signed in means a non-empty "cpmUserToken" preference. A missing key reads as "" and
            // leads to login.
            boolean signedIn = !AppUtils.getPreferences(this).getString("cpmUserToken", "").isEmpty();
            startActivity(new Intent(this, signedIn ? CPMServicesActivity.class : CPMLoginActivity.class));
            // finish keeps this screen out of the back stack.
            finish();
        });
    }
}
