/*
 * Finishes a request made from MultipleNumbersDetails. It dismisses the progress dialog, then
 * returns to MultipleNumbers on success or shows a generic error. The reply body is not inspected,
 * so any successful response leads back.
 */
package app.callbacks2;

import android.content.Intent;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbers;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersDetails;

public class MultipleNumbersRedirectCallback implements JsonObjectCallback {
    private final MultipleNumbersDetails details;

    public MultipleNumbersRedirectCallback(MultipleNumbersDetails details) {
        this.details = details;
    }

    @Override
    public void onError(ANError anError) {
        details.progressDialog.dismiss();
        anError.getErrorBody();
        AppUtils.showErrorMessage(details, "Something went wrong, Please try again");
    }

    @Override
    public void onResponse(JSONObject response) {
        response.toString();
        details.progressDialog.dismiss();
        Intent intent = new Intent(details, MultipleNumbers.class);
        // If MultipleNumbers is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above it, including this details screen, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        details.startActivity(intent);
    }

}
