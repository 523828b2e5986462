/*
 * Shows a paged list of data-usage records for a date range the user picks, starting with page 1
 * for today. Each call to fetchDataUsage clears the shared list, shows a progress dialog and posts
 * the range, stretched to whole days, with type "data", the page number and a page size of 20. The
 * response callback fills the list from the MISUSAGE array and stores the page count from
 * PAGEAVAIL. The Previous, Next and submit handlers and the callback all share currentPage and
 * totalPages, so Next does nothing until a response has set a page count.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.UsageHistoryAdapter;
import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import callbacks.StringCallback;

import bundleinfo.BundleInfo;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistoryDataListDetailed extends AppCompatActivity {

    public RecyclerView dataRV;
    /**
     * Given to the adapter in onCreate; every change to it is followed by notifyDataSetChanged so
     * the list redraws.
     */
    public ArrayList<BundleInfo> detailedDataArrayList;
    public UsageHistoryAdapter dataAdapter;

    public ProgressDialog dialog;

    public TextView fromRangeTV, toRangeTV;

    /**
     * totalPages stays 0 until a response carries PAGEAVAIL, and currentPage counts from 1, so
     * Next cannot move before the first page arrives.
     */
    public int totalPages = 0;
    public int currentPage = 1;

    /**
     * start and end are date strings as shown in the picker views; the list is emptied before the
     * request so an old page never sits under the new range title.
     */
    public void fetchDataUsage(String start, String end, int page) {
        detailedDataArrayList.clear();
        dataAdapter.notifyDataSetChanged();
        TextView dateRangeTitle = (TextView) findViewById(R.id.date_range_title);
        dateRangeTitle.setText(String.format(getString(R.string.selected_date_usage_history), start, end));
        // Adding times makes the range cover whole days: a start and end of the same day D become
        // "D 00:00:00" and "D 23:59:59", so a single-day range still spans that full day.
        String startPlus10 = start + " 00:00:00";
        String endPlus10 = end + " 23:59:59";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("startDate", startPlus10);
            jsonObject.put("endDate", endPlus10);
            jsonObject.put("type", "data");
            jsonObject.put("page", page);
            jsonObject.put("size", 20);


        } catch (JSONException e) {
        }
        jsonObject.toString();

        // The dialog stays up until onSuccess dismisses it or onError passes it to
        // RequestErrors.closeAndGetCode.
        dialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request),
                true);
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(dialog, false), "usage-history-extended/get-usage-history-mis");
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.setJSONObjectBody(jsonObject);
        builder.priority = Priority.LOW;
        ApiRequest request = new ApiRequest<>(builder);

        request.getAsJSON(new JsonObjectCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Dismissed before parsing, so the dialog closes even if the JSON below throws.
                dialog.dismiss();

                response.toString();

                try {
                    // A "message" object wins over any data; its text is picked by the stored
                    // language preference upper-cased, so the default "sw" reads key "SW".
                    if (response.has("message")) {
                        String errorText = response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(UsageHistoryDataListDetailed.this, "language", "sw").toUpperCase());
                        AppUtils.showErrorMessage(UsageHistoryDataListDetailed.this, errorText);
                    } else if (response.has("MISUSAGE")) {
                        JSONArray misData = response.getJSONArray("MISUSAGE");
                        for (int i = 0; i < misData.length(); i++) {
                            JSONObject usageObject = misData.getJSONObject(i);
                            String charged_value = usageObject.getString("CHARGED_VALUE");
                            String usedVolumeMB = usageObject.getString("USED_VOLUME_MB");
                            String apn = usageObject.getString("APN");
                            String date_start_time = usageObject.getString("DATE_START_TIME");
                            String date_end_time = usageObject.getString("DATE_END_TIME");

                            // Each record keeps the server's strings unchanged, in the order
                            // charged value, used MB, APN, start time, end time.
                            detailedDataArrayList.add(new BundleInfo(charged_value, usedVolumeMB, apn, date_start_time, date_end_time, 0));
                        }

                        // Without PAGEAVAIL, totalPages keeps the value from the previous
                        // response.
                        if (response.has("PAGEAVAIL"))
                        {
                            totalPages = response.getInt("PAGEAVAIL");
                            String.valueOf(totalPages);
                        }
                    }

                    // The adapter is notified on both the normal and the JSONException path, so
                    // rows parsed before a malformed entry still appear.
                    dataAdapter.notifyDataSetChanged();
                } catch (JSONException jsonException) {
                    dataAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ANError anError) {
                // When closeAndGetCode returns non-zero, only error code 400 opens the PIN setup
                // screen, and the error is logged either way.
                if (RequestErrors.closeAndGetCode(dialog, anError) != 0) {
                    if (anError.getErrorCode() != 401 && anError.getErrorCode() != 501 && anError.getErrorCode() == 400) {
                        Intent intent_upload = new Intent(UsageHistoryDataListDetailed.this, UsageHistorySetPinActivity.class);
                        startActivity(intent_upload);
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_data_detailed);

        fromRangeTV = findViewById(R.id.from_date_tv);
        toRangeTV = findViewById(R.id.to_date_tv);

        detailedDataArrayList = new ArrayList<>();

        dataRV = findViewById(R.id.recyclerView);

        // Vertical, top-to-bottom list of usage rows.
        dataRV.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        dataAdapter = new UsageHistoryAdapter(UsageHistoryDataListDetailed.this, detailedDataArrayList);
        dataRV.setAdapter(dataAdapter);

        RecyclerView paginationRV = findViewById(R.id.recyclerViewPagination);
        paginationRV.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));

        // The picked value is written straight into the view, and its text is read back later as
        // the range end point.
        fromRangeTV.setOnClickListener(view -> AppUtils.showDatePicker(UsageHistoryDataListDetailed.this, new StringCallback() {
            @Override
            public void onValue(String value) {
                fromRangeTV.setText(value);
            }
        }));

        toRangeTV.setOnClickListener(view -> AppUtils.showDatePicker(UsageHistoryDataListDetailed.this, new StringCallback() {
            @Override
            public void onValue(String value) {
                toRangeTV.setText(value);
            }
        }));


        // Previous acts only above page 1 and falls back to today for both ends when either view
        // shows no date.
        findViewById(R.id.previous).setOnClickListener(view -> {
            if (currentPage > 1) {
                currentPage = currentPage - 1;
                if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(fromRangeTV) && !androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toRangeTV))
                    fetchDataUsage(fromRangeTV.getText().toString(), toRangeTV.getText().toString(), currentPage);
                else
                    fetchDataUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);

            }
        });

        findViewById(R.id.next).setOnClickListener(view -> {
            // Next acts only while pages remain, e.g. with totalPages 3 it moves from page 2 to 3
            // and then stops.
            if (totalPages > currentPage) {
                currentPage = currentPage + 1;
                if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(fromRangeTV) && !androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toRangeTV))
                    fetchDataUsage(fromRangeTV.getText().toString(), toRangeTV.getText().toString(), currentPage);
                else
                    fetchDataUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);

            }
        });

        //Close Activity
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(view -> finish());

        // Runs only when both views have moved off their "from" and "to" placeholder text. It
        // requests page 1 of the new range.
        findViewById(R.id.submit_date).setOnClickListener(view -> {
            if (!fromRangeTV.getText().toString().equals(getString(R.string.from)) && !toRangeTV.getText().toString().equals(getString(R.string.to))) {
                currentPage = 1;
                fetchDataUsage(fromRangeTV.getText().toString(), toRangeTV.getText().toString(), currentPage);
            }
        });


        // First load asks for page 1 of today only.
        fetchDataUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);


    }
}
