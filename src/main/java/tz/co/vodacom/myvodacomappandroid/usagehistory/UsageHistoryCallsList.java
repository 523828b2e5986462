/*
 * Lists the signed-in user's call records one page at a time. loadCalls clears the list and posts
 * a JSON query of type "call" for a range of whole days, 20 records per page. It fills callRecords
 * from the answer's MISUSAGE array and stores PAGEAVAIL as pageCount. onCreate loads page 1 for
 * today. The submit, previous and next buttons reload with the picked dates, or with today's date
 * when a date view shows none. currentPage and pageCount are the shared paging state. The
 * "detailed" view calls the has-pin endpoint and hands the answer to CallsListCallback, and a 400
 * error on a call query opens UsageHistorySetPinActivity.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ANErrorCodeResolver;
import androidx.activity.ANErrorHandler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.GestureUtils;
import androidx.compose.ui.input.pointer.TextFieldUtils;
import androidx.core.util.RequestUrls;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.usagehistory.callbacks.CallsListCallback;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;

import network.ApiRequest;

import callbacks.StringCallback;

import q5.JsonObjectCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.UsageAirtimeAdapter;

import bundleinfo.BundleInfo;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistoryCallsList extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Shared with callsAdapter, which draws each entry as a row.
     */
    public ArrayList<BundleInfo> callRecords;
    public UsageAirtimeAdapter callsAdapter;
    public ProgressDialog progressDialog;
    public TextView fromDateView, toDateView;
    /**
     * Stays 0 until an answer carries PAGEAVAIL, so next does nothing before then.
     */
    public int pageCount = 0;
    /**
     * Page numbers start at 1, and previous never goes below that.
     */
    public int currentPage = 1;

    public void loadCalls(String fromDate, String toDate, int page) {
        // The start date comes from toDate through AppUtils.subtractSixDays. This derived date is
        // the one shown in the range title and sent as startDate.
        String startDate = AppUtils.subtractSixDays(toDate);
        // The list is cleared and the adapter notified before the request is sent.
        callRecords.clear();
        callsAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.date_range_title)).setText(
                String.format(getString(R.string.selected_date_usage_history), startDate, toDate)
        );

        JSONObject payload = new JSONObject();

        try {
            // Both bounds cover whole days: an end date D is sent as "D 23:59:59" and the start as
            // "... 00:00:00".
            payload.put("startDate", startDate + " 00:00:00");
            payload.put("endDate", toDate + " 23:59:59");
            payload.put("type", "call");
            payload.put("page", page);
            // Fixed page size; the server's PAGEAVAIL is read against this size.
            payload.put("size", 20);
        } catch (JSONException e) {

        }

        payload.toString();

        String tag = "usage-history-extended/get-usage-history-mis";

        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        ApiRequest.ApiRequestBuilder usageRequestBuilder = new ApiRequest.ApiRequestBuilder<>(
                RequestUrls.onBaseUrl(
                        GestureUtils.createCancelableBuilder(progressDialog, false),
                        tag)
        );
        // Unlike the SPOC screens, this request sends the user token in Authorization.
        usageRequestBuilder.addHeader("Authorization", ServerActivity.getUserToken(this));
        usageRequestBuilder.addHeader("Content-Type", "application/json");
        usageRequestBuilder.setJsonBody(payload);
        usageRequestBuilder.priority = Priority.LOW;


        new ApiRequest<>(usageRequestBuilder).execute(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before parsing, so the dialog closes on any answer that reaches here.
                progressDialog.dismiss();
                response.toString();

                try {
                    if (response.has("message")) {
                        // The message is picked by the uppercased language preference, so "sw"
                        // reads key "SW". A missing key throws JSONException, which is caught
                        // below.
                        AppUtils.showErrorMessage(UsageHistoryCallsList.this, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(UsageHistoryCallsList.this, "language", "sw").toUpperCase()));
                    } else if (response.has("MISUSAGE")) {

                        // Each array entry must have all six fields; getString throws on a missing
                        // one.
                        JSONArray datesArray = response.getJSONArray("MISUSAGE");
                        for (int i = 0; i < datesArray.length(); i++) {
                            JSONObject airtimeItem = datesArray.getJSONObject(i);
                            String start = airtimeItem.getString("EVENTSTARTTIME");
                            String end = airtimeItem.getString("EVENTENDTIME");
                            String cost = airtimeItem.getString("AMOUNT");
                            String balance = airtimeItem.getString("BALANCE");
                            String destination = airtimeItem.getString("OTHERPARTY");
                            String duration = airtimeItem.getString("DURATION");
                            // Only OTHERPARTY values of 12 or more characters are kept. A
                            // 10-character value is dropped even though it counts toward the
                            // server's page of 20.
                            if (destination.length() >= 12) {

                                // A cost or balance read as the text "null" is stored as "0".
                                callRecords.add(new BundleInfo(
                                        cost.equals("null") ? "0" : cost,
                                        balance.equals("null") ? "0" : balance,
                                        destination,
                                        start,
                                        end,
                                        duration
                                ));
                            }

                        }
                        // When PAGEAVAIL is absent, pageCount keeps its value from the previous
                        // answer.
                        if (response.has("PAGEAVAIL")) {
                            pageCount = response.getInt("PAGEAVAIL");
                        }

                    }
                    // Runs for the message branch too, so the list cleared before the request is
                    // redrawn empty.
                    callsAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    // Records added before the failing entry stay in the list, but the adapter is
                    // not notified on this path.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                if (ANErrorCodeResolver.resolve(progressDialog, anError) != 0) {
                    // Only 400 has its own action: PIN setup is opened, and ANErrorHandler.handle
                    // still runs afterwards.
                    if (anError.getErrorCode() == 401) {
                    } else if (anError.getErrorCode() == 501) {
                    } else if (anError.getErrorCode() == 400) {
                        // Open the PIN setup screen
                        startActivity(new Intent(UsageHistoryCallsList.this, UsageHistorySetPinActivity.class));
                    }
                    ANErrorHandler.handle(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle configuration) {
        super.onCreate(configuration);
        setContentView(R.layout.activity_usage_history_airtime);

        fromDateView = findViewById(R.id.from_date_tv);
        toDateView = findViewById(R.id.to_date_tv);

        callRecords = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter and loadCalls share callRecords.
        callsAdapter = new UsageAirtimeAdapter(this, callRecords);
        recyclerView.setAdapter(callsAdapter);

        TextView detailed = findViewById(R.id.detailed);
        detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This request posts an empty JSON body, and its answer goes to CallsListCallback.
                String tag = "usage-history-extended/has-pin";

                progressDialog = ProgressDialog.show(UsageHistoryCallsList.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);


                JSONObject payload = new JSONObject();

                ApiRequest.ApiRequestBuilder usageRequestBuilder = new ApiRequest.ApiRequestBuilder<>(
                        RequestUrls.onBaseUrl(
                                GestureUtils.createCancelableBuilder(progressDialog, false),
                                tag)
                );
                usageRequestBuilder.addHeader("Authorization", ServerActivity.getUserToken(UsageHistoryCallsList.this));
                usageRequestBuilder.addHeader("Content-Type", "application/json");
                usageRequestBuilder.setJsonBody(payload);
                usageRequestBuilder.priority = Priority.LOW;

                new ApiRequest<>(usageRequestBuilder).execute(new CallsListCallback(UsageHistoryCallsList.this));

            }
        });

        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this screen, with no navigation elsewhere.
                finish();
            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.showDatePickerSimple(UsageHistoryCallsList.this, new StringCallback() {
                    @Override
                    public void onValue(String value) {
                        // Picking a date only stores its text; the submit button is needed to load
                        // it.
                        fromDateView.setText(value);
                    }
                });
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.showDatePickerSimple(UsageHistoryCallsList.this, new StringCallback() {
                    @Override
                    public void onValue(String value) {
                        toDateView.setText(value);
                    }
                });
            }
        });


        findViewById(R.id.submit_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new range is always loaded from the first page.
                currentPage = 1;
                // The date texts are passed as they appear in the views.
                loadCalls(fromDateView.getText().toString(), toDateView.getText().toString(), currentPage);

            }
        });

        // The first load uses today for both dates, so before any pick the range ends today.
        loadCalls(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);

        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On page 1, previous does nothing.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                    // When TextFieldUtils.showsNoDate is true for either date view, the page is
                    // loaded for today instead of the picked range.
                    if (!TextFieldUtils.showsNoDate(fromDateView) && !TextFieldUtils.showsNoDate(toDateView)) {
                        loadCalls(fromDateView.getText().toString(), toDateView.getText().toString(), currentPage);
                    } else {
                        loadCalls(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);
                    }
                }
            }
        });

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with pageCount 3 and currentPage 3, next does nothing; with
                // currentPage 2, it loads page 3.
                if (pageCount > currentPage) {
                    currentPage = currentPage + 1;
                    if (!TextFieldUtils.showsNoDate(fromDateView) && !TextFieldUtils.showsNoDate(toDateView)) {
                        loadCalls(fromDateView.getText().toString(), toDateView.getText().toString(), currentPage);
                    } else {
                        loadCalls(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);
                    }
                }
            }
        });
    }
}
