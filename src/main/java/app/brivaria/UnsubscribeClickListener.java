/*
 * Carries out a confirmed unsubscribe from a ShakeFragment dialog. It closes the dialog, shows a
 * blocking progress dialog and posts to the shake-win-unsubscribe service, and UnsubscribeCallback
 * handles the reply.
 */
package app.brivaria;

import android.app.ProgressDialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import org.json.JSONObject;

import requests.ApiRequest;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class UnsubscribeClickListener implements View.OnClickListener{
    public final ShakeFragment fragment;
    public final AlertDialog dialog;

    public UnsubscribeClickListener(ShakeFragment fragment, AlertDialog dialog){
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        int zero = ShakeFragment.ZERO;
        JSONObject bodyObj = new JSONObject();
        try {
            // The progress dialog is stored on the fragment before the request is sent, because
            // UnsubscribeCallback dismisses it through fragment.progressDialog on both success and
            // error.
            fragment.progressDialog = ProgressDialog.show(fragment.getContext(), fragment.getString(R.string.please_wait),
                    fragment.getString(R.string.proccess_request), true);
            // Because it cannot be cancelled, the user cannot close it with back or a tap outside
            // while the request runs.
            fragment.progressDialog.setCancelable(false);

            String url = Constant.getBaseUrl() + "service_order/shake-win-unsubscribe";

            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder(url);
            builder.addHeader("Authorization", ServerActivity.getUserToken(fragment.getContext()));
            builder.addHeader("Content-Type", "application/json");
            builder.addJsonObjectBody(bodyObj);
            builder.priority = Priority.LOW;

            new ApiRequest(builder).getAsJsonObject(new UnsubscribeCallback(fragment));
        } catch (Exception e) {

        }
    }
}
