/*
 * Shows an info page for one service. On open it displays a language-dependent privacy notice with
 * consent and stores the consent flag. It fills an optional title, heading and cover from intent
 * extras. The subscribe button opens a web page, and the Terms and FAQs buttons show the asset
 * names given by the launcher. When started from BrareTraActivity, only "terms" and "faqs" are
 * supplied, so the other views keep the content of the mdundo_app layout.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.AppUtils;
import callbacks.BooleanCallback;

import com.vodacom.tz.R;

public class Mdundo extends AppCompatActivity {

    public TextView titleView, headingView;
    public ImageView coverView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdundo_app);

        // The privacy file depends on the "language" preference, where "sw" is the default. The
        // callback writes true to "mdundo_privacy" without looking at the boolean it receives.
        AppUtils.showTermsWithConsent(this, AppUtils.getPreference(this, "language", "sw").equals("sw") ? "mdundo_privacy_sw.text" : "mdundo_privacy.text",
                new BooleanCallback() {
                    @Override
                    public void onResult(boolean b) {
                        AppUtils.getPreferences(Mdundo.this).edit().putBoolean("mdundo_privacy", true).apply();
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
            // getIntExtra falls back to the default image only when "cover" exists with a non-int
            // type, since a missing key never reaches this line.
            coverView.setImageResource(getIntent().getIntExtra("cover", R.mipmap.soka_letu_cover));
        }

        findViewById(R.id.subscribe).setOnClickListener(view -> {
            // Subscribing opens a fixed web address in whichever app handles ACTION_VIEW;
            // startActivity throws if none is installed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://mdundo.com/djmixes"));
            startActivity(intent);
        });

        findViewById(R.id.terms).setOnClickListener(view -> {
            // The asset name is used exactly as sent; without a "terms" extra the button has no
            // effect.
            if(getIntent().hasExtra("terms")){
                AppUtils.showTermsDialog(Mdundo.this, getIntent().getStringExtra("terms"));
            }
        });

        findViewById(R.id.faqs).setOnClickListener(view -> {
            // This works like Terms but reads the "faqs" extra.
            if(getIntent().hasExtra("faqs")){
                AppUtils.showTermsDialog(Mdundo.this, getIntent().getStringExtra("faqs"));
            }
        });
    }
}
