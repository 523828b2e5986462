/*
 * Activity for a ticketing page whose texts follow the language preference: the consent, terms and
 * FAQ files each have an sw variant and a default variant. Consent is asked for in onCreate and
 * the answer is stored. The terms and FAQ dialogs pick their file when tapped, and two buttons
 * both open the same website in an external viewer through ACTION_VIEW.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.BooleanCallback;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

public class TiketiFastaActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiketi_fasta);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleText = (TextView) findViewById(R.id.title);
        TextView headingText = (TextView) findViewById(R.id.heading);
        ImageView coverImage = (ImageView) findViewById(R.id.cover);

        // The sw html file is picked only when the stored language equals sw; any other value,
        // such as en, gets the default file.
        String file = (AppUtils.getPreference(this, "language", "sw").equals("sw")) ? "ticketfasta_privacy_sw.html" : "ticketfasta_privacy.html";
        AppUtils.showTermsWithConsent(this, file, new BooleanCallback() {
            @Override
            public void onResult(boolean consent) {
                // The given consent is saved under series_zetu_privacy, a key SeriesZetu also
                // writes.
                AppUtils.getPreferences(TiketiFastaActivity.this).edit().putBoolean("series_zetu_privacy", consent).apply();
            }
        });

        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language is read at click time, so a change made while this screen is open
                // is picked up by the next tap; the FAQ button works the same way.
                String file = (AppUtils.getPreference(TiketiFastaActivity.this, "language", "sw").equals("sw")) ? "ticketfasta_tnc_sw.text" : "ticketfasta_tnc.text";
                AppUtils.showTermsDialog(TiketiFastaActivity.this, file);
            }
        });

        findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String file = (AppUtils.getPreference(TiketiFastaActivity.this, "language", "sw").equals("sw")) ? "ticketfasta_faq_sw.text" : "ticketfasta_faq.text";
                AppUtils.showTermsDialog(TiketiFastaActivity.this, file);
            }
        });
        findViewById(R.id.website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent web = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.ticketfasta.co.tz"));
                startActivity(web);
            }
        });

        findViewById(R.id.buy_direct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same URL as the website button, so both buttons lead to one page. If
                // no app can handle ACTION_VIEW, startActivity throws ActivityNotFoundException.
                Intent web = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.ticketfasta.co.tz"));
                startActivity(web);
            }
        });

    }

}
