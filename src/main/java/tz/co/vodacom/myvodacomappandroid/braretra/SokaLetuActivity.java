/*
 * Activity that shows a service page whose body is an HTML asset rendered in a WebView, with
 * header text and cover image supplied by intent extras. The asset name comes from the content
 * extra or a built-in default; the asset is read fully into a string and then loaded as a data
 * URL. The subscribe button branches on the title extra: it opens an in-app web page for two known
 * titles and dials a USSD code for a third title or when no title was passed. The terms and FAQ
 * buttons show dialogs named by extras.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;

import tz.co.vodacom.myvodacomappandroid.MVAAwebView;

import app.ui2.AppUtils;

public class SokaLetuActivity extends AppCompatActivity
{
	public TextView titleText;
	public TextView  headingText;
	public ImageView coverImage;
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soka_letu);
		
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {
		    	   finish();
		       }
		   });

        titleText = (TextView) findViewById(R.id.title);
        headingText = (TextView) findViewById(R.id.heading);
        coverImage = (ImageView) findViewById(R.id.cover);

        AppUtils.getPreference(SokaLetuActivity.this, "language", "sw").equals("sw");

		// Asset used when the launching intent carries no content extra.
		String fileName = "soka_letu.txt";


		
		if(getIntent().hasExtra("content")) {
			 fileName = getIntent().getStringExtra("content");
        }

        WebView wv = (WebView)findViewById(R.id.web);
        String html = "";
		AssetManager am = getAssets();
		 try {
			// ACCESS_BUFFER opens the asset to be read whole. Any IOException in this block, such
			// as one from a missing asset, skips the JavaScript setting and loadData, leaving the
			// WebView empty.
			InputStream is = am.open(fileName, AssetManager.ACCESS_BUFFER);
			if( is != null ) {   
		        StringWriter writer = new StringWriter();
				// Reads up to 1024 chars at a time until read returns -1, so a 2500-char asset
				// takes three reads (1024, 1024, 452), each appended to the writer.
				char[] buffer = new char[1024];
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
				 html = writer.toString();
		    }   
		    is.close();
		     
		     wv.getSettings().setJavaScriptEnabled(true); 
		     // loadData builds a data URL, so the HTML is percent-encoded first; characters such
		     // as # or % in the markup would otherwise be read as URL syntax.
		     wv.loadData(Uri.encode(html) , "text/html; charset=utf-8", "UTF-8");
		 } catch (IOException e) {
		 }
		
		if(getIntent().hasExtra("title")){
            titleText.setText(getIntent().getStringExtra("title"));
        }
        if(getIntent().hasExtra("heading")){
            headingText.setText(getIntent().getStringExtra("heading"));
        }

        if(getIntent().hasExtra("cover")){
            coverImage.setImageResource(getIntent().getIntExtra("cover",R.mipmap.soka_letu_cover));
        }
		
        
		
		findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                 if (getIntent().hasExtra("title")) {

                     // A title extra that matches none of the three literals leaves the click
                     // without effect.
                     if (getIntent().getStringExtra("title").equals("Magic Voice")) {

                         startActivity(new Intent(SokaLetuActivity.this, MVAAwebView.class).putExtra("title", "Magic Voice").putExtra ("page", "https://203.0.113.10/service"));

                     } else if (getIntent().getStringExtra("title").equals("Soka Letu")) {

                         String ussd = "*149*84" + Uri.encode("#");
                         AppUtils.callNumber(SokaLetuActivity.this, ussd);

                     } else if (getIntent().getStringExtra("title").equals("My Muze")) {

                         startActivity(new Intent(SokaLetuActivity.this, MVAAwebView.class).putExtra("title", "My Muze").putExtra("page", "https://www.mymuze.com/tz"));

                     }
                 } else {
                     // Without a title extra the button falls back to the USSD dial, with # sent
                     // as %23.
                     String ussd = "*149*84" + Uri.encode("#");
                     AppUtils.callNumber(SokaLetuActivity.this, ussd);
                 }
		       }
		   });
		
		findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                 if (getIntent().hasExtra("terms")) {
                     AppUtils.showTermsDialog(SokaLetuActivity.this, getIntent().getStringExtra("terms"));
                 }
		       }
		   });
		
		findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {


                 if (getIntent().hasExtra("faqs")){
                     AppUtils.showTermsDialog(SokaLetuActivity.this,getIntent().getStringExtra("faqs"));
                 }
		       }
		   });
	}

}
