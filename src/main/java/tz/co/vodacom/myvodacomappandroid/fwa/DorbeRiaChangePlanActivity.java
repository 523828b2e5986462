/*
 * Loads the user's home-internet devices with the devices service into a list. A tap on a device
 * is handled by PlanSelectionListener, and that device's plans show in a two-column grid. Tapping
 * a plan makes it the single choice. The change button sends changePlan with selectedId and the
 * chosen plan's code, answered to DeactivateCallback. devices and plans are shared with their
 * adapters, and selectedId is sent as deviceId, so it should hold the device whose plans are
 * shown.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import dorberia.DeactivateCallback;
import dorberia.DeviceInfo;
import dorberia.DeviceListCallback;
import dorberia.ui.ChangePlanAdapter;
import dorberia.ui.SubscriptionPlanAdapter;

/**
 * Moves a home-internet device to another plan: pick the device, then the plan.
 */
public class DorbeRiaChangePlanActivity extends AppCompatActivity {

    public final ArrayList<DeviceInfo> devices = new ArrayList<>();
    public final ArrayList<DeviceInfo> plans = new ArrayList<>();
    public ChangePlanAdapter deviceAdapter;
    /** The plan list. */
    public SubscriptionPlanAdapter adapter;
    public View planLayout;
    /** The device whose plans are listed. */
    public String selectedId;

    /** The device list's click listener: the adapter loads the tapped device's plans on this screen. */
    public static class PlanSelectionListener implements ChangePlanAdapter.OnPlanSelectedListener {
        /**
         * Public, so code that is given the listener can reach this screen's lists, adapters and
         * selectedId.
         */
        public final DorbeRiaChangePlanActivity activity;

        PlanSelectionListener(DorbeRiaChangePlanActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dorberia_change_plan);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        planLayout = findViewById(R.id.plan_layout);

        RecyclerView deviceList = findViewById(R.id.deviceRecyclerView);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new ChangePlanAdapter(this, devices);
        deviceAdapter.listener = new PlanSelectionListener(this);
        deviceList.setAdapter(deviceAdapter);

        RecyclerView planList = findViewById(R.id.planRecyclerView);
        planList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SubscriptionPlanAdapter(this, plans);
        // Single choice: every flag is cleared before the tapped plan is set, which keeps at most
        // one plan selected. The whole grid is redrawn so the old choice loses its mark.
        adapter.listener = (view, position) -> {
            for (DeviceInfo plan : plans) {
                plan.selected = false;
            }
            plans.get(position).selected = true;
            adapter.notifyDataSetChanged();
        };
        planList.setAdapter(adapter);

        findViewById(R.id.change_button).setOnClickListener(v -> {
            // A request goes out for each selected plan. After a tap in the grid that is exactly
            // one; with none selected the button sends nothing.
            for (DeviceInfo plan : plans) {
                if (plan.selected) {
                    try {
                        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                        DorbeRiaRequests.send(this, "changePlan",
                                new JSONObject().put("deviceId", selectedId).put("planId", plan.code), new DeactivateCallback(this));
                    } catch (JSONException ignored) {
                    }
                }
            }
        });

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        DorbeRiaRequests.send(this, "devices", new JSONObject(), new DeviceListCallback(this));
    }
}
