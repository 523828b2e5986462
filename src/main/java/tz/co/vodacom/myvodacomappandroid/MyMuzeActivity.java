/*
 * Presents an information screen for a subscription service, with five actions: close, open the
 * service's website, start an SMS subscription, and show the FAQ or the terms in a dialog. The FAQ
 * and terms buttons choose a Swahili or a default text file from the stored language preference.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

public class MyMuzeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_muze);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.explore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI lets the system choose a browser; startActivity
                // throws ActivityNotFoundException if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.mymuze.com/tz"));
                startActivity(intent);
            }
        });

        findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to that number,
                // with the sms_body text filled in; the user still has to send it.
                Uri uri = Uri.parse("smsto:15599");
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", "mymuze1");
                startActivity(intent);
            }
        });

        findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The language preference defaults to "sw" when unset; any other value, such as
                // "en", selects the non-Swahili file.
                String language = AppUtils.getPreference(MyMuzeActivity.this,"language","sw");
                String fileName = language.equals("sw") ? "my_muze_faq_sw.text" : "my_muze_faq.text" ;
                AppUtils.showTermsDialog(MyMuzeActivity.this,fileName);
            }
        });

        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String language = AppUtils.getPreference(MyMuzeActivity.this,"language","sw");
                String fileName = language.equals("sw") ? "mymaze_terms_sw.text" : "my_muze_terms.text" ;
                AppUtils.showTermsDialog(MyMuzeActivity.this,fileName);
            }
        });
    }


}
