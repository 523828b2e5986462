/*
 * Info screen with four actions: close finishes it, subscribe opens an external web page, and the
 * FAQ and terms buttons open a text dialog. The dialog's file name is chosen from the stored
 * language preference at each tap, so a language change applies without reopening the screen.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

public class ChekechaMkwanjaActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chekecha_mkwanja);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web address lets the system choose an app to open it, and
                // this screen stays open underneath.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://lottery-game.example/"));
                startActivity(browserIntent);
            }
        });

        findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String file;
                // Only the exact value "sw" picks the Swahili file, and "sw" is also the default
                // when nothing is stored; any other value, such as "en", picks the English file.
                if (AppUtils.getPreference(ChekechaMkwanjaActivity.this, "language", "sw").equals("sw")) {
                    file = "chekecha_faq_sw.text";
                } else {
                    file = "chekecha_faq_en.text";
                }
                AppUtils.showTermsDialog(ChekechaMkwanjaActivity.this, file);

            }
        });

        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String file;
                // Same language rule as the FAQ button, applied to the terms files.
                if (AppUtils.getPreference(ChekechaMkwanjaActivity.this, "language", "sw").equals("sw")) {
                    file = "chekecha_tnc_sw.text";
                } else {
                    file = "chekecha_tnc_en.text";
                }
                AppUtils.showTermsDialog(ChekechaMkwanjaActivity.this, file);
            }
        });


    }
}
