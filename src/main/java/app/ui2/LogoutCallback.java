/*
 * Handles a logout or session check reply. When its boolean status is false, the stored user token
 * is removed and the login page is opened as a fresh task. A true status, a missing or non-boolean
 * status, and network errors all leave the session as it is.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.LoginPageActivity;

public class LogoutCallback implements JSONObjectRequestListener {

    public final Context context;

    public LogoutCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();

        try {
            // getBoolean throws JSONException when status is absent or not a boolean, and the
            // catch then ends the method without action.
            boolean status = response.getBoolean("status");
            if (!status) {
                // The token is removed before the login screen starts, so the new screen never
                // sees the old token.
                AppUtils.getPreferences(context).edit().remove("userToken").apply();
                Intent intent = new Intent(context, LoginPageActivity.class);
                // NEW_TASK permits starting from a non-activity context; with CLEAR_TASK the
                // existing task is cleared, so back does not return to the old screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }

        } catch (JSONException e) {
        }


    }

    @Override
    public void onError(ANError anError) {

    }
}
