/*
 * Activity for one subscription page. It fills its header from intent extras, asks for privacy
 * consent when it opens, and wires four buttons: close, dial, terms and FAQ. The launching intent
 * is read again at each click, so its extras decide which terms and FAQ files open. When an extra
 * is absent, the matching view keeps its layout default and the matching button does nothing.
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

public class SeriesZetu extends AppCompatActivity
{
	public TextView	  titleText;
	public TextView	  headingText;
	public ImageView 	  coverImage;

	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.series_zetu);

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

        // Shows the consent text from the named file. The flag series_zetu_privacy is saved as
        // true whatever boolean the callback receives, and apply() writes it asynchronously.
        AppUtils.showTermsWithConsent(this,"series_zetu_privacy.text", new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                AppUtils.getPreferences(SeriesZetu.this).edit().putBoolean("series_zetu_privacy", true).apply();
            }
        });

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

        // hasExtra already guards the call, so the fallback cover only applies when the extra
        // exists but does not hold an int.
        if(getIntent().hasExtra("cover")){
            coverImage.setImageResource(getIntent().getIntExtra("cover",R.mipmap.soka_letu_cover));
        }
		
		findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {


                 // Dials a fixed number through the shared helper; no intent extra changes it.
                 AppUtils.callNumber(SeriesZetu.this,"0900000001");
		       }
		   });
		
		findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                  // The dialog's file name is read from the extra at click time; with no terms
                  // extra the tap is ignored, and the FAQ button below behaves the same way.
                  if (getIntent().hasExtra("terms")){
                      AppUtils.showTermsDialog(SeriesZetu.this,getIntent().getStringExtra("terms"));
                  }
		       }
		   });
		
		findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                 if (getIntent().hasExtra("faqs")) {
                     AppUtils.showTermsDialog(SeriesZetu.this, getIntent().getStringExtra("faqs"));
                 }

		       }
		   });
	}

}
