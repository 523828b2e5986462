/*
 * Lists the devices the account is signed in on. load() fetches the list, refills the shared
 * devices list in place and refreshes the adapter. It runs once from onCreate and again whenever a
 * result with request code 800 comes back as RESULT_OK, which RegisteredDeviceDetails sets after
 * removing a device. Taps go through RegisteredDevicesClickListener, which holds this activity.
 */
package tz.co.vodacom.myvodacomappandroid.registered_devices;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import network.ApiRequest;
import network.ArrayResponseListener;
import registereddevices.ui.RegisteredDevicesAdapter;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.registered_devices.model.RegisteredDeviceModel;

/**
 * The devices the account is signed in on; a tap opens one, where it can be removed.
 */
public class RegisteredDevicesActivity extends AppCompatActivity {

    /**
     * Owned by this activity and shared with the adapter; load() clears and refills it rather than
     * assigning a new list.
     */
    public final ArrayList<RegisteredDeviceModel> devices = new ArrayList<>();
    public RegisteredDevicesAdapter adapter;
    private TextView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_devices);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        statusView = findViewById(R.id.status);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RegisteredDevicesAdapter(this, devices);
        adapter.listener = new RegisteredDevicesClickListener(this);
        list.setAdapter(adapter);
        load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a details screen closed without removing, leave the list as it
        // is.
        if (requestCode == 800 && resultCode == RESULT_OK) {
            load();
        }
    }

    private void load() {
        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder(
                androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/registered-devices"));
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        new ApiRequest(builder).getAsJSONArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray response) {
                // Cleared before parsing, so a reload after a removal drops the removed device
                // instead of appending the whole list a second time.
                devices.clear();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject device = response.getJSONObject(i);
                        devices.add(new RegisteredDeviceModel(device.getString("id"), device.getString("name"),
                                device.getString("model"), device.getString("createdAt")));
                    }
                } catch (JSONException e) {
                    // A malformed entry ends the loop; devices parsed before it are still shown.
                    e.printStackTrace();
                }
                // Empty text hides the status once any device is listed; an empty array, or a
                // failure on the first entry, shows the no-devices text.
                statusView.setText(devices.isEmpty() ? getString(R.string.no_devices) : "");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ANError anError) {
                // The previous rows stay on screen; only the status line changes.
                statusView.setText(getString(R.string.error));
            }
        });
    }
}
