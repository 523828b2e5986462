/*
 * Shows the Afya Call screen. On creation it reads the stored user number, posts it as JSON with
 * the user's token to the afya-call/status endpoint, and passes the reply to an f0_2 built with
 * this activity. It also opens the privacy consent dialog at once and records acceptance in
 * preferences. Its buttons close the screen, show terms or FAQs in the chosen language, open the
 * two bundle screens or dial a fixed number. All work is set up in onCreate, and no state is kept
 * in fields.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.RequestUrls;

import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.google.android.gms.measurement.internal.f0_2;
import com.vodacom.tz.R;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.AfyaCallBundleTypes;
import tz.co.vodacom.myvodacomappandroid.AfyaCallBundlesActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class AfyaCall extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.afya_call);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no saved number the default is an empty string, so the status request still goes
        // out, with an empty msisdn.
        String msisdn = AppUtils.getPreference(this, "userMsisdn", "");


        JSONObject jsonObject = new JSONObject();
        // With a literal key and a String value put does not throw here; the catch only prints a
        // trace.
        try {
            jsonObject.put("msisdn", msisdn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String token = ServerActivity.getUserToken(this);

        String api = RequestUrls.onBaseUrl(new StringBuilder(), "afya-call/status");


        // Request the user's Afya Call status
        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(api);
        // The token is sent as the whole Authorization value; no scheme prefix is added here.
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(this));

        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.setJsonObjectBody(jsonObject);

        // LOW tells the networking library to schedule this status check behind requests with a
        // higher priority.
        requestBuilder.priority = Priority.LOW;

        new ApiRequest<>(requestBuilder).execute(new f0_2(this));


        TextView titleView = (TextView) findViewById(R.id.title);
        TextView headingView = (TextView) findViewById(R.id.heading);
        ImageView coverView = (ImageView) findViewById(R.id.cover);


        // The language preference defaults to "sw", so Swahili is chosen unless another code has
        // been stored.
        String lang = AppUtils.getPreference(this, "language", "sw");

        boolean isSwahili = lang.equals("sw");


        // The callback writes true under the preference key series_zetu_privacy once the user
        // consents.
        AppUtils.showTermsWithConsent(this, "afyacall_privacy.html",from ->{
            AppUtils.getPreferences(this).edit().putBoolean("series_zetu_privacy",true).apply();
        });

        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The language is read again at click time, so a change made after the screen
                // opened still picks the matching file: "sw" gives the Swahili terms and any other
                // value gives the English file.
                String lang = AppUtils.getPreference(AfyaCall.this, "language", "sw");

                boolean isSwahili = lang.equals("sw");

                AppUtils.showTermsDialog(AfyaCall.this, isSwahili ? "afyacall_tncsw.html" : "afyacall_tnc.html");

            }
        });

        findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lang = AppUtils.getPreference(AfyaCall.this, "language", "sw");

                boolean isSwahili = lang.equals("sw");

                // The FAQ file follows the same rule: "sw" picks the Swahili page and anything
                // else the English one.
                AppUtils.showTermsDialog(AfyaCall.this, isSwahili ? "afyacall_faqsw.html" : "afyacall_faq.html");
            }
        });

        findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Subscribe opens AfyaCallBundlesActivity and buy_direct opens
                // AfyaCallBundleTypes, and neither passes any extras.
                Intent intent = new Intent(AfyaCall.this, AfyaCallBundlesActivity.class);
                startActivity(intent);

            }
        });

        findViewById(R.id.call_ivr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the fixed number through AppUtils.callNumber.
                AppUtils.callNumber(AfyaCall.this, "0900000000");
            }
        });

        findViewById(R.id.buy_direct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AfyaCall.this, AfyaCallBundleTypes.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String lang = AppUtils.getPreference(AfyaCall.this, "language", "sw");

                boolean isSwahili = lang.equals("sw");

                // This shows the same dialog with the same preference key as the one opened in
                // onCreate, so accepting again only rewrites true.
                AppUtils.showTermsWithConsent(AfyaCall.this, "afyacall_privacy.html",   from ->{
                    AppUtils.getPreferences(AfyaCall.this).edit().putBoolean("series_zetu_privacy",true).apply();
                });

            }
        });


    }
}
