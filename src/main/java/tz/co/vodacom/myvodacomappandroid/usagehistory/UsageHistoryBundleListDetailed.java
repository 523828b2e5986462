/*
 * Shows usage records for a chosen date range with UsageHistoryDetailedAdapter, fetched from the
 * usage-history-extended/get-usage-history endpoint. onCreate builds the list, date pickers and
 * buttons, then loads today's records. loadUsage clears the rows, blocks the screen with a
 * progress dialog, posts the range and parses the MISUSAGE array into four-field UsageRecord rows,
 * or opens UsageHistorySetPinActivity on HTTP 400. Records here carry no balance or unit. The
 * detailed control posts to has-pin and leaves the reply to DetailedPinCheckListener.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import androidx.appcompat.app.AppCompatActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.internal.common.core.adapters.UsageHistoryDetailedAdapter;
import app.internal.common.core.callbacks.DetailedPinCheckListener;
import app.main.common.lib.api.ApiEndpoints;
import app.internal.common.core.models.usagehistory.UsageRecord;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

/**
 * Displays the detailed usage history for a selected date range
 */

public class UsageHistoryBundleListDetailed extends AppCompatActivity {

    public TextView fromDateView;
    public TextView toDateView;
    /**
     * Filled only by the loadUsage listener and emptied at the start of each loadUsage, each time
     * followed by notifyDataSetChanged.
     */
    public ArrayList<UsageRecord> usageItems;
    public RecyclerView recyclerView;
    public TextView detailedButton;
    public UsageHistoryDetailedAdapter adapter;
    /**
     * Both the has-pin click and loadUsage store a new dialog here, and the loadUsage listener
     * dismisses whatever the field holds when its reply arrives.
     */
    public ProgressDialog progressDialog;
    public ImageView closeButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_bundle_detailed);

        //Views
        fromDateView = findViewById(R.id.from_date_tv);
        toDateView = findViewById(R.id.to_date_tv);

        //Sets up recyclerview
        usageItems = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        // A vertical, non-reversed layout keeps the server's record order from top to bottom.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                getApplicationContext(),
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Must exist before the loadUsage call at the end of onCreate, since loadUsage calls
        // notifyDataSetChanged on it straight away.
        adapter = new UsageHistoryDetailedAdapter(UsageHistoryBundleListDetailed.this, usageItems);
        recyclerView.setAdapter(adapter);

        detailedButton = findViewById(R.id.detailed);
        detailedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The has-pin body is an empty JSON object; the user is identified only by the
                // Authorization header.
                JSONObject jsonObject = new JSONObject();
                // Cannot be cancelled by back or an outside touch, and this click handler never
                // dismisses it.
                progressDialog = ProgressDialog.show(UsageHistoryBundleListDetailed.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);

                String mainUrl = ApiEndpoints.baseUrl;
                String mUrl = "usage-history-extended/has-pin";

                //request
                ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(mainUrl + mUrl);
                request.addHeaders("Authorization", ServerActivity.getUserToken(UsageHistoryBundleListDetailed.this));
                request.addHeaders("Content-Type", "application/json");
                request.addJSONObjectBody(jsonObject);
                request.priority = Priority.LOW;

                k.b.b.a anRequest = new k.b.b.a<>(request);

                anRequest.f = ResponseType.JSON_OBJECT;
                // All handling of the has-pin reply lives in DetailedPinCheckListener, which
                // receives this activity.
                DetailedPinCheckListener onJSONObjectListener = new DetailedPinCheckListener(UsageHistoryBundleListDetailed.this);
                anRequest.v = onJSONObjectListener;

                //Enqueue
                k.b.g.b.b().a(anRequest);
            }
        });

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(v -> finish());


        // Picking a date only sets the view's text; the list reloads only when submit_date is
        // tapped.
        fromDateView.setOnClickListener(v -> {
            AppUtils.showDatePicker(UsageHistoryBundleListDetailed.this, date -> fromDateView.setText(date));
        });


        toDateView.setOnClickListener(v -> {
            AppUtils.showDatePicker(UsageHistoryBundleListDetailed.this, date -> toDateView.setText(date));
        });

        findViewById(R.id.submit_date).setOnClickListener(v -> {

            // The views' text is passed unchecked, so an unpicked view or a from date after the to
            // date goes to the server as-is.
            loadUsage(fromDateView.getText().toString(), toDateView.getText().toString());
        });

        //load usage for the initial date
        loadUsage(AppUtils.todayDate(), AppUtils.todayDate());
    }

    /**
     * Clears the rows, titles the range and posts the request; the result is applied later in the
     * listener, not by the time this method returns.
     */
    public void loadUsage(String startDate, String endDate) {
        usageItems.clear();
        adapter.notifyDataSetChanged();

        ((TextView) findViewById(R.id.date_range_title)).setText("Selected History From "+startDate+" To "+endDate);

        JSONObject jsonObject = new JSONObject();
        try {
            // Start gets " 00:00:00" and end gets " 23:59:59", so for dates D and E the range
            // covers all of D through all of E.
            jsonObject.put("startDate",startDate+" 00:00:00");
            jsonObject.put("endDate",endDate+" 23:59:59");
            jsonObject.put("type","sms");
            // Always page 0 of size 20; no later page is requested anywhere in this class.
            jsonObject.put("page",0);
            jsonObject.put("size",20);
        } catch (JSONException e) {
        }



        Log.i("request",jsonObject.toString());
        progressDialog = ProgressDialog.show(UsageHistoryBundleListDetailed.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        String mainUrl = ApiEndpoints.baseUrl;
        String mUrl = "usage-history-extended/get-usage-history";

        //request
        ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(mainUrl + mUrl);
        // The same ServerActivity user token authorises both requests on this screen.
        request.addHeaders("Authorization", ServerActivity.getUserToken(UsageHistoryBundleListDetailed.this));
        request.addHeaders("Content-Type", "application/json");
        request.addJSONObjectBody(jsonObject);
        request.priority = Priority.LOW;

        k.b.b.a anRequest = new k.b.b.a<>(request);

        anRequest.f = ResponseType.JSON_OBJECT;
        JSONObjectRequestListener onJSONObjectListener = new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Closed before parsing so that a JSONException below cannot leave the screen
                // blocked.
                progressDialog.dismiss();
                Log.e("SERVER-RESPONSE", "Response-Server: " + response.toString());
                try {
                    if (response.has("message")) {
                        // Server messages are localised: the language preference (default sw) is
                        // upper-cased and used as the key under message.language, so sw selects
                        // SW.
                        AppUtils.showErrorMessage(UsageHistoryBundleListDetailed.this, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(UsageHistoryBundleListDetailed.this, "language", "sw").toUpperCase()));
                    } else {
                        // If neither message nor MISUSAGE is present, the list stays as loadUsage
                        // left it, empty.
                        if (response.has("MISUSAGE")) {
                            JSONArray jsonArray = response.getJSONArray("MISUSAGE");

                            for(int i=0; i<jsonArray.length();i++)
                            {
                                JSONObject transactionJson = jsonArray.getJSONObject(i);
                                Log.i("usage",transactionJson.toString());

                                // OTHERPARTY and DURATION are optional with an empty-string
                                // default. TRANSACTIONTYPE and AMOUNT are required, so a missing
                                // one throws and stops the loop at that record.
                                String otherParty = transactionJson.has("OTHERPARTY") ?  transactionJson.getString("OTHERPARTY") : "" ;
                                String duration = transactionJson.has("DURATION") ?  transactionJson.getString("DURATION") : "" ;
                                String transactionType = transactionJson.getString("TRANSACTIONTYPE");
                                String amount = transactionJson.getString("AMOUNT");
                                amount.equals("null");
                                // Unlike the bundle list, BALANCE is neither read nor required
                                // here, and the four-argument UsageRecord carries no balance or
                                // unit.
                                usageItems.add(new UsageRecord(amount,duration,otherParty,transactionType));
                            }
                        }
                    }
                    // Shared by both branches. If parsing throws partway, this is skipped and rows
                    // added before the failure get no refresh notice.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                progressDialog.dismiss();
                Log.e("SERVER-RESPONSE-ERROR", "Message: " + error.getMessage());
                Log.e("SERVER-RESPONSE-ERROR", "Code: " + error.getErrorCode());
                Log.e("SERVER-RESPONSE-ERROR", "Response: " + error.getResponse());

                // Code 0 means the library got no HTTP status, so only the error detail is logged.
                if(error.getErrorCode() == 0){
                    Log.e("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
                } else{
                    // Of all error codes, only 400 opens UsageHistorySetPinActivity, and this
                    // activity stays open behind it. Every other non-zero code is only logged.
                    if(error.getErrorCode() == HttpURLConnection.HTTP_BAD_REQUEST){

                        //Opens the screen for setting a usage history PIN
                        Intent intent = new Intent(UsageHistoryBundleListDetailed.this, UsageHistorySetPinActivity.class);
                        startActivity(intent);
                    }
                    Log.e("SERVER-RESPONSE-ERROR", "onError errorCode : " + error.getErrorCode());
                    Log.e("SERVER-RESPONSE-ERROR", "onError errorBody : " + error.getErrorBody());
                    Log.e("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
                }
            }
        };
        anRequest.v = onJSONObjectListener;
        //Enqueue
        k.b.g.b.b().a(anRequest);
    }
}
