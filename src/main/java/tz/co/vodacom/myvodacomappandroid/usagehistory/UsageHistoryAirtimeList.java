/*
 * Shows call usage records for a date range the user picks, starting with today's date. onCreate
 * wires the two date pickers and the submit, close and detailed buttons, then loads today.
 * loadHistory empties historyItems and posts the range to
 * usage-history-extended/get-usage-history-mis. On success it fills historyItems from the MISUSAGE
 * array and redraws the list. The detailed button posts an empty body to
 * usage-history-extended/has-pin, with an AirtimeListPinCheckListener built with this activity.
 * Both requests store their dialog in the same progressDialog field, and a 400 from the history
 * call opens UsageHistorySetPinActivity.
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

import java.util.ArrayList;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.main.common.lib.adapters.AirtimeHistoryAdapter;
import app.main.common.lib.api.ApiEndpoints;
import app.main.common.lib.callbacks.AirtimeListPinCheckListener;
import app.main.common.lib.listeners.DatePickerListener;
import app.main.common.lib.models.UsageHistory;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistoryAirtimeList extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter. loadHistory clears and refills this same list in
     * place, so the adapter never needs a new list.
     */
    public ArrayList<UsageHistory.Item> historyItems;
    public AirtimeHistoryAdapter adapter;

    /**
     * Their text is sent unchanged as the range when submit is tapped. It is whatever string
     * showDatePicker passed to onDateSelected, or the view's initial text if no date was picked.
     */
    public TextView fromDateView, toDateView;

    public TextView detailedButton;
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_airtime);

        fromDateView = (TextView)findViewById(R.id.from_date_tv);
        toDateView = (TextView)findViewById(R.id.to_date_tv);

        historyItems = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        // A vertical list in normal order, newest entries placed wherever the server put them.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL, false));
        adapter = new AirtimeHistoryAdapter(this, historyItems);
        recyclerView.setAdapter(adapter);

        detailedButton=findViewById(R.id.detailed);

        detailedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The pin check sends an empty JSON object as its body, so only the Authorization
                // header identifies the user.
                JSONObject requestBody = new JSONObject();

                final String url = ApiEndpoints.baseUrl + "usage-history-extended/has-pin";
                // Stored in the field loadHistory also writes, so a later load replaces the
                // reference held here. This handler has no code of its own that dismisses it.
                progressDialog = ProgressDialog.show(UsageHistoryAirtimeList.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
                progressDialog.setCancelable(false);
                ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(url);
                request.addHeaders("Authorization", ServerActivity.getUserToken(UsageHistoryAirtimeList.this));
                request.addHeaders("Content-Type", "application/json");
                request.addJSONObjectBody(requestBody);
                request.priority = Priority.LOW;

                k.b.b.a ANRequest = new k.b.b.a<>(request);
                ANRequest.f = ResponseType.JSON_OBJECT;
                ANRequest.v = new AirtimeListPinCheckListener(UsageHistoryAirtimeList.this);
                k.b.g.b.b().a(ANRequest);
            }
        });

        closeButton=(ImageView)findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date only replaces the from text; nothing loads until submit_date is
                // tapped.
                AppUtils.showDatePicker(UsageHistoryAirtimeList.this, new DatePickerListener() {
                    @Override
                    public void onDateSelected(String fromDate) {
                        fromDateView.setText(fromDate);
                    }
                });
            }
        });
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDatePicker(UsageHistoryAirtimeList.this, new DatePickerListener() {
                    @Override
                    public void onDateSelected(String fromDate) {
                        toDateView.setText(fromDate);
                    }
                });
            }
        });

        (findViewById(R.id.submit_date)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read at tap time and sent as shown; from is not compared with to
                // here.
                loadHistory(fromDateView.getText().toString(), toDateView.getText().toString());
            }
        });

        // The first load covers today only: with today as D, the body asks for D 00:00:00 through
        // D 23:59:59.
        loadHistory(AppUtils.todayDate(), AppUtils.todayDate());
    }

    /**
     * Loads call history for the range into historyItems. The list is emptied and redrawn at once,
     * then redrawn again when a response arrives.
     */
    public void loadHistory(String from, String to){
        historyItems.clear();
        // Redrawing right after clear keeps the RecyclerView from holding positions for removed
        // items while the request is in flight.
        adapter.notifyDataSetChanged();
        ((TextView)findViewById(R.id.date_range_title)).setText("Selected History From "+from+" To "+to);

        JSONObject requestBody = new JSONObject();

        try {
            // Each date is widened to a whole day: a from value F becomes "F 00:00:00" and a to
            // value T becomes "T 23:59:59".
            requestBody.put("startDate", from+" 00:00:00");
            requestBody.put("endDate", to+" 23:59:59");
            requestBody.put("type", "call");
            // Only page 0 with size 20 is asked for, and nothing here requests later pages.
            requestBody.put("page", 0);
            requestBody.put("size", 20);
        } catch (JSONException e) {
        }

        Log.i("request", requestBody.toString());

        final String url = ApiEndpoints.baseUrl + "usage-history-extended/get-usage-history-mis";
        // The user cannot cancel this dialog and must wait for onResponse or onError, each of
        // which dismisses it first.
        progressDialog = ProgressDialog.show(UsageHistoryAirtimeList.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(url);
        request.addHeaders("Authorization", ServerActivity.getUserToken(UsageHistoryAirtimeList.this));
        request.addHeaders("Content-Type", "application/json");
        request.addJSONObjectBody(requestBody);
        request.priority = Priority.LOW;

        k.b.b.a ANRequest = new k.b.b.a<>(request);
        ANRequest.f = ResponseType.JSON_OBJECT;
        ANRequest.v = new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {

                progressDialog.dismiss();

                Log.d("SERVER-RESPONSE", "Response-Server: " + response);

                try {
                    // An error message takes priority: when message is present, MISUSAGE is
                    // ignored even if sent. A message lacking the language object or the LANG key
                    // throws JSONException, which is only printed, so nothing is shown to the
                    // user.
                    if (response.has("message")) {
                        String lang = AppUtils.getPreference(UsageHistoryAirtimeList.this, "language", "sw").toUpperCase();
                        String message = response.getJSONObject("message")
                                .getJSONObject("language")
                                .getString(lang);
                        AppUtils.showErrorMessage(UsageHistoryAirtimeList.this,message);
                    }else if (response.has("MISUSAGE")) {
                        // Each record becomes one item. OTHERPARTY and DURATION default to empty
                        // strings when absent, but TRANSACTIONTYPE and AMOUNT are read with
                        // getString, so a record missing either ends the loop through the catch.
                        JSONArray array = response.getJSONArray("MISUSAGE");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Log.i("usage", object.toString());

                            String to = "";
                            if (object.has("OTHERPARTY")) {
                                to = object.getString("OTHERPARTY");
                            }
                            String duration = "";
                            if (object.has("DURATION")) {
                                duration = object.getString("DURATION");
                            }

                            String type = object.getString("TRANSACTIONTYPE");
                            String amount = object.getString("AMOUNT");
                            // entries whose amount is "null" are still listed
                            if(amount.equals("null")){

                            }
                            // The constructor takes amount, duration, other party and type, in
                            // that order.
                            historyItems.add(new UsageHistory.Item(amount, duration, to, type));
                        }
                    }
                    // Runs after a message, after MISUSAGE and after neither, so a reply with no
                    // records leaves the list empty from the clear in loadHistory.
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                progressDialog.dismiss();

                Log.d("SERVER-RESPONSE-ERROR", "Message: " + error.getMessage());
                Log.d("SERVER-RESPONSE-ERROR", "Code: " + error.getErrorCode());
                Log.d("SERVER-RESPONSE-ERROR", "Response: " + error.getResponse());

                // When the error code is zero, the code-specific handling is skipped.
                if (error.getErrorCode() != 0) {
                    // 401 and 501 fall through with no action and are only logged. 400 opens
                    // UsageHistorySetPinActivity on top of this screen, and any other nonzero code
                    // is only logged.
                    switch (error.getErrorCode()) {
                        case 501:
                        case 401:
                            break;
                        case 400:
                            startActivity(new Intent(UsageHistoryAirtimeList.this, UsageHistorySetPinActivity.class));
                            break;
                    }

                    Log.d("SERVER-RESPONSE-ERROR", "onError errorCode : " + error.getErrorCode());
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorBody : " + error.getErrorBody());
                }
                Log.d("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
            }
        };
        k.b.g.b.b().a(ANRequest);
    }
}
