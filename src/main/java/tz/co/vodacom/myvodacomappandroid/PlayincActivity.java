/*
 * Shows a promotional screen whose buttons close it, open an external web page, start a prefilled
 * SMS, and show privacy, FAQ and terms text. The privacy notice is shown with a consent prompt as
 * soon as the screen is built, and again from the privacy button. Both prompts write the answer to
 * the same boolean preference. Each text key is picked from the stored "language" preference:
 * "sw", which is also the default when nothing is stored, selects the "_sw" page, and any other
 * value selects the English one.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.AppUtils;
import callbacks.BooleanCallback;

import com.vodacom.tz.R;

public class PlayincActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playinc);

        // The default passed to getPreference is "sw", so a user who never chose a language gets
        // the "_sw" page here and in every other key choice on this screen.
        AppUtils.showTermsWithConsent(this, AppUtils.getPreference(this, "language", "sw").equals("sw") ?
                        "playinc_privacy_sw.text" :
                        "playinc_privacy.text",
                new BooleanCallback() {
                    // Stores the value consent has. The key is the same one the Ramadhan
                    // screen writes, so one acceptance sets it for both.
                    @Override
                    public void onResult(boolean consent) {
                        // Record the user's answer to the privacy notice
                        AppUtils.getPreferences(PlayincActivity.this).edit().putBoolean("tusua_mapene_privacy", consent).apply();
                    }
                });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; a consent answer already written stays stored.
                finish();
            }
        });

        findViewById(R.id.explore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an https URI lets the system choose a browser or a matching
                // app; startActivity throws if no installed app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("https://playinc.com/tz"));

                startActivity(intent);
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent flow is the same as the one on create, so a later answer overwrites
                // the earlier one and the flag holds only the most recent choice.
                AppUtils.showTermsWithConsent(PlayincActivity.this, AppUtils.getPreference(PlayincActivity.this, "language", "sw").equals("sw") ?
                                "playinc_privacy_sw.text" :
                                "playinc_privacy.text",
                        new BooleanCallback() {
                            @Override
                            public void onResult(boolean consent) {
                                // Record the user's answer to the privacy notice
                                AppUtils.getPreferences(PlayincActivity.this).edit().putBoolean("tusua_mapene_privacy", consent).apply();
                            }
                        });
            }
        });

        findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Send sms to 15599
                String uri = "smsto:15599";

                // ACTION_SENDTO with an smsto: URI targets messaging apps only, and the "sms_body"
                // extra only prefills the text, so the user still has to send it.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uri));
                smsIntent.putExtra("sms_body", "playinc1");
                startActivity(smsIntent);
            }
        });

        findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is re-read on every tap, so a language change made elsewhere takes
                // effect the next time the FAQ is opened.
                String key = AppUtils.getPreference(PlayincActivity.this, "language", "sw").equals("sw") ?
                        "playinc_faq_sw.text" :
                        "playinc_faq_en.text";
                AppUtils.showTermsDialog(PlayincActivity.this, key);
            }
        });

        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any preference value other than "sw" selects the "_en" terms page.
                String key = AppUtils.getPreference(PlayincActivity.this, "language", "sw").equals("sw") ?
                        "playinc_terms_sw.text" :
                        "playinc_terms_en.text";
                AppUtils.showTermsDialog(PlayincActivity.this, key);
            }
        });
    }
}
