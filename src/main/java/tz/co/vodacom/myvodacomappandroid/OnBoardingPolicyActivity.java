/*
 * Records that the user accepted the policy when the get-started view is tapped, and resets stored
 * login state so the next flow starts logged out and first-time. It then checks the active
 * network. Only a connected mobile-data network leads to autoLogin, which posts an empty JSON body
 * to the customer-login endpoint and hands the reply to OnboardingPolicyCallback with this
 * activity. Any other case, including Wi‑Fi or no network, opens LoginPageActivity and finishes
 * this one.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import org.json.JSONObject;

import app.callbacks2.OnboardingPolicyCallback;

import network.ApiRequest;

public class OnBoardingPolicyActivity extends AppCompatActivity {
    public ServerActivity server;

    public SharedPreferences prefs;

    public LinearLayout getStartedButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_on_boarding_policy);

        prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        getStartedButton = findViewById(R.id.linear_layout_get_started);

        // ServerActivity wraps the same "sharedPrefs" file, so the save calls in the click handler
        // write where the other screens read.
        this.server = new ServerActivity(prefs);

        // onClick
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These five writes happen before the network check, so the login state is cleared
                // whether auto login or the login page follows.
                server.saveBoolean("isPolicyAccepted",true); // references the shared preference
                server.saveString("userMsisdn","");
                server.saveString("userToken","");
                server.saveBoolean("isLoggedIn",false);
                server.saveBoolean("isFirstTime",true);


                // Check if a mobile data connection is active
                boolean connected = false;

                ConnectivityManager connMgr = (ConnectivityManager) OnBoardingPolicyActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
                if (activeInfo != null && activeInfo.isConnected()) {
                    // Only the active network is checked, so a phone on Wi‑Fi with mobile data
                    // also switched on leaves connected false and goes to the login page.
                    connected = activeInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                } else {
                    String.valueOf(activeInfo);
                }
                // Mobile data connection is available
                if(connected) {
                    // try automatic login
                    OnBoardingPolicyActivity.this.autoLogin();
                }else{

                    // redirect to the login activity
                    Intent i = new Intent(OnBoardingPolicyActivity.this, LoginPageActivity.class);
                    OnBoardingPolicyActivity.this.startActivity(i); // activity is started with object this
                    OnBoardingPolicyActivity.this.finish();
                }

            }
        });

    }

    private void autoLogin() {

        // The request carries no fields, and this activity is not finished on this path, so the
        // callback receives an activity that is still open.
        final String requestOtpUrl = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "auth/customer-login");
        JSONObject params = new JSONObject();

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder(requestOtpUrl);
        apiRequestBuilder.addHeaders("Content-Type", "application/json");
        apiRequestBuilder.addJsonObjectBody(params);
        apiRequestBuilder.priority = Priority.LOW;

        ApiRequest apiRequest = new ApiRequest(apiRequestBuilder);
        OnboardingPolicyCallback callback = new OnboardingPolicyCallback(this);
        apiRequest.getAsJsonObject(callback);

    }
}
