/*
 * Runs a login and account-lookup flow, and offers static helpers that build authorization header
 * values from stored tokens. An instance gets a context or SharedPreferences, an optional status
 * TextView and a nextStep string. sendPostRequest posts to a URL and hands the reply to
 * handleLoginResponse, which switches on nextStep. From "token" it saves the token, moves nextStep
 * to "home" and calls fetchCustomerAccount, whose reply goes to a ServerResponseCallback. In
 * "home", parseCustomerAccount stores the customer's name, msisdn, payment method and registration
 * status.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks2.ServerResponseCallback;

import listeners.JsonObjectCallback;

import network.ApiRequest;
import network.ApiResponse;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class ServerActivity extends AppCompatActivity {


    /**
     * Both endpoint URLs are computed once, when the class loads.
     */
    public static final String LOGIN_URL;
    public static final String DETAILS_URL;

    static {
        Constant.apiUrl();
        LOGIN_URL = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "auth/customer-login");
        Constant.apiUrl();
        DETAILS_URL = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/details");
    }

    public String nextStep;

    /**
     * Static and assigned by all three constructors, so every instance and readSpocToken share
     * whichever preferences were supplied last.
     */
    public static SharedPreferences preferences;
    public FragmentActivity context;
    public TextView nameView = null;

    /**
     * For callers that have an activity. The "sharedPrefs" file is opened from it, and context is
     * kept for getUserToken, navigation and the fallback in getMsisdn.
     */
    public ServerActivity(FragmentActivity context, TextView nameView, String nextStep) {
        this.context = context;
        preferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String model = Build.MODEL;
        final String version = Build.VERSION.RELEASE;

        this.nameView = nameView;
        this.nextStep = nextStep;

    }

    /**
     * context stays null here; preferences comes straight from pref.
     */
    public ServerActivity(SharedPreferences pref, TextView nameView, String nextStep) {
        preferences = pref;
        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String model = Build.MODEL;
        final String version = Build.VERSION.RELEASE;

        this.nameView = nameView;
        this.nextStep = nextStep;

    }

    /**
     * With nextStep "default", handleLoginResponse takes its default branch and opens
     * LoginPageActivity for any reply. nameView stays null.
     */
    public ServerActivity(SharedPreferences pref) {
        preferences = pref;

        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String model = Build.MODEL;
        final String version = Build.VERSION.RELEASE;

        this.nextStep = "default";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
    }

    /**
     * Posts an empty JSON object to LOGIN_URL, and the reply is handled according to nextStep. Any
     * exception raised while sending is swallowed.
     */
    public ApiResponse sendLoginRequest() {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.toString();
            String LOGIN_URL = ServerActivity.LOGIN_URL;
            getRawMsisdn();
            sendPostRequest(LOGIN_URL, requestParams, nameView);
        } catch (Exception e) {

        }

        return null;
    }

    public void saveString(String str, String value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(str, value);
        // commit writes synchronously before returning, so the value is stored by the time the
        // next step of the flow runs.
        edit.commit();
    }

    public void saveBoolean(String str, boolean value) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(str, value);
        edit.commit();
    }

    public String getPreference(String pref, String def) {
        return preferences.getString(pref,def);
    }

    public void sendPostRequest(String url, JSONObject requestparams, TextView nameView) {
        // nameView must not be null. It serves as a status line: it shows the method name while
        // the request runs and a retry message on error.
        nameView.setText("sendPostRequest");


        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder(url);
        request.addHeader("Authorization", getUserToken(context));
        // Carries the stored msisdn, or an empty string when none is saved.
        request.addHeader("VODA-HEADER", getRawMsisdn());
        request.addHeader("Content-Type", "application/json");
        request.setBody(requestparams);
        request.priority = Priority.LOW;
        ApiRequest controller = new ApiRequest<>(request);

        controller.getJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError anError) {
                nameView.setText("FAILED TRY AGAIN: ");
                anError.getMessage();

            }

            @Override
            public void onResponse(JSONObject response) {

                response.toString();

                handleLoginResponse(response);
            }

        });
    }

    public void handleLoginResponse(final JSONObject response) {
        Activity context = this.context;
        try {
            // "token" saves the token and advances to "home", so a later call with the account
            // reply takes the parsing branch. "customerAccountDetails" does nothing. Any other
            // value, including "default", opens LoginPageActivity and finishes the current
            // activity.
            switch (nextStep) {
                case "token":
                    String token = response.getString("token");

                    saveString("userToken", token);
                    // nextStep must change before fetchCustomerAccount so that the account reply
                    // is parsed rather than searched for a token again.
                    nextStep = "home";
                    fetchCustomerAccount();
                    break;

                case "customerAccountDetails":
                    break;

                case "home":
                    parseCustomerAccount(response);
                    break;

                default:
                    context.startActivity(new Intent(context, LoginPageActivity.class));
                    context.finish();
            }
        } catch (Exception e) {
            if (nameView != null) {
                nameView.setText("FAILED TRY AGAIN: ");
            }
        }
    }

    /**
     * A GET carrying only the bearer token and content type; no VODA-HEADER is added, unlike
     * sendPostRequest.
     */
    public void fetchCustomerAccount() {
        String url = DETAILS_URL;

        ApiRequest.GetRequestBuilder request = new ApiRequest.GetRequestBuilder(url);

        request.addHeader("Authorization", getUserToken(context));
        request.addHeader("Content-Type", "application/json");
        request.priority = Priority.LOW;
        ApiRequest controller = new ApiRequest<>(request);

        controller.getJsonObject(new ServerResponseCallback(this, nameView));
    }

    public static String getUserToken(Context context){
        String userToken="";
        try {
            // With no saved token the result is "Bearer " with nothing after it. If reading fails,
            // the catch leaves an empty string.
            userToken = "Bearer " + AppUtils.getPreferences(context).getString("userToken", "");
        } catch (Exception e) {}

        return userToken;
    }

    public static String getSpocToken(Context context){
        String userToken="";
        try {
            userToken = "Bearer-spoc " + AppUtils.getPreferences(context).getString("spocUserToken", "");
        } catch (Exception e) {}

        return userToken;
    }

    public static String getCpmToken(Context context){
        String userToken = "";
        try {
            userToken = "Bearer-cpm " + AppUtils.getPreferences(context).getString("cpmUserToken", "");
        } catch (Exception e) {}

        return userToken;
    }

    /**
     * Reads the static preferences instead of taking a context, so a ServerActivity must have been
     * constructed first. Otherwise the access throws and an empty string is returned.
     */
    public static String readSpocToken(){
        String userToken="";
        try {
            userToken = "Bearer-spoc " + preferences.getString("spocUserToken", "");
        } catch (Exception e) {}

        return userToken;
    }

    /**
     * Drops the first three characters of the stored number, keeps the next nine and prefixes "0".
     * For example, "123456789012" becomes "0456789012". The stored value needs at least 12
     * characters or substring throws.
     */
    public String getFormattedMsisdn() {
        String msisdn = getMsisdn();

        if (!TextUtils.isEmpty(msisdn)) {
            msisdn = msisdn.substring(3, 12);

            msisdn = "0" + msisdn;

            return msisdn;
        } else {
            return "";
        }
    }

    public String getRawMsisdn() {
        String msisdn = getMsisdn();

        if (!TextUtils.isEmpty(msisdn)) {
            return msisdn;
        } else {
            return "";
        }
    }

    public final String getMsisdn() {
        String msisdn = "";
        try {
            // Falls back to the activity's "sharedPrefs" file when preferences is unset. If
            // context is also null, the exception is caught and an empty msisdn is returned.
            if (preferences == null)
                preferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

            msisdn = preferences.getString("userMsisdn", "");
        } catch (Exception e2) {
            return msisdn;
        }
        return msisdn;
    }

    /**
     * Builds the display name from
     * parts.billingAccount[0].roles.payer.contact[0].contactPerson.individualName as first name, a
     * space, then family name. Each step runs in order, and a missing field stops parsing at that
     * point while values saved before it stay saved.
     */
    public void parseCustomerAccount(JSONObject response) {
        try {
            JSONArray billingAccountList = response.getJSONObject("parts").getJSONArray("billingAccount");
            JSONArray contactArray = billingAccountList.getJSONObject(0).getJSONObject("roles").getJSONObject("payer").getJSONArray("contact");
            JSONObject contactPerson = contactArray.getJSONObject(0).getJSONObject("contactPerson");
            JSONObject individualName = contactPerson.getJSONObject("individualName");
            String name =
                    (String) individualName.get("firstName") + " " + (String) individualName.get("familyName");


          saveString("customerName", name);
          saveBoolean("isFirstTime", false);

          // A null nameView throws here after the name and isFirstTime have already been saved,
          // which skips the msisdn and category steps.
          nameView.setText(name);

            JSONArray customerIds = response.getJSONArray("id");
            for (int acc = 0; acc < customerIds.length(); acc++){
                String scheme = customerIds.getJSONObject(acc).getString("schemeName");
                if (scheme.equals("msisdn")){
                    saveString("userMsisdn", customerIds.getJSONObject(acc).getString("value"));
                    // Only the first id entry with schemeName "msisdn" is stored.
                    break;
                }
            }

            JSONArray categoryArr = response.getJSONArray("category");
            categoryArr.toString();
            String category = "";
            // Entries with the same listName overwrite earlier saves, so the last paymentMethod or
            // regStatus entry wins. Other list names are ignored.
            for (int acc = 0; acc < categoryArr.length(); acc++){
                category = categoryArr.getJSONObject(acc).getString("listName");
                if (category.equals("paymentMethod")){
                    saveString("paymentMethod", categoryArr.getJSONObject(acc).getString("value"));
                } else if (category.equals("regStatus")) {
                    saveString("regStatus", categoryArr.getJSONObject(acc).getString("value"));
                }
            }


        } catch (Exception e) {

        }
    }
}
