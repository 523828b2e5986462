/*
 * Fills PurchaseSummaryActivity's receiverNameText from the reply to a profile lookup. A reply is
 * used only when it has "familyName"; three fields are joined with single spaces, and if any one
 * is missing the JSONException leaves the text unchanged. Errors get the same close-and-relogin
 * handling on 401 or 501 as the payment listeners.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import app.network.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.PurchaseSummaryActivity;

public class PurchaseSummaryProfileListener implements JsonObjectCallback {

    public final PurchaseSummaryActivity activity;

    public PurchaseSummaryProfileListener(PurchaseSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError anError) {
        // The session is reset only when RequestErrors.closeAndGetCode returns non-zero. On 401 or 501, a new login starts and
        // nextStep becomes the literal "token".
        if (RequestErrors.closeAndGetCode(activity.progressDialog, anError) != 0) {
            if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {

                // reset token
                activity.serverHelper.sendLoginRequest();
                activity.serverHelper.nextStep = "token";
            }
            ErrorResponses.log(anError);
        } else {
            anError.getErrorDetail();
        }
    }

    @Override
    public void onObjectResponse(JSONObject response) {
        activity.progressDialog.dismiss();
        response.toString();
        try {
            // The joined order is the reply's title, firstName and familyName, so title T, first
            // name F and family name L give "T F L".
            if (response.has("familyName")) {
                String firstName = response.getString("title");
                String lastName = response.getString("firstName");
                String middleName = response.getString("familyName");

                String name = firstName + " " + lastName + " " + middleName;
                activity.receiverNameText.setText(name);
            }
        } catch (JSONException e) {
        }
    }
}
