/*
 * Shows the signed-in SPOC user's login, user name and full name from stored preferences, and
 * offers back, logout and change-password actions. Logout deletes the stored spocUserToken
 * preference and opens HomePageActivity. Change password opens SpocChangePassword.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.HomePageActivity;

public class SpocCustomerProfile extends AppCompatActivity {

    /**
     * Fills the text views from preferences once, at creation. Missing keys fall back to "", so
     * with no first or last name stored, the name view holds a single space.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_customer_profile_layout);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            com.google.common.util.concurrent.a_2.b(ab, false, true, false);
        }

        ((TextView) findViewById(R.id.login)).setText(AppUtils.getPreference(SpocCustomerProfile.this, "spoc_login", ""));

        ((TextView) findViewById(R.id.id)).setText(AppUtils.getPreference(SpocCustomerProfile.this, "spocUserName", ""));
        ((TextView) findViewById(R.id.name)).setText(AppUtils.getPreference(SpocCustomerProfile.this, "spocFirstName", "") + " " + AppUtils.getPreference(SpocCustomerProfile.this, "spocLastName", ""));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the token key is removed; the login and name preferences stay. This
                // activity is not finished before HomePageActivity starts.
                AppUtils.getPreferences(SpocCustomerProfile.this).edit().remove("spocUserToken").apply();
                startActivity(new Intent(SpocCustomerProfile.this, HomePageActivity.class));
            }
        });
        findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpocCustomerProfile.this, SpocChangePassword.class));
            }
        });
    }

    /**
     * Adds nothing beyond the superclass, so the text views are not read again when the user
     * returns from SpocChangePassword.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
