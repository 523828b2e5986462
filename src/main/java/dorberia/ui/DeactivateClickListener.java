/*
 * Handles a tap on a device row by asking for confirmation in a dialog that names the device.
 * Accept sends a deactivateAutoRenewal request carrying the device id and then closes the dialog;
 * decline only closes it. The adapter's context is used both to build the dialog and as the
 * activity that receives the result. The position is the one fixed when the row was bound.
 */
package dorberia.ui;

import api.ApiCalls;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import dorberia.DeactivateResultCallback;

import network.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.fwa.DorbeRiaDeactivateAcctActivity;

public class DeactivateClickListener implements View.OnClickListener {
    public final DeviceAdapter adapter;
    public final int position;

    public DeactivateClickListener(DeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Final so that the accept and decline handlers below can dismiss this same dialog
        // instance.
        final AlertDialog dialog;
        final View alertLayout = LayoutInflater.from(adapter.context).inflate(R.layout.deactivate_internethome_dialogue, null);

        ((TextView) alertLayout.findViewById(R.id.dectivate_msg)).setText(String.format(adapter.context.getString(R.string.deactivate_dorberia), adapter.items.get(position).name));

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setView(alertLayout);
        dialog = builder.create();

        alertLayout.findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's context must be a DorbeRiaDeactivateAcctActivity, otherwise
                // this cast throws ClassCastException.
                DorbeRiaDeactivateAcctActivity activity = ((DorbeRiaDeactivateAcctActivity) adapter.context);
                String deviceId = adapter.items.get(position).id;

                JSONObject requestObject = new JSONObject();
                try {
                    // A null id leaves the key out, because org.json's put removes the mapping for
                    // a null value.
                    requestObject.put("deviceId", deviceId);
                } catch (JSONException e) {
                    // ignored
                }
                // The progress bar is shown on the activity before the request is sent.
                activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

                String baseUrl = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");
                ApiRequest.ApiRequestBuilder req = new ApiRequest.ApiRequestBuilder(baseUrl);
                req.addHeader("Authorization", ServerActivity.getUserToken(activity));
                req.addHeader("Content-Type", "application/json");
                // Same base URL as the plans request; only the Service-Name header selects
                // deactivation.
                req.addHeader("Service-Name", "deactivateAutoRenewal");
                req.priority = Priority.LOW;

                // DeactivateResultCallback gets the reply; the dialog is closed once the request
                // has been handed off.
                ApiCalls.request(req, requestObject, req).execute(new DeactivateResultCallback(activity));
                dialog.dismiss();

            }
        });
        alertLayout.findViewById(R.id.decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline sends nothing and only closes the dialog.
                dialog.dismiss();
            }
        });
        // Nothing is sent until the accept button in this dialog is pressed.
        dialog.show();
    }
}
