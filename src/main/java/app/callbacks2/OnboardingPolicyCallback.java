/*
 * Finishes the onboarding step after the policy request. A reply with a "token" stores the token,
 * the msisdn and a logged-in flag in the activity's prefs, then opens the home page. A reply
 * without a token, a failure while storing, or a network error opens the login page instead. Every
 * path closes this screen.
 */
package app.callbacks2;

import android.content.Intent;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.LoginPageActivity;
import tz.co.vodacom.myvodacomappandroid.OnBoardingPolicyActivity;

public class OnboardingPolicyCallback implements JsonObjectCallback {
    private final OnBoardingPolicyActivity activity;

    public OnboardingPolicyCallback(OnBoardingPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        // Any error code goes straight to login; nothing is shown or logged.
        Intent loginPageIntent = new Intent(activity, LoginPageActivity.class);
        activity.startActivity(loginPageIntent);
        activity.finish();
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.has("token")) {
            try {
                String userToken = response.getString("token");
                activity.prefs.edit().putString("userToken", userToken).apply();
                // If msisdn is missing, getString throws after userToken is saved. The exception
                // is caught, the saved token is removed, and the login screen opens.
                activity.prefs.edit().putString("userMsisdn", response.getString("msisdn")).apply();
                // Set only after both the token and the msisdn have been read and stored.
                activity.prefs.edit().putBoolean("isLoggedIn", true).apply();
                AppUtils.showSuccessMessage(activity, "Login request was successful");
                Intent homePage = new Intent(activity, HomePageActivity.class);
                activity.startActivity(homePage);
                activity.finish();
            } catch (Exception e) {
                e.toString();
                // Only userToken is removed. A userMsisdn or isLoggedIn written before a later
                // failure stays in prefs.
                activity.prefs.edit().remove("userToken").apply();
                Intent loginPage = new Intent(activity, LoginPageActivity.class);
                activity.startActivity(loginPage);
                activity.finish();
            }
        } else {
            Intent loginPage = new Intent(activity, LoginPageActivity.class);
            activity.startActivity(loginPage);
            activity.finish();
        }
    }
}
