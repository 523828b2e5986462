/*
 * Lists airtime usage records for a date range the user chooses, starting with today. onCreate
 * wires the two date pickers and the submit, close and detailed buttons, then loads today.
 * loadHistory empties historyItems and posts the range with type airtime to
 * usage-history-extended/get-usage-history. It fills historyItems from the MISUSAGE array of a
 * successful reply, then redraws. The detailed button posts an empty body to
 * usage-history-extended/has-pin, with an AirtimeDetailedPinCheckListener built with this
 * activity. The single progressDialog field holds whichever dialog was shown last, and a 400 from
 * the history call opens UsageHistorySetPinActivity.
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

import app.main.common.lib.adapters.AirtimeHistoryDetailedAdapter;
import app.main.common.lib.api.ApiEndpoints;
import app.main.common.lib.callbacks.AirtimeDetailedPinCheckListener;
import app.main.common.lib.listeners.DatePickerListener;
import app.main.common.lib.models.UsageHistory;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistoryAirtimeListDetailed extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public RecyclerView recyclerView;
    /**
     * The adapter holds this same list. It is cleared and refilled in place on every load and is
     * never replaced, so the adapter keeps seeing its contents.
     */
    public ArrayList<UsageHistory.Item> historyItems;
    public AirtimeHistoryDetailedAdapter adapter;

    /**
     * Submit sends their current text unchanged as the range. That text comes from onDateSelected
     * when a date is picked, and is otherwise whatever the view started with.
     */
    public TextView fromDateView, toDateView;

    public TextView detailedButton;
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_airtime_detailed);

        fromDateView = (TextView)findViewById(R.id.from_date_tv);
        toDateView = (TextView)findViewById(R.id.to_date_tv);

        historyItems = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        // Records are laid out in a single vertical column, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL, false));
        adapter = new AirtimeHistoryDetailedAdapter(this, historyItems);
        recyclerView.setAdapter(adapter);

        detailedButton=findViewById(R.id.detailed);

        detailedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The has-pin request carries an empty JSON object, so only the Authorization
                // header tells the server who is asking.
                JSONObject requestBody = new JSONObject();

                final String url = ApiEndpoints.baseUrl + "usage-history-extended/has-pin";
                // This handler writes the same field as loadHistory, so the two requests share one
                // dialog reference. This handler has no code of its own that dismisses it.
                progressDialog = ProgressDialog.show(UsageHistoryAirtimeListDetailed.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
                progressDialog.setCancelable(false);
                ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(url);
                request.addHeaders("Authorization", ServerActivity.getUserToken(UsageHistoryAirtimeListDetailed.this));
                request.addHeaders("Content-Type", "application/json");
                request.addJSONObjectBody(requestBody);
                request.priority = Priority.LOW;

                k.b.b.a ANRequest = new k.b.b.a<>(request);
                ANRequest.f = ResponseType.JSON_OBJECT;
                ANRequest.v = new AirtimeDetailedPinCheckListener(UsageHistoryAirtimeListDetailed.this);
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
                // Picking a date only updates the from text; the list is reloaded only when
                // submit_date is tapped.
                AppUtils.showDatePicker(UsageHistoryAirtimeListDetailed.this, new DatePickerListener() {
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
                AppUtils.showDatePicker(UsageHistoryAirtimeListDetailed.this, new DatePickerListener() {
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
                // Reads both texts at the moment of the tap and passes them as from and to without
                // comparing them.
                loadHistory(fromDateView.getText().toString(), toDateView.getText().toString());
            }
        });

        // Starts with a single day: with today as D, the request spans D 00:00:00 to D 23:59:59.
        loadHistory(AppUtils.todayDate(), AppUtils.todayDate());
    }

    /**
     * Loads airtime history for the range into historyItems. Old entries are removed and redrawn
     * at once, then redrawn again when a response comes back.
     */
    public void loadHistory(String from, String to){
        historyItems.clear();
        // The redraw has to follow clear at once, so the RecyclerView holds no positions for
        // removed items while the reply is pending.
        adapter.notifyDataSetChanged();
        ((TextView)findViewById(R.id.date_range_title)).setText("Selected History From "+from+" To "+to);

        JSONObject requestBody = new JSONObject();

        try {
            // The range covers whole days: a from value F is sent as "F 00:00:00" and a to value T
            // as "T 23:59:59".
            requestBody.put("startDate", from+" 00:00:00");
            requestBody.put("endDate", to+" 23:59:59");
            requestBody.put("type", "airtime");
            // A single page, page 0 with 20 records, is requested, and no further pages are
            // fetched here.
            requestBody.put("page", 0);
            requestBody.put("size", 20);
        } catch (JSONException e) {
        }

        Log.i("request", requestBody.toString());

        final String url = ApiEndpoints.baseUrl + "usage-history-extended/get-usage-history";
        // The user cannot dismiss this dialog and must wait for one of the two callbacks, each of
        // which closes it before anything else.
        progressDialog = ProgressDialog.show(UsageHistoryAirtimeListDetailed.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(url);
        request.addHeaders("Authorization", ServerActivity.getUserToken(UsageHistoryAirtimeListDetailed.this));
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
                    // A message takes priority over data, so MISUSAGE is skipped whenever message
                    // is present. If message has no language object or no LANG entry, the
                    // JSONException is only printed and the user sees nothing.
                    if (response.has("message")) {
                        String lang = AppUtils.getPreference(UsageHistoryAirtimeListDetailed.this, "language", "sw").toUpperCase();
                        String message = response.getJSONObject("message")
                                .getJSONObject("language")
                                .getString(lang);
                        AppUtils.showErrorMessage(UsageHistoryAirtimeListDetailed.this,message);
                    }else if (response.has("MISUSAGE")) {
                        JSONArray array = response.getJSONArray("MISUSAGE");
                        // One item is added per record. OTHERPARTY and DURATION become empty
                        // strings when missing, while TRANSACTIONTYPE and AMOUNT are required by
                        // getString, so a record without either stops the loop through the catch.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            Log.i("MISUSAGE", object.toString());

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
                            // Arguments go in the order amount, duration, other party, type.
                            historyItems.add(new UsageHistory.Item(amount, duration, to, type));
                        }
                    }
                    // Reached whether the reply had a message, MISUSAGE or neither. A reply with
                    // no records therefore leaves the list as emptied at the start of loadHistory.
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

                // An error code of zero bypasses the switch and logs only the detail.
                if (error.getErrorCode() != 0) {
                    // 401 and 501 take no action beyond the logging. 400 starts
                    // UsageHistorySetPinActivity over this screen, and other nonzero codes are
                    // only logged.
                    switch (error.getErrorCode()) {
                        case 501:
                        case 401:
                            break;
                        case 400:
                            startActivity(new Intent(UsageHistoryAirtimeListDetailed.this, UsageHistorySetPinActivity.class));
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
