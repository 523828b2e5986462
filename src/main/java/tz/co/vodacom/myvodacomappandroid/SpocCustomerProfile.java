/*
 * Shows the signed-in SPOC user's login, user name and full name, read from stored values under
 * the spoc keys with "" as the fallback, and offers back, logout and change-password actions. When
 * both name parts are missing, the name row shows a single space.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.vodacom.tz.R;

import h.b.c.i_2;

import k.e.b.b.w0.e;

public class SpocCustomerProfile extends i_2 {

    /**
     * Does no work beyond the superclass, so the shown values are set only once in onCreate and
     * are not refreshed when the user returns from the password screen.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_customer_profile_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        h.b.c.a actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.F(false);
            actionBar.L(true);
            actionBar.P(false);
        }
        ((TextView)findViewById(R.id.login)).setText(e.L(this, "spoc_login", ""));
        ((TextView)findViewById(R.id.id)).setText(e.L(this, "spocUserName", ""));
        ((TextView)findViewById(R.id.name)).setText(e.L(this, "spocFirstName", "")+" "+e.L(this, "spocLastName", ""));

        // Back only finishes this activity and returns to whatever launched it.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Logout removes only the spocUserToken entry and leaves the stored login and name values
        // in place, then opens HomePageActivity without finishing this screen.
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e.M(SpocCustomerProfile.this).edit().remove("spocUserToken").apply();
                startActivity(new Intent(SpocCustomerProfile.this, HomePageActivity.class));
            }
        });

        findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpocCustomerProfile.this, tz.co.vodacom.myvodacomappandroid.SpocChangePassword.class));
            }
        });

    }

}
