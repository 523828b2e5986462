/*
 * Reports the result of a roaming spend limit change on RoamingSpendLimit. Success dismisses the
 * progress dialog and shows message.language.SW or message.language.EN from the reply, picked by
 * whether the uppercased "language" preference is "SW". A 400 error shows the same localized field
 * read from the error body. A 401, 500 or 501 shows a generic message, and every non-zero error
 * code is logged through ErrorResponses.log.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.RoamingSpendLimit;

public class RoamingSpendLimitCallback implements JsonObjectCallback {
    private final RoamingSpendLimit screen;


    public RoamingSpendLimitCallback(RoamingSpendLimit screen) {
        this.screen = screen;
    }

    @Override
    public void onError(ANError error) {
        if (RequestErrors.closeAndGetCode(screen.progressDialog, error) != 0) {
            if (error.getErrorCode() == 400) {
                try {
                    JSONObject response = new JSONObject(error.getErrorBody());
                    // Any language other than SW, for example "en", falls back to the EN text.
                    if (AppUtils.getPreference(screen, "language", "sw").toUpperCase().equals("SW")) {
                        AppUtils.showErrorMessage(screen, response.getJSONObject("message").
                                getJSONObject("language").getString("SW"));
                    } else {
                        AppUtils.showErrorMessage(screen, response.getJSONObject("message").
                                getJSONObject("language").getString("EN"));
                    }


                } catch (JSONException e) {
                    // An error body that is not JSON or lacks message.language ends in an
                    // unchecked exception out of onError, so ErrorResponses.log is not reached.
                    throw new RuntimeException(e);

                }
            } else if (error.getErrorCode() == 401 || error.getErrorCode() == 501 || error.getErrorCode() == 500) {
                AppUtils.showErrorMessage(screen, "Something went wrong. Try again later");
            }
            ErrorResponses.log(error);
        } else {
            error.getErrorDetail();
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        screen.progressDialog.dismiss();
        response.toString();
        try {
            if (AppUtils.getPreference(screen, "language", "sw").toUpperCase().equals("SW")) {
                AppUtils.showSuccessMessage(screen, response.getJSONObject("message").
                        getJSONObject("language").getString("SW"));
            } else {
                AppUtils.showSuccessMessage(screen, response.getJSONObject("message").
                        getJSONObject("language").getString("EN"));
            }

        } catch (JSONException e) {
            // A reply without message.language.SW or EN also surfaces as an unchecked exception;
            // the progress dialog has already been dismissed above.
            throw new RuntimeException(e);
        }


    }
}
