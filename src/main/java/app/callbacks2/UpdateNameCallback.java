/*
 * Finishes a name update started by MultipleNumbersNameSaveListener by dismissing
 * details.progressDialog. On success it shows the new name in nameView without reading the reply.
 * On error it shows a generic message and the old name stays.
 */
package app.callbacks2;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersDetails;

public class UpdateNameCallback implements JsonObjectCallback {
    private final MultipleNumbersDetails details;
    /**
     * The name that was sent, kept so the view can be updated without reading it back from the
     * reply.
     */
    private final String newName;

    public UpdateNameCallback(MultipleNumbersDetails details, String newName) {
        this.details = details;
        this.newName = newName;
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
        details.nameView.setText(newName);
    }
}
