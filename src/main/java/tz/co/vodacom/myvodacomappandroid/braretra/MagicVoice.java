/*
 * Shows an info page for one service. On open it displays a language-dependent privacy notice with
 * consent. It also sets an optional title, heading and cover from intent extras. A subscribe
 * button dials a fixed number, and the Terms and FAQs buttons show asset names passed by the
 * launcher. BrareTraActivity passes only "terms" and "faqs", so the title, heading and cover keep
 * their layout defaults when started from there.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.AppUtils;
import callbacks.BooleanCallback;

import com.vodacom.tz.R;

public class MagicVoice extends AppCompatActivity {

    public TextView titleView, headingView;
    public ImageView coverView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.magic_voice);

        // The "sw" language value, which is also the default, selects the Swahili privacy file.
        // The callback stores true under "magic_voice_privacy" whatever boolean it receives.
        AppUtils.showTermsWithConsent(this, AppUtils.getPreference(this, "language", "sw").equals("sw") ? "magic_voice_privacy_sw.text" : "magic_voice_privacy.text",
                new BooleanCallback() {
                    @Override
                    public void onResult(boolean b) {
                        AppUtils.getPreferences(MagicVoice.this).edit().putBoolean("magic_voice_privacy", true).apply();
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
            // Because of the hasExtra check, the fallback image applies only when "cover" is
            // present but is not an int.
            coverView.setImageResource(getIntent().getIntExtra("cover", R.mipmap.soka_letu_cover));
        }

        findViewById(R.id.subscribe).setOnClickListener(view -> {
            // Subscribing dials a fixed short number through AppUtils.callNumber rather than
            // opening a page.
            AppUtils.callNumber(MagicVoice.this, "0901767777");
        });

        findViewById(R.id.terms).setOnClickListener(view -> {
            // Pressing Terms does nothing when the launcher sent no "terms" extra; FAQs below
            // follows the same rule.
            if(getIntent().hasExtra("terms")){
                AppUtils.showTermsDialog(MagicVoice.this, getIntent().getStringExtra("terms"));
            }
        });

        findViewById(R.id.faqs).setOnClickListener(view -> {
            if(getIntent().hasExtra("faqs")){
                AppUtils.showTermsDialog(MagicVoice.this, getIntent().getStringExtra("faqs"));
            }
        });
    }
}
