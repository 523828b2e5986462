/*
 * Lets the user pick a device and a plan and subscribe the device, using POST requests to the
 * "fwa" URL that differ only in the Service-Name header and the JSON body. Tab 0 loads devices
 * with "devices" through loadDevices. Tab 1 shows an entry area whose submit button sends the
 * typed account number as "getDevicesByAccountNo", and SubscriptionDevicesCallback handles the
 * reply. Device taps go to SubscriptionSelectionListener, and a plan tap marks one plan and arms
 * the subscribe button, which posts "subscribeDevice". The device and plan lists, their adapters
 * and views are public fields shared with these callbacks and listeners, and each request clears
 * its list before sending.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import network.ApiCalls;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rbt.StringHelpers;
import app.ui2.AppUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import dorberia.DeviceInfo;
import dorberia.SubscriptionDevicesCallback;
import dorberia.ui.SubscriptionAdapter;
import dorberia.ui.SubscriptionPlanAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class DorbeRiaSubscriptionPlanActivity extends AppCompatActivity {

    public RecyclerView deviceRecyclerView;
    public RecyclerView planRecyclerView;
    public ArrayList<DeviceInfo> devices;
    public ArrayList<DeviceInfo> plans;
    public SubscriptionAdapter deviceAdapter;
    public SubscriptionPlanAdapter planAdapter;
    public LinearLayout msisdnLayout;
    public String selectedDeviceId;
    public static final int DEFAULT_TAB_INDEX = 0;

    public Button submitButton;
    public EditText accountNumberInput;
    public Button subscribeButton;
    /**
     * Set on each subscribe tap: an empty string when the account field is empty, "other"
     * otherwise; subscribePlan turns the empty case into type "self".
     */
    public String subscriptionType;

    public DorbeRiaSubscriptionPlanActivity() {
        new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_internet_subscription_plan);

        subscribeButton = findViewById(R.id.subscribe_plan);
        accountNumberInput = findViewById(R.id.account_number);
        submitButton = findViewById(R.id.button_submit);

        devices = new ArrayList<DeviceInfo>();
        plans = new ArrayList<DeviceInfo>();
        deviceRecyclerView = (RecyclerView) findViewById(R.id.deviceRecyclerView);
        // Devices are laid out three per row; the plans grid below uses two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        deviceRecyclerView.setLayoutManager(gridLayoutManager); // set LayoutManager to RecyclerView
        deviceAdapter = new SubscriptionAdapter(DorbeRiaSubscriptionPlanActivity.this,devices);
        deviceRecyclerView.setAdapter(deviceAdapter);

        planRecyclerView = (RecyclerView) findViewById(R.id.planRecyclerView);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this,2);
        planRecyclerView.setLayoutManager(gridLayoutManager1); // set LayoutManager to RecyclerView
        planAdapter = new SubscriptionPlanAdapter(DorbeRiaSubscriptionPlanActivity.this,plans);
        planRecyclerView.setAdapter(planAdapter);

        // Toggled only by the tab listener: gone on tab 0, visible on tab 1.
        msisdnLayout = findViewById(R.id.linear_layout_msisdn);

        TabLayout tabs = findViewById(R.id.tabs);
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            // Reselecting a tab does nothing, so tapping tab 0 again does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only positions 0 and 1 are handled; tab 0 reloads devices from the server, and
                // tab 1 empties the list and waits for an account number to be submitted.
                int selectedIndex = tab.getPosition();
                switch (selectedIndex) {
                    case 0:
                        loadDevices();
                        msisdnLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        devices.clear();
                        msisdnLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        tabs.addOnTabSelectedListener(tabSelectedListener);

        // The listener keeps a reference to this activity so it can act on this screen's fields.
        deviceAdapter.listener = new SubscriptionSelectionListener(this);

        planAdapter.listener = new SubscriptionPlanAdapter.OnPlanClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                // Clearing every flag before setting the tapped one keeps at most one plan
                // selected; the full redraw then shows the change.
                for(int i = 0; i < plans.size(); i++) {
                    plans.get(i).selected = false;
                }
                plans.get(position).selected = true;
                planAdapter.notifyDataSetChanged();
                subscribeButton.setVisibility(View.VISIBLE);
                // Each plan tap replaces the button's listener, so a tap on subscribe uses the
                // position captured by the most recent plan tap.
                subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For example, an empty field gives subscriptionType "" and the request
                        // type "self"; any typed text gives "other".
                        if (StringHelpers.isTextEmpty(accountNumberInput)) {
                            subscriptionType = "";
                        } else {
                            subscriptionType = "other";
                        }
                        subscribePlan(plans.get(position).id, plans.get(position).code,subscriptionType);
                    }
                });

            }
        };



        /// Back Click Listener
        ImageButton img2 = (ImageButton) findViewById(R.id.close);
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(DorbeRiaSubscriptionPlanActivity.this, DorbeRia.class);
                startActivity(intent1);
            }
        });

        // Submit sends the field's text as accountNo exactly as typed, with no trimming or
        // emptiness check, and the reply goes to SubscriptionDevicesCallback.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject params = new JSONObject();
                try {
                    params.put("accountNo", accountNumberInput.getText().toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                fetchDevicesByAccount(DorbeRiaSubscriptionPlanActivity.this,params);
            }
        });

        // The first device load is made here directly rather than through the tab listener.
        loadDevices();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back reuses an existing DorbeRia through CLEAR_TOP and SINGLE_TOP and consumes the key;
        // any other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(DorbeRiaSubscriptionPlanActivity.this, DorbeRia.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the soft keyboard when a touch release or move lands outside the focused EditText;
     * views whose class comes from android.webkit are skipped, and the event is always passed on
     * afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (v != null
                && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the touch from screen coordinates into the view's parent frame, where
            // getLeft and getRight are measured. For example, with the view at screen x 100 and
            // left 20, a touch at raw x 90 gives x = 90 + 20 - 100 = 10, which is below 20, so the
            // keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop()
                    || y > v.getBottom())
                ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                (this.getWindow().getDecorView()
                                        .getApplicationWindowToken()), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Static and given the activity explicitly, so callers need only a reference to the screen; it
     * clears devices, shows the progress bar and posts the given params as
     * "getDevicesByAccountNo".
     */
    public static void fetchDevicesByAccount(DorbeRiaSubscriptionPlanActivity activity, JSONObject params) {
        activity.devices.clear();
        final String typeService = "getDevicesByAccountNo";

        activity.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        String api = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");

        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(api);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(activity));
        builder.addHeaders("Content-Type", "application/json");
        builder.addHeaders("Service-Name", typeService);
        builder.priority = com.androidnetworking.common.Priority.LOW;
        ApiCalls.send(builder, params, builder).getAsJSONObject(new SubscriptionDevicesCallback(activity));
    }

    /**
     * Clears devices before sending, then posts an empty body as "devices" and fills the list from
     * the reply in the listener below.
     */
    public final void loadDevices() {
        devices.clear();
        JSONObject params = new JSONObject();
        final String typeService = "devices";

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        String api = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");

        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(api);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(DorbeRiaSubscriptionPlanActivity.this));
        builder.addHeaders("Content-Type", "application/json");
        builder.addHeaders("Service-Name", typeService);
        builder.priority = com.androidnetworking.common.Priority.LOW;
        ApiCalls.send(builder, params, builder).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);

                // optBoolean gives false when "status" is missing or not a boolean, so statusCode
                // is always "true" or "false".
                String statusCode = String.valueOf(object.optBoolean("status"));
                try {
                    if (statusCode == "false") {
                        // The message is picked by the stored language preference, uppercased,
                        // with "sw" as the default, so it reads key "SW" under message.language;
                        // after showing it, DorbeRia is opened without finishing this screen.
                        String message = object.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(DorbeRiaSubscriptionPlanActivity.this, "language", "sw").toUpperCase());
                        AppUtils.showErrorMessage(DorbeRiaSubscriptionPlanActivity.this, message);
                        Intent intent = new Intent(DorbeRiaSubscriptionPlanActivity.this, DorbeRia.class);
                        startActivity(intent);
                    }else {
                        // Each entry needs managedDeviceId and a router object with routerId and
                        // name. A missing key throws and ends the loop, keeping entries already
                        // added; the adapter is notified either way.
                        JSONArray data = object.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);

                            final String deviceID = jsonObject.getString("managedDeviceId");
                            final JSONObject router = jsonObject.getJSONObject("router");
                            router.toString();

                            /// Get Router Info
                            final String routerId = router.getString("routerId");
                            final String routerName = router.getString("name");


                            // For example,
                            // {"managedDeviceId":"d1","router":{"routerId":"r1","name":"Home"}}
                            // becomes DeviceInfo("d1", "r1", "Home", "").
                            devices.add(new DeviceInfo(deviceID,routerId,routerName,""));
                        }
                        deviceAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException Ex) {
                    deviceAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(ANError anError) {
                // On failure only the progress bar is hidden and a fixed English message is shown;
                // the list stays as it was cleared before the request.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                AppUtils.showErrorMessage(DorbeRiaSubscriptionPlanActivity.this, "Something went wrong, Please try again");
            }
        });

    }

    /**
     * Both branches send the same deviceId and planId; only type differs, "self" for an empty type
     * and "other" for any other text, so passing "self" still sends "other".
     */
    public void subscribePlan(String deviceID, String planCode,String type) {
        // plans is emptied before the request is sent and again when a reply arrives.
        plans.clear();
        JSONObject params = new JSONObject();

        try {
            if (type.isEmpty()) {
                params.put("deviceId", deviceID);
                params.put("planId", planCode);
                params.put("type", "self");
            } else {
                params.put("deviceId", deviceID);
                params.put("planId", planCode);
                params.put("type", "other");
            }
            } catch (JSONException e) {

        }
        final String typeService = "subscribeDevice";

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        String api = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");

        // The headers match the other requests; only Service-Name "subscribeDevice" and the body
        // differ.
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(api);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(DorbeRiaSubscriptionPlanActivity.this));
        builder.addHeaders("Content-Type", "application/json");
        builder.addHeaders("Service-Name", typeService);
        builder.priority = com.androidnetworking.common.Priority.LOW;

        ApiCalls.send(builder, params, builder).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                plans.clear();
                object.toString();
                // Any response carrying "message" is shown as a toast and returns to DorbeRia,
                // whatever its status; without one, the generic error is shown. If the language
                // key is missing, the exception is swallowed and the screen stays.
                if(object.has("message")){
                    try {
                        String message = object.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(DorbeRiaSubscriptionPlanActivity.this, "language", "sw").toUpperCase());
                        AppUtils.showErrorToast(DorbeRiaSubscriptionPlanActivity.this, message);
                        Intent intent = new Intent(DorbeRiaSubscriptionPlanActivity.this, DorbeRia.class);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.getMessage();
                    }

                }else {
                    // A reply without "message" gets the fixed English text, even if it carries a
                    // success status, since status is not read here.
                    AppUtils.showErrorMessage(DorbeRiaSubscriptionPlanActivity.this, "Something went wrong, Please try again");
                }

            }

            @Override
            public void onError(ANError anError) {
                // The user sees the fixed English message whatever the error; plans stay cleared.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                String message = anError.getErrorBody();

                AppUtils.showErrorMessage(DorbeRiaSubscriptionPlanActivity.this, "Something went wrong, Please try again");
            }
        });

    }

    /** The device list's click listener: the adapter loads the tapped device's plans on this screen. */
    public static class SubscriptionSelectionListener implements SubscriptionAdapter.OnSubscriptionSelectedListener {
        /**
         * Set once at construction; it is the screen this listener acts on.
         */
        public final DorbeRiaSubscriptionPlanActivity activity;

        SubscriptionSelectionListener(DorbeRiaSubscriptionPlanActivity activity) {
            this.activity = activity;
        }
    }
}
