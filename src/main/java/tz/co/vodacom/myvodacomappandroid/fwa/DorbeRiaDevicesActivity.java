/*
 * Shows DeviceInfo items in a vertical list through AccountAdapter. The items are requested once
 * in onCreate by a POST to the "fwa" URL with Service-Name "devices" and an empty body. The
 * response goes to DevicesCallback, which is given this activity and so can reach the public list,
 * adapter and view fields. Close and Back both open DorbeRia; only Back adds flags that reuse an
 * existing instance.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import com.androidnetworking.common.ANRequest;
import network.ApiCalls;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import dorberia.DeviceInfo;
import dorberia.DevicesCallback;
import dorberia.ui.AccountAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class DorbeRiaDevicesActivity extends AppCompatActivity {

    public ArrayList<DeviceInfo> devices;
    public AccountAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_internet_devices);

        devices = new ArrayList<DeviceInfo>();
        recyclerView = (RecyclerView) findViewById(R.id.list);
        // Set layout manager to position the items
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new AccountAdapter(this, devices);

        // Attach the adapter to the recyclerview to populate items
        recyclerView.setAdapter(adapter);
        // The listener overrides no methods, so this screen adds no behaviour of its own for item
        // taps.
        adapter.listener = new AccountAdapter.OnAccountClickListener() {
        };

        ImageView imgBack = findViewById(R.id.close);

        // Unlike Back, this starts DorbeRia without flags and leaves this activity on the back
        // stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(DorbeRiaDevicesActivity.this, DorbeRia.class);
                startActivity(intent1);
            }
        });
        JSONObject params = new JSONObject();
        final String typeService = "devices";

        // Shown before the request; nothing in this class hides it again.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        String api = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");

        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(api);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(DorbeRiaDevicesActivity.this));
        builder.addHeaders("Content-Type", "application/json");
        builder.addHeaders("Service-Name", typeService);
        builder.priority = com.androidnetworking.common.Priority.LOW;
        // getAsJSONObject returns at once; DevicesCallback receives the response later.
        ApiCalls.send(builder, params, builder).getAsJSONObject(new DevicesCallback(DorbeRiaDevicesActivity.this));

    }
    /**
     * Back returns to the DorbeRia beneath, closing this activity; other keys get their default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(DorbeRiaDevicesActivity.this, DorbeRia.class);
            // In standard launch mode, CLEAR_TOP without SINGLE_TOP would finish and recreate an
            // existing DorbeRia; with both, the existing one gets the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Returning true consumes the key, so the default Back handling is not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
