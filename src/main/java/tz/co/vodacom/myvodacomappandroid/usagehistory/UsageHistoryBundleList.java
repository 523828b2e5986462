/*
 * Shows usage records for a date range picked with two date pickers, loaded from the
 * usage-history-extended/get-usage-history endpoint. onCreate wires the views and a vertical
 * RecyclerView over usageItems, then calls loadUsage with today as both ends so the list fills at
 * once. loadUsage empties the list, shows a blocking progress dialog and posts the range. Its
 * listener turns the MISUSAGE array of the JSON reply into UsageRecord rows, or opens
 * UsageHistorySetPinActivity on HTTP 400. The detailed control instead posts an empty body to the
 * has-pin endpoint and hands the reply to BundleListPinCheckListener.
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

import app.internal.common.core.adapters.UsageHistoryAdapter;
import app.internal.common.core.callbacks.BundleListPinCheckListener;
import app.main.common.lib.api.ApiEndpoints;
import app.internal.common.core.models.usagehistory.UsageRecord;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistoryBundleList extends AppCompatActivity {

    public TextView fromDateView;
    public TextView toDateView;
    /**
     * Rows behind the adapter: loadUsage clears it and its response listener appends to it, and
     * each change is followed by notifyDataSetChanged.
     */
    public ArrayList<UsageRecord> usageItems;
    public RecyclerView recyclerView;
    public TextView detailedButton;
    public UsageHistoryAdapter adapter;
    /**
     * Shared by the has-pin click and loadUsage, which each store a new dialog here. The loadUsage
     * listener dismisses whichever dialog the field holds when the reply arrives.
     */
    public ProgressDialog progressDialog;
    public ImageView closeButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_bundle);

        //Views
        fromDateView = findViewById(R.id.from_date_tv);
        toDateView = findViewById(R.id.to_date_tv);

        //Sets up recyclerview
        usageItems = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        // Vertical and not reversed, so the first record in usageItems is drawn at the top.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                getApplicationContext(),
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Must be built before the loadUsage call at the end of onCreate, which calls
        // notifyDataSetChanged on it.
        adapter = new UsageHistoryAdapter(UsageHistoryBundleList.this, usageItems);
        recyclerView.setAdapter(adapter);

        detailedButton = findViewById(R.id.detailed);
        detailedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The has-pin check sends an empty JSON object as its body, so only the
                // Authorization header identifies the user.
                JSONObject jsonObject = new JSONObject();
                // Indeterminate, and closed neither by back nor by an outside touch; nothing in
                // this click handler dismisses it.
                progressDialog = ProgressDialog.show(UsageHistoryBundleList.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);

                String mainUrl = ApiEndpoints.baseUrl;
                String mUrl = "usage-history-extended/has-pin";

                //request
                ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(mainUrl + mUrl);
                request.addHeaders("Authorization", ServerActivity.getUserToken(UsageHistoryBundleList.this));
                request.addHeaders("Content-Type", "application/json");
                request.addJSONObjectBody(jsonObject);
                request.priority = Priority.LOW;

                k.b.b.a anRequest = new k.b.b.a<>(request);

                anRequest.f = ResponseType.JSON_OBJECT;
                // The has-pin reply is handled entirely by BundleListPinCheckListener, which is
                // given this activity; none of it is handled in this class.
                BundleListPinCheckListener onJSONObjectListener = new BundleListPinCheckListener(UsageHistoryBundleList.this);
                anRequest.v = onJSONObjectListener;

                //Enqueue
                k.b.g.b.b().a(anRequest);
            }
        });

        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(v -> finish());


        // Each picker only writes the chosen text into its view; nothing loads until submit_date
        // is tapped.
        fromDateView.setOnClickListener(v -> {
            AppUtils.showDatePicker(UsageHistoryBundleList.this, date -> fromDateView.setText(date));
        });


        toDateView.setOnClickListener(v -> {
            AppUtils.showDatePicker(UsageHistoryBundleList.this, date -> toDateView.setText(date));
        });

        findViewById(R.id.submit_date).setOnClickListener(v -> {

            // Sends the two views' text as shown; no check is made that a date was picked or that
            // from comes before to.
            loadUsage(fromDateView.getText().toString(), toDateView.getText().toString());
        });

        //load usage for the initial date
        loadUsage(AppUtils.todayDate(), AppUtils.todayDate());
    }

    /**
     * Replaces the list with the records from startDate through endDate. Rows are cleared before
     * the request so old results vanish while the dialog shows, and the new rows arrive later in
     * the listener, not before this method returns.
     */
    public void loadUsage(String startDate, String endDate) {
        usageItems.clear();
        adapter.notifyDataSetChanged();

        ((TextView) findViewById(R.id.date_range_title)).setText("Selected History From "+startDate+" To "+endDate);

        JSONObject jsonObject = new JSONObject();
        try {
            // The time suffixes make both ends whole days: startDate D and endDate E become "D
            // 00:00:00" and "E 23:59:59", so a one-day range has D equal to E.
            jsonObject.put("startDate",startDate+" 00:00:00");
            jsonObject.put("endDate",endDate+" 23:59:59");
            jsonObject.put("type","sms");
            // Page is always 0 with size 20, so only the first page is requested; no later page is
            // fetched here.
            jsonObject.put("page",0);
            jsonObject.put("size",20);
        } catch (JSONException e) {
        }

        Log.i("request",jsonObject.toString());
        progressDialog = ProgressDialog.show(UsageHistoryBundleList.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        String mainUrl = ApiEndpoints.baseUrl;
        String mUrl = "usage-history-extended/get-usage-history";

        //request
        ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(mainUrl + mUrl);
        // Every call from this screen carries the user token from ServerActivity in this header.
        request.addHeaders("Authorization", ServerActivity.getUserToken(UsageHistoryBundleList.this));
        request.addHeaders("Content-Type", "application/json");
        request.addJSONObjectBody(jsonObject);
        request.priority = Priority.LOW;

        k.b.b.a anRequest = new k.b.b.a<>(request);

        anRequest.f = ResponseType.JSON_OBJECT;
        JSONObjectRequestListener onJSONObjectListener = new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first, so the dialog closes whichever branch follows, including one
                // that ends in a JSONException.
                progressDialog.dismiss();
                Log.e("SERVER-RESPONSE", "Response-Server: " + response.toString());
                try {
                    // A message object replaces data. Its text is chosen by the stored language
                    // preference, default sw, upper-cased: a preference of sw reads
                    // message.language.SW.
                    if (response.has("message")) {
                        AppUtils.showErrorMessage(UsageHistoryBundleList.this, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(UsageHistoryBundleList.this, "language", "sw").toUpperCase()));
                    } else {
                        // A reply with neither message nor MISUSAGE leaves the list empty, because
                        // loadUsage already cleared it.
                        if (response.has("MISUSAGE")) {
                            JSONArray jsonArray = response.getJSONArray("MISUSAGE");

                            for(int i=0; i<jsonArray.length();i++)
                            {
                                JSONObject transactionJson = jsonArray.getJSONObject(i);
                                Log.i("usage",transactionJson.toString());

                                // OTHERPARTY and DURATION may be absent and fall back to an empty
                                // string. TRANSACTIONTYPE, AMOUNT and BALANCE must be present, or
                                // getString throws and the catch below ends the loop.
                                String otherParty = transactionJson.has("OTHERPARTY") ?  transactionJson.getString("OTHERPARTY") : "" ;
                                String duration = transactionJson.has("DURATION") ?  transactionJson.getString("DURATION") : "" ;
                                String transactionType = transactionJson.getString("TRANSACTIONTYPE");
                                String amount = transactionJson.getString("AMOUNT");
                                amount.equals("null");
                                String balance = transactionJson.getString("BALANCE");
                                // Unit is always empty for rows built on this screen.
                                String unit = "";
                                usageItems.add(new UsageRecord(amount,duration,otherParty,transactionType,unit, balance));
                            }
                        }
                    }
                    // Runs after both the message and the data branch. A JSONException midway
                    // skips it, so rows already added to usageItems get no refresh notice.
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

                // In this library a code of 0 carries no HTTP status, so only the error detail is
                // logged.
                if(error.getErrorCode() == 0){
                    Log.e("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
                } else{
                    // Only a 400 opens UsageHistorySetPinActivity. This activity is not finished,
                    // so it stays underneath with its cleared list. Other non-zero codes are only
                    // logged.
                    if(error.getErrorCode() == HttpURLConnection.HTTP_BAD_REQUEST){

                        //Opens the screen for setting a usage history PIN
                        Intent intent = new Intent(UsageHistoryBundleList.this, UsageHistorySetPinActivity.class);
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
