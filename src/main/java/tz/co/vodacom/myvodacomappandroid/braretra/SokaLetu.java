/*
 * Activity for a promotional subscription page that takes its title, heading and cover from the
 * launching intent and opens with a privacy consent dialog. The subscribe button dials a USSD
 * code. The terms and FAQ buttons show text whose file name arrives as an intent extra, and the
 * close button finishes the activity.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.BooleanCallback;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

public class SokaLetu extends AppCompatActivity
{
	public TextView titleText;
	public TextView  headingText;
	public ImageView coverImage;
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.soka_letu);
		
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {
		    	   finish();
		       }
		   });

        titleText = (TextView) findViewById(R.id.title);
        headingText = (TextView) findViewById(R.id.heading);
        coverImage = (ImageView) findViewById(R.id.cover);
		
        AppUtils.getPreference(this, "language", "sw").equals("sw");

        String fileName = "";
		
		if(getIntent().hasExtra("content")) {
			 fileName = getIntent().getStringExtra("content");
        }

		
		if(getIntent().hasExtra("title")){
            titleText.setText(getIntent().getStringExtra("title"));
        }
        if(getIntent().hasExtra("heading")){
            headingText.setText(getIntent().getStringExtra("heading"));
        }

        if(getIntent().hasExtra("cover")){
            // The fallback image only matters when a cover extra exists but holds no int, because
            // hasExtra has already confirmed the extra is there.
            coverImage.setImageResource(getIntent().getIntExtra("cover",R.mipmap.soka_letu_cover));
        }
		
		
		AppUtils.getPreference(this, "language", "sw").equals("sw");

        // The consent flag soka_letu_privacy is stored as true whatever boolean the callback is
        // given.
        AppUtils.showTermsWithConsent(this,"soka_letu_privacy.text", new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                AppUtils.getPreferences(SokaLetu.this).edit().putBoolean("soka_letu_privacy", true).apply();
            }
        });
		findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                 // Uri.encode turns # into %23, giving *149*84%23. An unencoded # would mark the
                 // start of a fragment if the string is placed in a URI.
                 String ussd = "*149*84" + Uri.encode("#");
                AppUtils.callNumber(SokaLetu.this,ussd);
		       }
		   });
		
		findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                  // With no terms extra the tap does nothing; the FAQ button below follows the
                  // same rule.
                  if (getIntent().hasExtra("terms")){
                      AppUtils.showTermsDialog(SokaLetu.this,getIntent().getStringExtra("terms"));
                  }
		       }
		   });
		
		findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                 if (getIntent().hasExtra("faqs")) {
                     AppUtils.showTermsDialog(SokaLetu.this, getIntent().getStringExtra("faqs"));
                 }

            }
        });
	}

}
