/*
 * Callback for a ReferWinActivity request: a failure shows a generic error message, and a
 * successful response changes nothing on screen.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import network.JsonObjectCallback;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.ReferWinActivity;

public class ReferWinErrorCallback implements JsonObjectCallback {

    public final ReferWinActivity activity;

    public ReferWinErrorCallback(ReferWinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        String errBody = error.getErrorBody();
        // The same fixed English message is shown for every failure, whatever the error code or
        // body.
        AppUtils.showErrorMessage(activity,
                "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
    }
}
