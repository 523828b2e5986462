/*
 * Shows a three-column grid of DeviceInfo items. The items are requested once in onCreate by a
 * POST to the "fwa" URL with Service-Name "devices" and an empty JSON body. The list, adapter and
 * grid are public fields, and the response is handled by DeactivateDeviceListCallback, which is
 * given this activity. The close button and Back both lead to DorbeRia, but only Back sets flags
 * to bring an existing one forward.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import com.androidnetworking.common.ANRequest;
import network.ApiCalls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import dorberia.DeactivateDeviceListCallback;
import dorberia.DeviceInfo;
import dorberia.ui.DeviceAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class DorbeRiaDeactivateAcctActivity extends AppCompatActivity {

    public ArrayList<DeviceInfo> devices;
    public DeviceAdapter adapter;
    public RecyclerView deviceRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_internet_deactivate_acct);

        // The list starts empty and is handed to the adapter before any request is made, so the
        // grid first shows no items.
        devices = new ArrayList<DeviceInfo>();
        deviceRecyclerView = (RecyclerView) findViewById(R.id.deviceRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        deviceRecyclerView.setLayoutManager(gridLayoutManager); // set LayoutManager to RecyclerView
        adapter = new DeviceAdapter(DorbeRiaDeactivateAcctActivity.this,devices);
        deviceRecyclerView.setAdapter(adapter);

        ImageButton img = (ImageButton) findViewById(R.id.close);
        // Unlike Back, the close button sets no intent flags and does not finish this activity, so
        // it stays on the back stack beneath the new DorbeRia.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(DorbeRiaDeactivateAcctActivity.this, DorbeRia.class);
                startActivity(intent1);
            }
        });

        JSONObject params = new JSONObject();
        final String typeService = "devices";

        // The progress bar is shown before sending; nothing in this class hides it again.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        String api = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");

        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(api);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(DorbeRiaDeactivateAcctActivity.this));
        builder.addHeaders("Content-Type", "application/json");
        builder.addHeaders("Service-Name", typeService);
        builder.priority = com.androidnetworking.common.Priority.LOW;
        // getAsJSONObject returns at once; the response arrives later in
        // DeactivateDeviceListCallback.
        ApiCalls.send(builder, params, builder).getAsJSONObject(new DeactivateDeviceListCallback(DorbeRiaDeactivateAcctActivity.this));

    }
    /**
     * Back returns to the DorbeRia beneath, closing this activity; other keys reach default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(DorbeRiaDeactivateAcctActivity.this, DorbeRia.class);
            // In standard launch mode, CLEAR_TOP alone would finish and recreate an existing
            // DorbeRia; adding SINGLE_TOP delivers the intent to the existing instance instead.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
