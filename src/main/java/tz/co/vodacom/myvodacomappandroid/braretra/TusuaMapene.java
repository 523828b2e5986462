/*
 * Activity for a promotional bundle page that asks for privacy consent on open and lets the user
 * review it again from a privacy button, saving each answer under one preference key. Header views
 * come from intent extras, while the terms and FAQ files are chosen by the language preference at
 * click time. Subscribe dials a USSD code, and the bundle card opens a list of bundle types. The
 * ticket button builds a fixed bundle category and hands it to the purchase description screen
 * flagged as a ticket.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import callbacks.BooleanCallback;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.BuyBundleDescriptionTusuaActivity;
import tz.co.vodacom.myvodacomappandroid.TusuaMapeneBundleTypes;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

import app.ui2.AppUtils;

public class TusuaMapene extends AppCompatActivity
{
	public TextView	  titleText;
	public TextView	  headingText;
	public ImageView coverImage;
	/**
	 * Card that opens the bundle type list; it is looked up in onCreate before its listener is
	 * attached.
	 */
	public CardView buyBundleCard;
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tusua_mapene);

        AppUtils.getPreference(this, "language", "sw").equals("sw");
        AppUtils.showTermsWithConsent(TusuaMapene.this, "tusua_mapene_privacy.text", new BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                // Stores the callback's boolean, so declining writes false over any earlier true.
                AppUtils.getPreferences(TusuaMapene.this).edit().putBoolean("tusua_mapene_privacy", result).apply();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

		     @Override
		      public void onClick(View arg0) {
		    	   finish();
		       }
		   });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Shows the same consent text again and overwrites tusua_mapene_privacy with the
                // new answer, so the user can change an earlier choice.
                AppUtils.showTermsWithConsent(TusuaMapene.this, "tusua_mapene_privacy.text", new BooleanCallback() {
                    @Override
                    public void onResult(boolean result) {
                        AppUtils.getPreferences(TusuaMapene.this).edit().putBoolean("tusua_mapene_privacy", result).apply();
                    }
                });
            }
        });

        titleText = (TextView) findViewById(R.id.title);
        headingText = (TextView) findViewById(R.id.heading);
        coverImage = (ImageView) findViewById(R.id.cover);
        buyBundleCard = findViewById(R.id.buy_bundle);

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
            coverImage.setImageResource(getIntent().getIntExtra("cover",R.mipmap.soka_letu_cover));
        }
		
		
		findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                 // Uri.encode turns # into %23, so the string handed on is *149*01*01%23, with no
                 // raw hash left to be read as a fragment marker.
                 String ussd = "*149*01*01"+Uri.encode("#");
                AppUtils.callNumber(TusuaMapene.this,ussd);
		       }
		   });
		
		findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {
                 // Picks the -sw file only when the language preference equals sw. For example, sw
                 // gives tusua_mapene_terms-sw.text and en gives tusua_mapene_terms.text; the FAQ
                 // button below follows the same rule.
                 String fileName  = ( AppUtils.getPreference(TusuaMapene.this, "language", "sw").equals("sw"))?"tusua_mapene_terms-sw.text":"tusua_mapene_terms.text";

                AppUtils.showTermsDialog(TusuaMapene.this,fileName);
		       }
		   });
		
		findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {

		     @Override
		     public void onClick(View arg0) {

                String fileName  = ( AppUtils.getPreference(TusuaMapene.this, "language", "sw").equals("sw"))?"tusua_mapene_faqs-sw.text":"tusua_mapene_faqs.text";

                AppUtils.showTermsDialog(TusuaMapene.this,fileName);

		       }
		   });

        buyBundleCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TusuaMapene.this, TusuaMapeneBundleTypes.class);
                startActivity(i);
            }
        });

        findViewById(R.id.buy_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                	// The category is built inside the handler, so every tap starts from new,
                	// empty validity and payment lists and earlier taps add no entries.
                	BundleCategoryModel mbundleModel = new BundleCategoryModel("cheka_zogo",getString(R.string.accept), "tusua", new ArrayList<BundleValidityModel>(), new ArrayList<PaymentModel>());
                	mbundleModel.setBuy_for_friend(false);
                	// The next screen receives one daily validity, then Airtime and one other
                	// payment method, each built with 1.
                	BundleValidityModel bundleValidityModel = new BundleValidityModel("Daily", "daily");
                	mbundleModel.getValidity().add(bundleValidityModel);
                	mbundleModel.getPaymentModels().add(new PaymentModel("Airtime", 1));
                	mbundleModel.getPaymentModels().add(new PaymentModel("M-Pesa", 1));

                    Intent intent = new Intent(TusuaMapene.this, BuyBundleDescriptionTusuaActivity.class);
                    // The model travels as the category extra, and ticket is set to true for the
                    // receiving screen to read.
                    intent.putExtra("category", mbundleModel);
                    intent.putExtra("ticket", true);
                    startActivity(intent);

                }
            }
        });
	}

}
