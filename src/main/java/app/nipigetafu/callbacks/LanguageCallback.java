/*
 * Reacts to the language-change request. On success it dismisses the progress dialog and shows the
 * server's message in the user's chosen language. On error it hands the dialog and the error to
 * RequestErrors.closeAndGetCode.
 */
package app.nipigetafu.callbacks;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuLanguageActivity;

/**
 * Confirms the loan service's new language with the server's message.
 */
public class LanguageCallback implements JsonObjectCallback {

    public final NipigeTafuLanguageActivity activity;

    public LanguageCallback(NipigeTafuLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        try {
            // The message is keyed by upper-case language code, read from the "language"
            // preference with "sw" as the default, so "sw" selects the "SW" entry.
            AppUtils.showSuccessMessage(activity, response.getJSONObject("message").getJSONObject("language")
                    .getString(AppUtils.getPreference(activity, "language", "sw").toUpperCase()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError anError) {
        // The error is logged only when closeAndGetCode returns a non-zero code.
        if (RequestErrors.closeAndGetCode(activity.progressDialog, anError) != 0) {
            ErrorResponses.log(anError);
        }
    }
}
