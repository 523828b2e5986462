/*
 * Sends the spend limit typed into the dialog's input to the server and closes the dialog. The
 * limit is joined to the "subscription/set-spend-limit/" path, and a progress dialog is shown and
 * stored in screen.progressDialog. The request carries the user token and reports to
 * RoamingSpendLimitCallback, which dismisses that progress dialog.
 */
package app.callbacks2;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import network.ApiRequest;
import tz.co.vodacom.myvodacomappandroid.RoamingSpendLimit;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpendLimitSubmitListener implements View.OnClickListener {
    private final RoamingSpendLimit screen;
    private final EditText input;
    private final androidx.appcompat.app.AlertDialog dialog;


    public SpendLimitSubmitListener(RoamingSpendLimit screen, EditText input, androidx.appcompat.app.AlertDialog dialog) {
        this.screen = screen;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String limit = input.getText().toString();
        String path = androidx.compose.foundation.layout.b_2.concat("subscription/set-spend-limit/", limit);
        // The progress dialog is created and assigned to screen.progressDialog as part of building
        // the URL, so it exists before the request is sent and RoamingSpendLimitCallback can
        // dismiss it.
        String url = androidx.core.util.RequestUrls.onBaseUrl(androidx.compose.foundation.gestures.r.b(screen.progressDialog = ProgressDialog.show(screen,
                screen.getString(R.string.please_wait), screen.getString(R.string.proccess_request), true), false), path);
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.UrlRequestBuilder(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(screen));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).fetchJsonObject(new RoamingSpendLimitCallback(screen));
        // The input dialog closes once the request is queued; the progress dialog stays until the
        // callback runs.
        dialog.dismiss();
    }


}
