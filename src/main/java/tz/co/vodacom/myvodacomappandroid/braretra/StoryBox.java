/*
 * Activity for a story subscription page. On open it shows a privacy consent dialog, then fills
 * the title, heading and cover from intent extras. The subscribe button dials a fixed number, and
 * the terms and FAQ buttons open dialogs whose file names are taken from the launching intent at
 * click time. The close button finishes the activity.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import callbacks.BooleanCallback;

import com.vodacom.tz.R;

import app.ui2.AppUtils;

public class StoryBox extends AppCompatActivity
{
	public TextView	  titleText;
	public TextView	  headingText;
	public ImageView coverImage;

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.story_box);

        AppUtils.getPreference(this, "language", "sw").equals("sw");

        // The consent dialog is requested before any view is looked up. Its callback saves true
        // under the key tusua_mapene_privacy, whatever result it is given; TheBest and TusuaMapene
        // write the same key.
        AppUtils.showTermsWithConsent(StoryBox.this, "story_box_privacy.text", new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                AppUtils.getPreferences(StoryBox.this).edit().putBoolean("tusua_mapene_privacy", true).apply();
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
            // Because hasExtra is checked first, the fallback image is used only if the cover
            // extra holds a non-int value.
            coverImage.setImageResource(getIntent().getIntExtra("cover",R.mipmap.soka_letu_cover));
        }
		
		findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                 AppUtils.callNumber(StoryBox.this,"0900000002");
		       }
		   });
		
		findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                // With no terms extra the tap is ignored; the FAQ button below behaves the same
                // way.
                if (getIntent().hasExtra("terms")){
                    AppUtils.showTermsDialog(StoryBox.this,getIntent().getStringExtra("terms"));
                }
		       }
		   });
		
		findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                if (getIntent().hasExtra("faqs")){
                    AppUtils.showTermsDialog(StoryBox.this,getIntent().getStringExtra("faqs"));
                }
		       }
		   });
	}

}
