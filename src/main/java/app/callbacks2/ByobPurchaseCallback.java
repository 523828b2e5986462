/*
 * Handles a reply on the BYOB purchase summary screen. On success it dismisses the progress dialog
 * and, when the reply has "familyName", shows the receiver's title, first name and family name in
 * receiverNameView. Errors go through RequestErrors.closeAndGetCode with the same progress dialog.
 * A non-zero code may start a fresh login and is then logged.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.BYOBPurchaseSummaryActivity;

public class ByobPurchaseCallback implements JsonObjectCallback {
    private final BYOBPurchaseSummaryActivity screen;

    public ByobPurchaseCallback(BYOBPurchaseSummaryActivity succsess) {
        screen = succsess;
    }

    @Override
    public void onError(ANError error) {
        if (RequestErrors.closeAndGetCode(screen.progressDialog, error) != 0) {
            // 401 and 501 start a new login with nextStep "token". Every non-zero code then goes
            // to ErrorResponses.log.
            if (error.getErrorCode() == 401 || error.getErrorCode() == 501) {
                screen.server.sendLoginRequest();
                screen.server.nextStep = "token";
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
            // Only "familyName" is checked, so if "title" or "firstName" is absent, getString
            // throws and the name view keeps its previous text.
            if (response.has("familyName")) {
                // For example, title "Mr", firstName "A" and familyName "B" show as "Mr A B".
                String name = response.getString("title") + " " +
                        response.getString("firstName") + " " +
                        response.getString("familyName");
                screen.receiverNameView.setText(name);
            }

        } catch (JSONException e) {
        }
    }

}
