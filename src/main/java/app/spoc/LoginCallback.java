/*
 * Handles the sign-in response for the SpocLogin screen. If the first object has an account and an
 * access token, the token and user names are stored in preferences, the inputs are cleared and
 * SpocHome opens. An account without a token opens OtpPageActivity instead, and no account shows
 * the incorrect-credentials message. Any request failure dismisses the dialog and shows a generic
 * retry message.
 */
package app.spoc;

import android.content.Intent;
import android.widget.EditText;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ArrayResponseListener;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.OtpPageActivity;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocHome;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocLogin;

public class LoginCallback implements ArrayResponseListener
{
    public final SpocLogin login;

    public LoginCallback(SpocLogin login) {
        this.login = login;
    }

    @Override
    public void onError(ANError error)
    {
        login.progressDialog.dismiss();
        error.getErrorBody();
        AppUtils.showErrorMessage(login, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONArray response)
    {
        response.toString();
        login.progressDialog.dismiss();
        // An empty array only dismisses the dialog, and a JSON error is ignored, so in both cases
        // the user sees no message.
        if(response.length() > 0) {
            try {
                JSONObject jsonObject = response.getJSONObject(0);
                if (!jsonObject.isNull("account")) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("account");
                    // Without an access token the account still has to be verified by OTP
                    if (!jsonObject.isNull("accessToken")) {
                        // Preference writes are applied one at a time. If a name key is missing,
                        // the token and any values written before it stay saved, and SpocHome is
                        // not opened.
                        AppUtils.saveSpocLoginTime(login);
                        AppUtils.getPreferences(login).edit().putString("spocUserToken", jsonObject.getString("accessToken")).apply();
                        login.userIdInput.setText("");
                        AppUtils.getPreferences(login).edit().putString("spocUserName", jsonObject2.getString("userName")).apply();
                        AppUtils.getPreferences(login).edit().putString("spocFirstName", jsonObject2.getString("firstName")).apply();
                        AppUtils.getPreferences(login).edit().putString("spocLastName", jsonObject2.getString("lastName")).apply();
                        ((EditText) login.findViewById(R.id.password)).setText("");
                        login.startActivity(new Intent(login, SpocHome.class));
                    } else {
                        // The OTP screen gets is_spoc set to true, the account's firstTime flag,
                        // and its phone number as msisdn.
                        login.startActivity(new Intent(login, OtpPageActivity.class).putExtra("is_spoc", true)
                                .putExtra("firstTime", jsonObject2.getBoolean("firstTime"))
                                .putExtra("msisdn", jsonObject2.getString("phone")));
                    }
                } else {
                    AppUtils.showErrorMessage(login, login.getString(R.string.incorrect_credentiald));
                }
            } catch (JSONException ignored) {
            }
        }
    }
}
