/*
 * Shows one registered device passed in by the caller and removes it from the account on request.
 * The remove tap blocks the screen with a progress dialog and posts the device id. On any
 * successful answer it closes with RESULT_OK, which RegisteredDevicesActivity takes as its cue to
 * reload the list.
 */
package tz.co.vodacom.myvodacomappandroid.registered_devices;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import listeners.JsonObjectCallback;
import network.ApiRequest;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.registered_devices.model.RegisteredDeviceModel;

/**
 * One registered device; removing it signs the account out there and returns to the list.
 */
public class RegisteredDeviceDetails extends AppCompatActivity {

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_device_details);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        // The caller must put a RegisteredDeviceModel under the "device" extra; every field shown
        // below is read from it.
        final RegisteredDeviceModel device = (RegisteredDeviceModel) getIntent().getSerializableExtra("device");
        ((TextView) findViewById(R.id.name)).setText(device.getName());
        ((TextView) findViewById(R.id.model)).setText(device.getModel());
        ((TextView) findViewById(R.id.date)).setText(device.getCreatedAt());
        findViewById(R.id.remove).setOnClickListener(v -> {
            progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            // Not cancellable, so the user cannot leave while the request runs; the callbacks end
            // it.
            progressDialog.setCancelable(false);
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(
                    androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/registered-devices/remove"));
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            try {
                // The server is sent only the id; name, model and date are for display alone.
                builder.addJsonObjectBody(new JSONObject().put("id", device.getId()));
            } catch (JSONException ignored) {
            }
            builder.priority = Priority.LOW;
            new ApiRequest<>(builder).getAsJsonObject(new JsonObjectCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();
                    // The answer's content is not read: reaching onResponse counts as a successful
                    // removal.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(ANError anError) {
                    // The dialog is handed to closeAndGetCode, and the error is logged only when
                    // that returns a nonzero code; the screen stays open.
                    if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                        ErrorResponses.log(anError);
                    }
                }
            });
        });
    }
}
