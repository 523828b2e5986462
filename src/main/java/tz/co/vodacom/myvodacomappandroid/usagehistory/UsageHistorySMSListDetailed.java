/*
 * Shows a paged list of SMS usage records for a chosen date range. onCreate binds one adapter to
 * the shared items list and wires the date pickers, submit, previous, next and detailed buttons.
 * It then loads page 1 for today. fetchUsageHistory empties items, posts the range and page behind
 * a blocking progress dialog, and its callback refills items and updates pageCount, which the next
 * button checks. page and pageCount are the shared paging state, and onCreate must create items
 * and adapter before any fetch runs.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.UsageHistoryAdapter;
import app.ui2.AppUtils;
import app.usagehistory.callbacks.SmsListDetailedCallback;

import bundleinfo.BundleInfo;

import callbacks.StringCallback;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import listeners.JsonObjectCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistorySMSListDetailed extends AppCompatActivity {
    /**
     * Holds the text last picked in the date picker, and that text is sent unchanged as the day
     * part of the start date; toDateView does the same for the end date.
     */
    public TextView fromDateView;
    public TextView toDateView;
    public RecyclerView recyclerView;
    public ArrayList<BundleInfo> items;
    public UsageHistoryAdapter adapter;
    public ProgressDialog progressDialog;

    /**
     * Page total from the server's PAGEAVAIL field; it stays 0 until a response carries it, and
     * while it is 0 the next button does nothing.
     */
    public int pageCount = 0;
    /**
     * Current page, counted from 1; previous keeps it at 1 or above and next keeps it at or below
     * pageCount.
     */
    public int page = 1;

    /**
     * Each call replaces the shown rows with one page, so paging moves between pages rather than
     * appending to the list.
     */
    public void fetchUsageHistory(String fromDate, String toDate, int page) {
        // Clearing and notifying together keeps the adapter from drawing rows that are no longer
        // in the list while the request runs.
        items.clear();
        adapter.notifyDataSetChanged();
        String message = getString(R.string.selected_date_usage_history);
        ((TextView) findViewById(R.id.date_range_title)).setText(String.format(message, fromDate, toDate));

        JSONObject dataObj = new JSONObject();

        try {
            // The fixed times make both ends whole days, so one day picked as both start and end
            // covers its midnight through 23:59:59.
            dataObj.put("startDate", fromDate + " 00:00:00");
            dataObj.put("endDate", toDate + " 23:59:59");
            dataObj.put("type", "sms");
            dataObj.put("page", page);
            // Page size is fixed at 20; the server's PAGEAVAIL then decides how far next can go,
            // e.g. 3 allows pages 1 to 3.
            dataObj.put("size", 20);// get 20 records
        } catch (JSONException e) {
        }
        dataObj.toString();
        // Kept in a field so both callbacks can close it; the indeterminate dialog blocks input
        // until then.
        progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false),
                "usage-history-extended/get-usage-history-mis");
        ApiRequest.Builder apiRequest = new ApiRequest.Builder<>(url);
        // The user token is sent on every usage-history request made by these screens.
        apiRequest.addHeader("Authorization", ServerActivity.getUserToken(this));
        apiRequest.addHeader("Content-Type", "application/json");
        apiRequest.setBody(dataObj);
        apiRequest.priority = Priority.LOW;
        new ApiRequest<>(apiRequest).getAsJSONObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError error) {
                // A nonzero result from closeAndGetCode selects the status-code branch; otherwise
                // only the error detail is read.
                if (RequestErrors.closeAndGetCode(progressDialog, error) != 0) {
                    if (error.getErrorCode() == 401) {
                    } else if (error.getErrorCode() == 501) {
                    } else if (error.getErrorCode() == 400) {
                        // Only a 400 reply leads anywhere, opening the PIN setup screen; 401 and
                        // 501 fall through to logging.
                        startActivity(new Intent(UsageHistorySMSListDetailed.this,
                                UsageHistorySetPinActivity.class));
                    }
                    ErrorResponses.log(error);
                } else {
                    error.getErrorDetail();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Dismissed before parsing, so a JSON exception below cannot leave the dialog on
                // screen.
                progressDialog.dismiss();
                response.toString();

                try {
                    // A message object means the request was refused; its text is picked by the
                    // stored language preference in upper case, defaulting to "sw", which reads
                    // the "SW" key.
                    if (response.has("message")) {

                        AppUtils.showErrorMessage(
                                UsageHistorySMSListDetailed.this,
                                response.getJSONObject("message").getJSONObject("language").getString(
                                        AppUtils.getPreference(UsageHistorySMSListDetailed.this, "language", "sw").toUpperCase()
                                )
                        );
                    } else if (response.has("MISUSAGE")) {
                        // Each MISUSAGE entry must carry all five fields, or getString throws and
                        // the rest of the page is not shown.
                        JSONArray myData = response.getJSONArray("MISUSAGE");
                        for (int i = 0; i < myData.length(); i++) {
                            JSONObject gotBundie = myData.getJSONObject(i);
                            String startDate = gotBundie.getString("EVENTSTARTTIME");
                            String endDate = gotBundie.getString("EVENTENDTIME");
                            String amount = gotBundie.getString("AMOUNT");
                            String balance = gotBundie.getString("BALANCE");
                            String otherParty = gotBundie.getString("OTHERPARTY");

                            // Rows whose other party is shorter than 12 characters are skipped, so
                            // a four-character party never reaches the list.
                            if (otherParty.length() >= 12) {
                                // The text "null" for balance or amount is shown as 0 instead.
                                if (balance.equals("null"))
                                    balance = "0";
                                if (amount.equals("null"))
                                    amount = "0";

                                items.add(new BundleInfo(amount, balance, otherParty, startDate, endDate));
                            }

                        }

                        // Without PAGEAVAIL the previous pageCount is kept.
                        if (response.has("PAGEAVAIL")) {
                            pageCount = response.getInt("PAGEAVAIL");
                        }
                    }
                    // Also runs after the message branch, where the list stays empty because it
                    // was cleared before the request.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_sms_detailed);


        fromDateView = findViewById(R.id.from_date_tv);
        toDateView = findViewById(R.id.to_date_tv);

        // The same list object is passed to the adapter, so changes made in fetchUsageHistory
        // appear after notifyDataSetChanged.
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new UsageHistoryAdapter(this, items);
        recyclerView.setAdapter(adapter);

        TextView detailed = findViewById(R.id.detailed);
        // Asks the server whether a PIN is set, with an empty body; SmsListDetailedCallback
        // handles the reply.
        detailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String url;
                JSONObject dataObj = new JSONObject();
                progressDialog = ProgressDialog.show(UsageHistorySMSListDetailed.this,
                        getString(R.string.please_wait),
                        getString(R.string.proccess_request), true);
                url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/has-pin");
                ApiRequest.Builder apiRequest = new ApiRequest.Builder<>(url);
                apiRequest.addHeader("Authorization", ServerActivity.getUserToken(UsageHistorySMSListDetailed.this));
                apiRequest.addHeader("Content-Type", "application/json");
                apiRequest.setBody(dataObj);
                apiRequest.priority = Priority.LOW;
                new ApiRequest<>(apiRequest).getAsJSONObject(new SmsListDetailedCallback(UsageHistorySMSListDetailed.this));

            }
        });

        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked date string goes straight into the view, and fetches read it back as
                // plain text.
                AppUtils.showDatePicker(UsageHistorySMSListDetailed.this, new StringCallback() {
                    @Override
                    public void onValue(String date) {
                        fromDateView.setText(date);
                    }
                });
            }
        });

        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDatePicker(UsageHistorySMSListDetailed.this, new StringCallback() {
                    @Override
                    public void onValue(String date) {
                        toDateView.setText(date);
                    }
                });
            }
        });

        findViewById(R.id.submit_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit starts the chosen range again at page 1.
                page = 1;
                fetchUsageHistory(fromDateView.getText().toString(), toDateView.getText().toString(), page);
            }
        });

        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check stops page from going below 1, so a tap on page 1 sends no request.
                if (page > 1) {
                    page = page - 1;
                    // If either view shows no date, the fetch falls back to today for both ends
                    // but keeps the new page number.
                    if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(fromDateView)
                            && !androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toDateView))
                        fetchUsageHistory(fromDateView.getText().toString(), toDateView.getText().toString(), page);
                    else {
                        fetchUsageHistory(AppUtils.todayDate(), AppUtils.todayDate(), page);
                    }
                }
            }
        });
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next needs a known pageCount above the current page, e.g. pageCount 3 and page 3
                // ignores the tap.
                if (pageCount > page) {
                    page = page + 1;
                    if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(fromDateView)
                            && !androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toDateView))
                        fetchUsageHistory(fromDateView.getText().toString(), toDateView.getText().toString(), page);
                    else {
                        fetchUsageHistory(AppUtils.todayDate(), AppUtils.todayDate(), page);
                    }
                }
            }
        });
        // The first load shows today's records, page 1.
        fetchUsageHistory(AppUtils.todayDate(), AppUtils.todayDate(), page);
    }
}
