/*
 * Shows one page of data usage records in a list. The range always ends on the chosen end date and
 * starts at AppUtils.subtractSixDays of that date. onCreate wires the pickers, submit, previous,
 * next and the detailed-list link, then loads the range ending today. Each load goes through
 * loadUsage, which clears usageEntries, posts the range and page, and fills the list from the
 * reply. The buttons move currentPage, and the reply sets totalPages from PAGEAVAIL, so paging
 * forward depends on a reply having arrived.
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

import app.usagehistory.callbacks.DataListCallback;

import app.ui2.AppUtils;

public class UsageHistoryDataList extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Holds the rows of the current page. loadUsage clears and refills this list, then notifies
     * the adapter built over it.
     */
    public ArrayList<BundleInfo> usageEntries;
    public UsageHistoryAdapter adapter;
    /**
     * Holds the most recently shown progress dialog. Each request replaces it, and the reply
     * handlers dismiss or close whichever dialog is stored here.
     */
    public ProgressDialog progressDialog;
    public TextView fromDateView, toDateView;
    /**
     * currentPage counts from 1 and is sent as the page field. totalPages starts at 0 and only
     * changes when a reply carries PAGEAVAIL; submit leaves it as it was.
     */
    public int totalPages = 0, currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_data);

        fromDateView = findViewById(R.id.from_date_tv);
        toDateView = findViewById(R.id.to_date_tv);

        usageEntries = new ArrayList<>();

        // Recycler
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new UsageHistoryAdapter(this, usageEntries);
        recyclerView.setAdapter(adapter);

        // Detailed list
        TextView detail = findViewById(R.id.detailed);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is assigned before the URL line because r.b takes it.
                progressDialog = ProgressDialog.show(UsageHistoryDataList.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

                JSONObject jsonObject = new JSONObject();

                String URL = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/has-pin");

                ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(URL);
                requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(UsageHistoryDataList.this));
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.setJsonBody(jsonObject);
                requestBuilder.priority = Priority.LOW;
                ApiRequest jSONObjectRequest = new ApiRequest<>(requestBuilder);
                // The has-pin reply is handled by DataListCallback, which receives this activity.
                jSONObjectRequest.execute(new DataListCallback(UsageHistoryDataList.this));
            }
        });

        // Close
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsageHistoryDataList.this.finish();
            }
        });

        // From
        fromDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDatePicker(UsageHistoryDataList.this, new StringCallback() {
                    @Override
                    public void onValue(String string) {
                        // The from label is only checked by submit and paging. The range start
                        // itself is derived inside loadUsage from the end date.
                        fromDateView.setText(string);
                    }
                });
            }
        });

        // To
        toDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showDatePicker(UsageHistoryDataList.this, new StringCallback() {
                    @Override
                    public void onValue(String string) {
                        // The picked end date is the value that sets the whole requested range.
                        toDateView.setText(string);
                    }
                });
            }
        });

        // On date selected
        findViewById(R.id.submit_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only reloads when both labels differ from the R.string.from and
                // R.string.to texts, so a press with either date unpicked does nothing, and the
                // page stays as it was.
                if (!fromDateView.getText().toString().equals(getString(R.string.from)) &&
                        !toDateView.getText().toString().equals(getString(R.string.to))) {
                    currentPage = 1;
                    loadUsage(fromDateView.getText().toString(), toDateView.getText().toString(), currentPage);
                }
            }
        });

        // Previous
        findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous only acts above page 1, so the page number never drops below 1.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;

                    // If neither date view passes TextFieldUtils.showsNoDate, the picked end date
                    // is used; otherwise the range ends today.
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
                // Next only acts while the last reported page count exceeds currentPage. Example:
                // with PAGEAVAIL 2 on page 2, Next does nothing.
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

        // The first load is page 1 of the range ending today.
        loadUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);
    }

    /**
     * Loads one page of data records and returns at once; the list is filled later in onSuccess.
     * The title and the request body both use the derived start date.
     */
    public void loadUsage(String fromDateg, String toDateg, int page) {
        // The start date is derived from the end date; the given start date is not used
        String fromDate = AppUtils.subtractSixDays(toDateg);
        String toDate = toDateg;
        // Clearing and notifying first empties the screen until the reply arrives.
        usageEntries.clear();
        adapter.notifyDataSetChanged();

        TextView title = findViewById(R.id.date_range_title);
        title.setText(String.format(getString(R.string.selected_date_usage_history), fromDate, toDate));

        JSONObject jsonObject = new JSONObject();

        try {
            // Example: for end day E, startDate is AppUtils.subtractSixDays(E) plus " 00:00:00"
            // and endDate is E plus " 23:59:59", with type "data" and 20 records per page.
            jsonObject.put("startDate", fromDate + " 00:00:00");
            jsonObject.put("endDate", toDate + " 23:59:59");
            jsonObject.put("type", "data");
            jsonObject.put("page", page);
            jsonObject.put("size", 20);
        } catch (JSONException e) {
            // Ignore
        }

        jsonObject.toString();

        // The dialog is assigned before the URL line because r.b takes the new dialog.
        progressDialog = ProgressDialog.show(UsageHistoryDataList.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        String URL = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/get-usage-history-mis");

        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(URL);
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(UsageHistoryDataList.this));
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
                    // empty and only the localized error is shown.
                    if (response.has("message")) {
                        JSONObject messageObject = response.getJSONObject("message");
                        JSONObject languageObject = messageObject.getJSONObject("language");
                        // The preference defaults to "sw" and is upper-cased, so the key read is
                        // SW, or EN for "en". A missing key throws JSONException, which is caught
                        // below.
                        String language = AppUtils.getPreference(UsageHistoryDataList.this, "language", "sw");
                        String error = languageObject.getString(language.toUpperCase());
                        AppUtils.showErrorMessage(UsageHistoryDataList.this, error);
                    } else if (response.has("MISUSAGE")) {
                        JSONArray array = response.getJSONArray("MISUSAGE");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            // Unlike the call list, no record is filtered and no "null" text is
                            // replaced. A missing field throws, ends the loop and skips the notify
                            // call below.
                            String charged = object.getString("CHARGED_VALUE");
                            String balance = object.getString("USED_VOLUME_MB");
                            String type = object.getString("APN");
                            String EVENTSTARTTIME = object.getString("DATE_START_TIME");
                            String EVENTENDTIME = object.getString("DATE_END_TIME");

                            // The values go in this order: charge, USED_VOLUME_MB in the balance
                            // slot, the APN text, start time, end time, and 0 as the last
                            // argument.
                            usageEntries.add(new BundleInfo(charged, balance, type, EVENTSTARTTIME, EVENTENDTIME, 0));
                        }

                        // totalPages is updated only when PAGEAVAIL is present; otherwise it keeps
                        // its previous value.
                        if (response.has("PAGEAVAIL")) {
                            totalPages = response.getInt("PAGEAVAIL");
                            String.valueOf(totalPages);
                        }
                    }

                    // Runs after either branch, and also when neither key is present, which leaves
                    // an empty list.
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
                        startActivity(new Intent(UsageHistoryDataList.this, UsageHistorySetPinActivity.class));
                    }

                    // Every error with a non-zero closeAndGetCode result is logged, including a
                    // 400 after the PIN screen has been started.
                    ErrorResponses.log(anError);
                }
            }
        });
    }
}
