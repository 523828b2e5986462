/*
 * Handles the server reply to a request sent from AfyaCallSummaryActivity. A reply carrying the
 * screen's messageKey is treated as a failure, and its localized text is shown. Any other reply
 * shows the screen's successMessage and opens ReceiptActivity marked pending, passing the msisdn
 * from the original request payload when it is there. onError either starts a fresh login through
 * screen.server or shows a generic error message.
 */
package app.callbacks2;

import android.content.Intent;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.AfyaCallSummaryActivity;
import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;

public class AfyaCallSummaryCallback implements JsonObjectCallback {
    private final AfyaCallSummaryActivity screen;
    /**
     * The JSON body that was sent with the request; here it is only read, for the msisdnKey value
     * passed on to the receipt screen.
     */
    private final JSONObject payload;

    public AfyaCallSummaryCallback(AfyaCallSummaryActivity screen, JSONObject payload) {
        this.screen = screen;
        this.payload = payload;
    }

    @Override
    public void onError(ANError error) {
        // 401 and 501 start a new login with nextStep "token". Other codes and a zero code show
        // an error message to the user.
        if (error.getErrorCode() != 0) {
            if (error.getErrorCode() == 401 || error.getErrorCode() == 501) {
                screen.server.sendLoginRequest();
                screen.server.nextStep = "token";
            } else {
                AppUtils.showErrorMessage(screen, "Something went wrong, Please try again");
            }
        } else {
            String errorDetail = screen.serverErrorTag;
            error.getErrorDetail();
            AppUtils.showErrorMessage(screen, "Something went wrong, Please try again");
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        try {
            // A reply containing messageKey counts as an error even on HTTP success. The text is
            // looked up under messageKey, then languageKey, then the uppercased preference stored
            // under languageKey, which defaults to "sw".
            if (response.has(screen.messageKey)) {
                JSONObject errorMessage = response.getJSONObject(screen.messageKey).
                        getJSONObject(screen.languageKey);
                AppUtils.showErrorMessage(screen, errorMessage.
                        getString(AppUtils.getPreference(screen, screen.languageKey, "sw").toUpperCase()));
            } else if (response.has("type")) {
                AppUtils.showSuccessMessage(screen, screen.successMessage);
                Intent intent = new Intent(screen, ReceiptActivity.class);
                intent.putExtra("pending", true);
                // Without this key in the payload the receipt is started with only the pending
                // flag.
                if (payload.has(screen.msisdnKey)) {
                    intent.putExtra(screen.msisdnKey, payload.getString(screen.msisdnKey));
                }

                screen.startActivity(intent);
            } else {
                AppUtils.showSuccessMessage(screen, screen.successMessage);
                Intent intent = new Intent(screen, ReceiptActivity.class);
                intent.putExtra("pending", true);
                if (payload.has(screen.msisdnKey)) {
                    intent.putExtra(screen.msisdnKey, payload.getString(screen.msisdnKey));
                }
                screen.startActivity(intent);
            }
        } catch (JSONException e) {
            // Reached when messageKey is present but its nested language object or the language
            // entry is missing, so the user still sees a message.
            AppUtils.showErrorMessage(screen, "Something went wrong, Please try again");
        }
    }

}
