/*
 * Shows an offer screen whose title, heading and cover come from intent extras. Its buttons show
 * privacy, terms and FAQ text, open the "ramadhan_offer" bundle notification, and hide the
 * buy-bundle card. Privacy consent is asked for on create and again from the privacy button, and
 * both store the answer in the "tusua_mapene_privacy" flag. Page keys end in "_sw" when the
 * language preference is "sw", which is also the default when nothing is stored.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.AppUtils;
import callbacks.BooleanCallback;

import com.vodacom.tz.R;

import java.util.Objects;

public class Ramadhan extends AppCompatActivity {
    public TextView titleText;
    public TextView headingText;
    public ImageView coverImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramadhan);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // The privacy page is chosen once on create, while the terms and FAQ keys are re-read on
        // each tap; a language change made while this screen is open reaches only those two.
        final String privacyPage = AppUtils.getPreference(this, "language", "sw").equals("sw") ?
                "ramadhan_privacy_sw.text" :
                "ramadhan_privacy.text";

        AppUtils.showTermsWithConsent(this, privacyPage,
                new BooleanCallback() {
                    // Stores the value consent has, under the same key the Playinc screen writes.
                    @Override
                    public void onResult(boolean consent) {
                        // Record whether the privacy notice was accepted
                        AppUtils.getPreferences(Ramadhan.this).edit().putBoolean("tusua_mapene_privacy", consent).apply();
                    }
                });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A later answer overwrites the stored flag, so it holds only the latest choice.
                AppUtils.showTermsWithConsent(Ramadhan.this, privacyPage,
                        new BooleanCallback() {
                            @Override
                            public void onResult(boolean consent) {
                                // Record whether the privacy notice was accepted
                                AppUtils.getPreferences(Ramadhan.this).edit().putBoolean("tusua_mapene_privacy", consent).apply();
                            }
                        });
            }
        });

        titleText = findViewById(R.id.title);
        headingText = findViewById(R.id.heading);
        coverImage = findViewById(R.id.cover);
        // Declared final so the close-payments listener below can hide it.
        final CardView buyBundleButton = findViewById(R.id.buy_bundle);

        AppUtils.getPreference(Ramadhan.this, "language", "sw").equals("sw");

        if (getIntent().hasExtra("content")) {
            getIntent().getStringExtra("content");
        }

        // Each extra is applied only when present; otherwise the layout's own text or image stays.
        if (getIntent().hasExtra("title")) {
            titleText.setText(getIntent().getStringExtra("title"));
        }

        if (getIntent().hasExtra("heading")) {
            headingText.setText(getIntent().getStringExtra("heading"));
        }

        if (getIntent().hasExtra("cover")) {
            // If "cover" is present but not stored as an int, Bundle returns the given default, so
            // soka_letu_cover is shown.
            coverImage.setImageResource(getIntent().getIntExtra("cover", R.mipmap.soka_letu_cover));
        }


        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = AppUtils.getPreference(Ramadhan.this, "language", "sw").equals("sw") ?
                        "ramadhan_terms_sw.text" :
                        "ramadhan_terms.text";
                AppUtils.showTermsDialog(Ramadhan.this, key);
            }
        });

        findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = AppUtils.getPreference(Ramadhan.this, "language", "sw").equals("sw") ?
                        "ramadhan_faq_sw.text" :
                        "ramadhan_faq.text";
                AppUtils.showTermsDialog(Ramadhan.this, key);
            }
        });

        findViewById(R.id.getbundles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offer key is fixed; this screen passes no per-launch value to the
                // notification.
                AppUtils.openBundleNotification(
                        Ramadhan.this,
                        "ramadhan_offer"
                );
            }
        });


        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Objects.requireNonNull(Ramadhan.this);
                // Only the visibility changes and nothing is stored, so the card shows again the
                // next time the screen is created.
                buyBundleButton.setVisibility(View.GONE);
            }
        });


    }
}
