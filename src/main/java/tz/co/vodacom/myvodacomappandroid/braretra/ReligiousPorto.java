/*
 * Shows an info page for the religious service. A privacy notice with consent appears first,
 * chosen by language. Title, heading and cover are set only when their extras exist. A subscribe
 * button dials a fixed number, and the Terms and FAQs buttons show the asset names sent by
 * BrareTraActivity. Because the launcher supplies only "terms" and "faqs", the remaining views
 * keep what the religious_porto layout defines.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.AppUtils;
import callbacks.BooleanCallback;

import com.vodacom.tz.R;

public class ReligiousPorto extends AppCompatActivity {

    public TextView titleView, headingView;
    public ImageView coverView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.religious_porto);

        // A "language" value of "sw", also used when the preference is unset, selects the Swahili
        // privacy file. The callback records true under "religious_portal_privacy" regardless of
        // its argument.
        AppUtils.showTermsWithConsent(this, AppUtils.getPreference(this, "language", "sw").equals("sw") ? "religious_portal_privacy_sw.text" : "religious_portal_privacy.text",
                new BooleanCallback() {
                    @Override
                    public void onResult(boolean b) {
                        AppUtils.getPreferences(ReligiousPorto.this).edit().putBoolean("religious_portal_privacy", true).apply();
                    }
                });

        findViewById(R.id.close).setOnClickListener(view -> finish());

        titleView = findViewById(R.id.title);
        headingView = findViewById(R.id.heading);
        coverView = findViewById(R.id.cover);

        boolean lang = AppUtils.getPreference(this, "language", "sw").equals("sw");

        if(getIntent().hasExtra("content")){
            String info = getIntent().getStringExtra("content");
        }

        if(getIntent().hasExtra("title")){
            titleView.setText(getIntent().getStringExtra("title"));
        }

        if(getIntent().hasExtra("heading")){
            headingView.setText(getIntent().getStringExtra("heading"));
        }

        if(getIntent().hasExtra("cover")){
            // The fallback resource is used only if "cover" is present but stored as a non-int
            // value.
            coverView.setImageResource(getIntent().getIntExtra("cover", R.mipmap.soka_letu_cover));
        }

        findViewById(R.id.subscribe).setOnClickListener(view -> {
            // The dial goes through AppUtils.callNumber with a number that differs from the one
            // MagicVoice uses.
            AppUtils.callNumber(ReligiousPorto.this, "0901761234");
        });

        findViewById(R.id.terms).setOnClickListener(view -> {
            // Terms does nothing unless the launcher supplied a "terms" asset name.
            if(getIntent().hasExtra("terms")){
                AppUtils.showTermsDialog(ReligiousPorto.this, getIntent().getStringExtra("terms"));
            }
        });

        findViewById(R.id.faqs).setOnClickListener(view -> {
            // FAQs shows the "faqs" asset name and otherwise does nothing.
            if(getIntent().hasExtra("faqs")){
                AppUtils.showTermsDialog(ReligiousPorto.this, getIntent().getStringExtra("faqs"));
            }
        });
    }
}
