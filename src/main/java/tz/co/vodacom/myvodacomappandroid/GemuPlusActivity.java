/*
 * Presents a game subscription offer with buttons to close the screen, open the offer's site in a
 * browser, start a subscription text message, and read the FAQs or terms in the user's language.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.AppUtils;

import com.vodacom.tz.R;

public class GemuPlusActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gemu_plus);

        findViewById(R.id.close).setOnClickListener(v -> finish());

        findViewById(R.id.explore).setOnClickListener(v -> {

            Intent browser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://games.example/0008Lq"));
            startActivity(browser);
        });

        findViewById(R.id.subscribe).setOnClickListener(v -> {
            Uri uri = Uri.parse("smsto:12345");
            // ACTION_SENDTO opens an SMS app with the recipient and body filled in; the message is
            // sent only if the user confirms it there.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
            smsIntent.putExtra("sms_body", "GAME");
            startActivity(smsIntent);
        });

        findViewById(R.id.faqs).setOnClickListener(v -> {
            // An unset language preference counts as "sw", so the Swahili file is shown by
            // default, and any other value picks the non-Swahili file.
            String language = AppUtils.getPreference(this, "language", "sw");
            String text = language.equals("sw") ? "gemu_plus_faq_sw.text" : "gemu_plus_faq.text";
            AppUtils.showTermsDialog(GemuPlusActivity.this, text);
        });

        findViewById(R.id.terms).setOnClickListener(v -> {
            String language = AppUtils.getPreference(this, "language", "sw");
            String text = language.equals("sw") ? "gemu_plus_terms_sw.text" : "gemu_plus_terms.text";
            AppUtils.showTermsDialog(GemuPlusActivity.this, text);
        });
    }

}
