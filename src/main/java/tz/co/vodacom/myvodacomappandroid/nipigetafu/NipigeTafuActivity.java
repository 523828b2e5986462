/*
 * Main loan screen. It greets the customer by the stored name, shows loan packages in a
 * three-column grid, and requests package details from the customer loan endpoint on creation,
 * handing the JSON object reply to PackagesCallback with this activity. The package list starts
 * empty, and the adapter holds that same list object. checkEligibility sends a separate request
 * and shows the returned status text in the chosen language. Close starts the home screen without
 * finishing this one.
 */
package tz.co.vodacom.myvodacomappandroid.nipigetafu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.NipigeTafuPackageAdapter;
import app.nipigetafu.callbacks.PackagesCallback;
import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import listeners.JsonObjectCallback;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.NipigeTafuPackageModel;

public class NipigeTafuActivity extends AppCompatActivity {

    public NipigeTafuPackageAdapter adapter;
    public RecyclerView recyclerView;
    public ArrayList<NipigeTafuPackageModel> packages;
    public TextView maxAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nipige_tafu);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        maxAmount = findViewById(R.id.max_amount);
        TextView nameTV = findViewById(R.id.name);

        // Fills the welcome format string with the stored customer name, or "--" when no name is
        // stored.
        nameTV.setText(String.format(getString(R.string.welcome_name), AppUtils.getPreference(this, "customerName", "--")));

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j4u = new Intent(NipigeTafuActivity.this, HomePageActivity.class);
                startActivity(j4u);
            }
        });

        packages = new ArrayList<>();
        Objects.toString(packages);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // The adapter gets the same list object, so entries later added to packages are the ones
        // it displays.
        adapter = new NipigeTafuPackageAdapter(this, packages);
        recyclerView.setAdapter(adapter);

        adapter.listener = new NipigeTafuActivityClickListener(this);


        // This runs on every onCreate, so a recreated activity, for example after rotation,
        // requests the details again.
        String url2 = Constant.getBaseUrl() + "customerLoan/details";
        ApiRequest.GetRequestBuilder builder3 = new ApiRequest.GetRequestBuilder(url2);
        builder3.addHeader("Authorization", ServerActivity.getUserToken(NipigeTafuActivity.this));
        builder3.addHeader("Content-Type", "application/json");
        builder3.priority = Priority.LOW;
        ApiRequest request3 = new ApiRequest(builder3);
        request3.getAsJSONObject(new PackagesCallback(NipigeTafuActivity.this));


    }

    /**
     * Requests the eligibility result with the user token and shows the status text in a popup. On
     * a network error onError does nothing, so no message appears. A missing "status" object or
     * language key raises JSONException, which is only printed.
     */
    public void checkEligibility() {
        String url = Constant.getBaseUrl() + "customerLoan/eligibility";
        ApiRequest.GetRequestBuilder builder2 = new ApiRequest.GetRequestBuilder(url);
        builder2.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder2.addHeader("Content-Type", "application/json");
        builder2.priority = Priority.LOW;
        ApiRequest request2 = new ApiRequest(builder2);
        request2.getAsJSONObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                jsonObject.toString();
                try {
                    String status = jsonObject.getJSONObject("status").getString(AppUtils.getPreference(NipigeTafuActivity.this, "status", "SW"));
                    // The key is "SW" when the language preference equals "sw" in any case,
                    // otherwise "EN". With no stored language the default "SW" selects the
                    // Swahili text.
                    AppUtils.showInfoPopup(NipigeTafuActivity.this, jsonObject.getJSONObject("status").getString(AppUtils.getPreference(NipigeTafuActivity.this, "language", "SW").equalsIgnoreCase("sw") ? "SW" : "EN"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(ANError anError) {

            }
        });
    }


    /** The package grid's click listener: the adapter opens the tapped package from this screen. */
    public static class NipigeTafuActivityClickListener implements NipigeTafuPackageAdapter.OnPackageClickListener {
        public final NipigeTafuActivity this$0;

        NipigeTafuActivityClickListener(NipigeTafuActivity activity) {
            this$0 = activity;
        }
    }
}
