/*
 * Saves a new name for the number shown on MultipleNumbersDetails. On click it closes the dialog
 * and posts the msisdn and the text from the input field to customer_profile/update-number-name
 * with the user token. UpdateNameCallback then updates the screen. A non-cancelable progress
 * dialog is stored in details.progressDialog before the request, and the callback dismisses it
 * there.
 */
package app.callbacks2;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import org.json.JSONObject;

import network.ApiRequest;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersDetails;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class MultipleNumbersNameSaveListener implements View.OnClickListener {
    private final EditText input;
    private final androidx.appcompat.app.AlertDialog dialog;
    private final MultipleNumbersDetails details;


    public MultipleNumbersNameSaveListener(MultipleNumbersDetails details, androidx.appcompat.app.AlertDialog dialog, EditText input) {
        this.details = details;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        // Closed first, so the input dialog is gone even if building the request fails.
        dialog.dismiss();
        // The name is sent as typed, so an empty field sends an empty name.
        String name = input.getText().toString();
        JSONObject object = new JSONObject();
        try {
            object.put("msisdn", details.msisdn);
            object.put("name", name);
            // This must be assigned before the request is sent, because UpdateNameCallback
            // dismisses details.progressDialog on both success and error.
            details.progressDialog = ProgressDialog.show(details, details.getString(R.string.please_wait), details.getString(R.string.proccess_request), true);
            details.progressDialog.setCancelable(false);
            String URL = Constant.getBaseUrl() + "customer_profile/update-number-name";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(URL);
            builder.addHeader("Authorization", ServerActivity.getUserToken(details));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(object);
            builder.priority = Priority.LOW;
            // The name is passed to the callback so the screen can show it once the server accepts
            // it.
            new ApiRequest<>(builder).fetchJsonObject(new UpdateNameCallback(details, name));


        } catch (Exception ignored) {

        }
    }
}
