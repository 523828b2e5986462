/*
 * Lists bundle requests in two tabs, received and sent, and loads them from the server on start
 * and whenever a tab is newly selected. The list lives in bundleRequests, which the adapter
 * shares. The pay and decline buttons post the action for the request at selectedPosition. Each
 * answer's response reloads the list. load hides the actions and resets selectedPosition to -1
 * before fetching, so a position from an older list is not used against the new one.
 */
package tz.co.vodacom.myvodacomappandroid.soldatec;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui2.AppUtils;
import bundlerequests.BundleRequest;
import listeners.JsonObjectCallback;
import network.ApiRequest;
import network.ArrayResponseListener;
import soldatec.ui.SoldaTecListAdapter;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

/**
 * Bundle requests: those received, which the user can buy or decline, and those the user sent.
 */
public class SoldaTecListActivity extends AppCompatActivity {

    /**
     * Handed to the adapter and refilled in place by load, so the adapter keeps the same list
     * object.
     */
    public final ArrayList<BundleRequest> bundleRequests = new ArrayList<>();
    public SoldaTecListAdapter adapter;
    public TabLayout tabLayout;
    public View actionView;
    /**
     * -1 means no request is chosen; answer returns without a request until this holds a valid
     * index.
     */
    public int selectedPosition = -1;
    /**
     * Shown while a pay or decline request is pending; the success path dismisses it before
     * showing the result.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solda_tec_list);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        actionView = findViewById(R.id.actions);
        tabLayout = findViewById(R.id.tabs);
        // Tab order matters: load treats position 1 as sent and any other position as received.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.bmb_received));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.bmb_sent));
        // Attached after the tabs are added, so the first tab's automatic selection does not load;
        // the load at the end of onCreate covers it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                load();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SoldaTecListAdapter(this, bundleRequests);
        // Gives the adapter's click handling a reference back to this screen.
        adapter.listener = new SoldaTecListActivityClickListener(this);
        list.setAdapter(adapter);
        findViewById(R.id.pay).setOnClickListener(v -> answer("pay"));
        findViewById(R.id.decline).setOnClickListener(v -> answer("decline"));
        load();
    }

    /**
     * Adds the user's token and a JSON content type at low priority; both the list request and the
     * answer requests pass through here.
     */
    private ANRequest.GetRequestBuilder builder(ANRequest.GetRequestBuilder builder) {
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        return builder;
    }

    /** Lists the requests of the selected tab: received (0) or sent (1). */
    public void load() {
        actionView.setVisibility(View.GONE);
        selectedPosition = -1;
        // For example, with the second tab selected the path is "bmb/requests?type=sent".
        String type = tabLayout.getSelectedTabPosition() == 1 ? "sent" : "received";
        new ApiRequest(builder(new ApiRequest.GetRequestBuilder(
                androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "bmb/requests?type=" + type)))).getAsJSONArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray response) {
                // Cleared first so each response replaces the list rather than appending to it.
                bundleRequests.clear();
                try {
                    // If item i lacks a field or has the wrong type, the exception ends the loop:
                    // items 0 to i-1 stay listed and the rest are dropped.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject r = response.getJSONObject(i);
                        bundleRequests.add(new BundleRequest(r.getString("id"), r.getString("title"), r.getString("requesterMsisdn"),
                                r.getString("recipientMsisdn"), r.getString("status"), r.getLong("amount"), r.getString("date")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing failed, so the list shows whatever was added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ANError anError) {
                // On error the list is left as it was and only the message is shown.
                AppUtils.showErrorMessage(SoldaTecListActivity.this, getString(R.string.error));
            }
        });
    }

    /** Buys or declines the selected received request. */
    private void answer(String action) {
        // Also guards against the list having shrunk after a reload since the row was chosen.
        if (selectedPosition < 0 || selectedPosition >= bundleRequests.size()) {
            return;
        }
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        // For example, a selected request with id "42" and the pay button gives the path
        // "bmb/requests/42/pay".
        new ApiRequest(builder(new ANRequest.PostRequestBuilder(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(),
                "bmb/requests/" + bundleRequests.get(selectedPosition).id + "/" + action)))).getAsJSONObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // A "message" object in the response is shown as an error. The text is chosen by
                // the stored language in upper case, so the default "sw" reads key "SW".
                if (response.has("message")) {
                    try {
                        AppUtils.showErrorMessage(SoldaTecListActivity.this, response.getJSONObject("message").getJSONObject("language")
                                .getString(AppUtils.getPreference(SoldaTecListActivity.this, "language", "sw").toUpperCase()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showSuccessMessage(SoldaTecListActivity.this, getString(action.equals("pay") ? R.string.bmb_paid : R.string.bmb_declined));
                }
                // Reloads after either branch, which also clears the selection and hides the
                // actions.
                load();
            }

            @Override
            public void onError(ANError anError) {
                // Logging depends on the code closeAndGetCode returns; a zero code is not logged.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                    ErrorResponses.log(anError);
                }
            }
        });
    }
}
