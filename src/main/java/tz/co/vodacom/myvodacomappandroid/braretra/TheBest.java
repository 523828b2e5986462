/*
 * Activity for a subscription page that asks for privacy consent as soon as it is created and then
 * fills its header views from intent extras. Subscribing dials a USSD code. The terms and FAQ
 * buttons open dialogs for file names passed in the intent, and close finishes the activity.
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

public class TheBest extends AppCompatActivity
{
	public TextView	  titleText;
	public TextView	  headingText;
	public ImageView coverImage;

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.the_best);

        AppUtils.getPreference(this, "language", "sw").equals("sw");

        // Stores the callback's own boolean under tusua_mapene_privacy, a key StoryBox and
        // TusuaMapene also write, so the latest answer saved by any of them is the one kept.
        AppUtils.showTermsWithConsent(TheBest.this, "the_best_privacy.text", new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                AppUtils.getPreferences(TheBest.this).edit().putBoolean("tusua_mapene_privacy", result).apply();
            }
        });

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
            // The fallback resource only applies when the cover extra is present but not an int.
            coverImage.setImageResource(getIntent().getIntExtra("cover",R.mipmap.soka_letu_cover));
        }
		
		
		findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                 // Uri.encode turns the trailing # into %23, so the dial string is *149*75%23 and
                 // the hash cannot be taken as a fragment marker.
                 String ussd = "*149*75"+ Uri.encode("#");
                AppUtils.callNumber(TheBest.this,ussd);
		       }
		   });
		
		findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                // Nothing happens on tap when the terms extra is absent, and the same holds for
                // faqs below.
                if (getIntent().hasExtra("terms")){
                    AppUtils.showTermsDialog(TheBest.this,getIntent().getStringExtra("terms"));
                }
		       }
		   });
		
		findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                if (getIntent().hasExtra("faqs")){
                    AppUtils.showTermsDialog(TheBest.this,getIntent().getStringExtra("faqs"));
                }
		       }
		   });
	}

}
