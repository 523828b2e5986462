/*
 * Shows a caller-tunes screen whose title, heading, cover image, terms file and FAQ file all come
 * from the launching Intent's extras, and each is used only when its extra is present. On creation
 * it also shows a privacy consent dialog and stores acceptance under caller_tune_privacy. The
 * subscribe button dials a USSD code.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.AppUtils;

import com.vodacom.tz.R;

public class CallerTunes extends AppCompatActivity {

    /**
     * These are bound from the layout in onCreate and are null before it runs.
     */
    public TextView titleView, headingView;
    public ImageView coverView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caller_tunes);

        String lang = AppUtils.getPreference(this, "language", "sw");

        boolean isSwahili = lang.equals("sw");


        // Acceptance writes true under caller_tune_privacy in the shared preferences.
        AppUtils.showTermsWithConsent(this, "caller_tune_privacy.text", from -> {
            AppUtils.getPreferences(this).edit().putBoolean("caller_tune_privacy", true).apply();
        });


        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.title);
        headingView = (TextView) findViewById(R.id.heading);
        coverView = (ImageView) findViewById(R.id.cover);


        lang = AppUtils.getPreference(this, "language", "sw");

        isSwahili = lang.equals("sw");

        if (getIntent().hasExtra("content")) {
            String content = getIntent().getStringExtra("content");
        }

        if (getIntent().hasExtra("title")) {
            titleView.setText(getIntent().getStringExtra("title"));
        }

        if (getIntent().hasExtra("heading")) {
            headingView.setText(getIntent().getStringExtra("heading"));
        }

        // The cover extra is a drawable resource id. If the key holds a non-int value, getIntExtra
        // falls back to soka_letu_cover.
        if (getIntent().hasExtra("cover")) {
            coverView.setImageResource(getIntent().getIntExtra("cover", R.mipmap.soka_letu_cover));
        }


        findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode turns # into %23, so the dial URI keeps the hash as part of the code
                // and does not read it as a fragment marker.
                AppUtils.callNumber(CallerTunes.this, "*149*01*61" + Uri.encode("#"));
            }
        });


        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no "terms" extra the button does nothing. The extra names the file that
                // showTermsDialog loads.
                if (getIntent().hasExtra("terms")) {
                    AppUtils.showTermsDialog(CallerTunes.this, getIntent().getStringExtra("terms"));
                }
            }
        });

        findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As with terms, a missing "faqs" extra makes this tap do nothing.
                if (getIntent().hasExtra("faqs")) {
                    AppUtils.showTermsDialog(CallerTunes.this, getIntent().getStringExtra("faqs"));
                }
            }
        });


    }
}
