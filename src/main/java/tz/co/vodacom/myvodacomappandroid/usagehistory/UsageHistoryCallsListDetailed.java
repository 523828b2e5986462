/*
 * Shows one page of call usage records for a chosen date range and lets the user page through
 * them. onCreate wires the date pickers, the submit, previous and next buttons and the
 * detailed-list link, then loads today's records. Every load goes through loadUsage, which clears
 * the list, posts the range and page to the usage endpoint, and fills the shared usageEntries list
 * from the reply. The buttons move currentPage, and the reply sets totalPages from PAGEAVAIL, so
 * Next can only advance after a reply has reported a page count.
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

import app.adapters2.UsageDetailedAirtimeAdapter;

import bundleinfo.BundleInfo;

import callbacks.StringCallback;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import listeners.JsonObjectCallback;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

import app.usagehistory.callbacks.CallsListDetailedCallback;

import app.ui2.AppUtils;

/**
 * The fields are public, and the detailed-list request passes this activity itself to
 * CallsListDetailedCallback.
 */
public class UsageHistoryCallsListDetailed extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Holds the rows of the current page. loadUsage clears and refills this list, then calls
     * notifyDataSetChanged on the adapter built over it.
     */
    public ArrayList<BundleInfo> usageEntries;
    public UsageDetailedAirtimeAdapter adapter;
    /**
     * Holds the most recently shown progress dialog. Each request replaces it, and the reply
     * handlers dismiss or close whichever dialog is stored here when they run.
     */
    public ProgressDialog progressDialog;
    public TextView fromDateView, toDateView;
    /**
     * currentPage counts from 1 and is sent as the page field. totalPages stays 0 until a reply
     * carries PAGEAVAIL, which keeps Next inactive until then. Example: after a reply with
     * PAGEAVAIL 3 on page 1, Next moves to page 2 and then page 3, then stops.
     */
    public int totalPages = 0, currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_airtime_detailed);

        fromDateView = findViewById(R.id.from_date_tv);
        toDateView = findViewById(R.id.to_date_tv);

        usageEntries = new ArrayList<>();

        // Recycler
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter reads usageEntries, so every later change to that list needs a notify call
        // before it shows on screen.
        adapter = new UsageDetailedAirtimeAdapter(this, usageEntries);
        recyclerView.setAdapter(adapter);

        // Detailed list
        TextView detail = findViewById(R.id.detailed);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // progressDialog must be assigned before the URL line, because the new dialog is
                // passed to r.b there.
                progressDialog = ProgressDialog.show(UsageHistoryCallsListDetailed.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

                // The has-pin check sends an empty JSON body; the user token travels in the
                // Authorization header.
                JSONObject jsonObject = new JSONObject();

                String URL = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/has-pin");

                ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(URL);
                requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(UsageHistoryCallsListDetailed.this));
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.setJsonBody(jsonObject);
                requestBuilder.priority = Priority.LOW;
                ApiRequest jSONObjectRequest = new ApiRequest<>(requestBuilder);
                // The has-pin reply is handled by CallsListDetailedCallback, which receives this
                // activity. Nothing here waits for that reply.
                jSONObjectRequest.execute(new CallsListDetailedCallback(UsageHistoryCallsListDetailed.this));
            }
        });

        // Close
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageHistoryCallsListDetailed.this.finish();
            }
        });

        // From
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text returned by AppUtils.showDatePicker replaces the label. Submit and
                // paging later send that exact text as the range start.
                AppUtils.showDatePicker(UsageHistoryCallsListDetailed.this, new StringCallback() {
                    @Override
                    public void onValue(String string) {
                        fromDateView.setText(string);
                    }
                });
            }
        });

        // To
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDatePicker(UsageHistoryCallsListDetailed.this, new StringCallback() {
                    @Override
                    public void onValue(String string) {
                        // The picked text becomes the range end that submit and paging send.
                        toDateView.setText(string);
                    }
                });
            }
        });

        // On date selected
        findViewById(R.id.submit_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text of both date views as shown and starts the new range at page 1,
                // with the page count unknown until its reply arrives.
                currentPage = 1;
                totalPages = 0;
                loadUsage(fromDateView.getText().toString(), toDateView.getText().toString(), currentPage);
            }
        });

        // Previous
        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous only acts above page 1, so the page number never drops below 1.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;

                    // If neither date view passes TextFieldUtils.showsNoDate, the picked range is
                    // reloaded at the new page. Otherwise the page is requested for today alone,
                    // the same range as the first load.
                    if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(fromDateView) && !androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toDateView)) {
                        loadUsage(fromDateView.getText().toString(), toDateView.getText().toString(), currentPage);
                    } else {
                        loadUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);
                    }
                }
            }
        });

        // Next
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next only acts while the page count from the reply exceeds currentPage. Right
                // after a submit, totalPages is 0, so Next does nothing until the new reply
                // arrives.
                if (totalPages > currentPage) {
                    currentPage = currentPage + 1;

                    if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(fromDateView) && !androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toDateView)) {
                        loadUsage(fromDateView.getText().toString(), toDateView.getText().toString(), currentPage);
                    } else {
                        loadUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);
                    }
                }
            }
        });

        // The first load covers today only, on page 1, with today's date as both start and end.
        String today = AppUtils.todayDate();
        loadUsage(today, today, currentPage);
    }

    /**
     * Loads one page of call records for the day range fromDate to toDate, both days included, and
     * returns at once. The list is filled later in onSuccess.
     */
    public void loadUsage(String fromDate, String toDate, int page) {
        // The list is cleared before the request and the adapter is notified at once, so the
        // screen stays empty until a reply arrives.
        usageEntries.clear();
        adapter.notifyDataSetChanged();

        TextView title = findViewById(R.id.date_range_title);
        // The title shows the two date strings as passed and is set before the request goes out,
        // so it changes even when the request later fails.
        title.setText(String.format(getString(R.string.selected_date_usage_history), fromDate, toDate));

        JSONObject jsonObject = new JSONObject();

        try {
            // Example: with day D passed as both dates, the body has startDate "D 00:00:00",
            // endDate "D 23:59:59", type "call", the page number and size 20, covering the whole
            // day.
            jsonObject.put("startDate", fromDate + " 00:00:00");
            jsonObject.put("endDate", toDate + " 23:59:59");
            jsonObject.put("type", "call");
            jsonObject.put("page", page);
            // Each request asks for 20 records per page.
            jsonObject.put("size", 20);
        } catch (JSONException e) {
            // Ignore
        }

        jsonObject.toString();

        // The dialog is assigned before the URL line because r.b takes the new dialog.
        progressDialog = ProgressDialog.show(UsageHistoryCallsListDetailed.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        String URL = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/get-usage-history-mis");

        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(URL);
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(UsageHistoryCallsListDetailed.this));
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.setJsonBody(jsonObject);
        requestBuilder.priority = Priority.LOW;
        ApiRequest jSONObjectRequest = new ApiRequest<>(requestBuilder);
        jSONObjectRequest.execute(new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The dialog is dismissed before the try block, so it closes even when parsing
                // below throws.
                progressDialog.dismiss();
                response.toString();

                try {
                    // A message object takes precedence over data. When present, the list stays
                    // empty and only the localized error text is shown.
                    if (response.has("message")) {
                        JSONObject messageObject = response.getJSONObject("message");
                        JSONObject languageObject = messageObject.getJSONObject("language");
                        // The language preference defaults to "sw" and is upper-cased to pick the
                        // key, so "sw" reads message.language.SW and "en" reads EN. A missing key
                        // throws JSONException, which is caught below.
                        String language = AppUtils.getPreference(UsageHistoryCallsListDetailed.this, "language", "sw");
                        String error = languageObject.getString(language.toUpperCase());
                        AppUtils.showErrorMessage(UsageHistoryCallsListDetailed.this, error);
                    } else if (response.has("MISUSAGE")) {
                        JSONArray array = response.getJSONArray("MISUSAGE");

                        // Each field is read with getString, so a missing field throws and ends
                        // the loop. Rows added before that stay in the list, but the notify call
                        // below is skipped.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            String EVENTSTARTTIME = object.getString("EVENTSTARTTIME");
                            String EVENTENDTIME = object.getString("EVENTENDTIME");
                            String charged = object.getString("AMOUNT");
                            String balance = object.getString("BALANCE");
                            String otherparty = object.getString("OTHERPARTY");
                            String duration = object.getString("DURATION");

                            // Only records whose OTHERPARTY has at least 12 characters are listed.
                            // Example: a 12-character value is kept and an 11-character value is
                            // dropped.
                            if (otherparty.length() >= 12) {
                                // getString returns a JSON null as the text "null", so balance and
                                // amount are shown as "0" instead.
                                if (balance.equals("null")) {
                                    balance = "0";
                                }

                                if (charged.equals("null")) {
                                    charged = "0";
                                }

                                usageEntries.add(new BundleInfo(charged, balance, otherparty, EVENTSTARTTIME, EVENTENDTIME, duration));
                            }
                        }

                        // totalPages is updated only when the reply includes PAGEAVAIL; otherwise
                        // it keeps its previous value.
                        if (response.has("PAGEAVAIL")) {
                            totalPages = response.getInt("PAGEAVAIL");
                        }
                    }

                    // Runs after the message branch, after the data branch, and when neither key
                    // is present; the last case leaves an empty list.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // The 400 handling and ErrorResponses.log run only when RequestErrors.closeAndGetCode returns non-zero.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) == 0) {
                    anError.getErrorDetail();
                } else {
                    // A 400 response opens the PIN setup screen
                    if (anError.getErrorCode() != 401 && anError.getErrorCode() != 501 && anError.getErrorCode() == 400) {
                        startActivity(new Intent(UsageHistoryCallsListDetailed.this, UsageHistorySetPinActivity.class));
                    }

                    // Every error with a non-zero closeAndGetCode result is logged, including a
                    // 400 after the PIN screen has been started.
                    ErrorResponses.log(anError);
                }
            }
        });
    }
}
