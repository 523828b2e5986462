/*
 * Shows a Showmax promo screen: it first asks for consent to a policy text in the user's language
 * and stores a flag in preferences when the dialog reports back, then wires a watch button that
 * opens a web page and a close button that finishes the activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import callbacks.BooleanCallback;
import app.ui2.AppUtils;

public class ShowMaxActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_max);

        // A stored language of "sw", or none stored (the default is "sw"), selects the Swahili
        // policy file; any other value selects "showmax_plicy.text".
        String language = AppUtils.getPreference(ShowMaxActivity.this, "language", "sw").equals("sw") ?
                "showmax_policy_sw.text" : "showmax_plicy.text";

        AppUtils.showTermsWithConsent(ShowMaxActivity.this, language, new BooleanCallback() {
            @Override
            public void onResult(boolean b) {
                // apply writes the flag in the background; it is stored only once the terms dialog
                // calls back.
                AppUtils.getPreferences(ShowMaxActivity.this).edit().putBoolean("tusua_mapene_privacy", true).apply();
            }
        });

        findViewById(R.id.watch_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://playinc.com/tz"));
                startActivity(intent);
            }
        });

        findViewById(R.id.watch_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.showmax.com/join/eng/welcome/tz"));
                startActivity(intent);
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
