/*
 * Shows a paged list of SMS usage records, starting with page 1 for today. The fetch derives its
 * window from the end date alone, the start being whatever AppUtils.subtractSixDays returns for
 * it. It sends that window with type "sms", the page number and a page size of 20. The callback
 * drops records whose OTHERPARTY is shorter than 12 characters, turns "null" amounts and balances
 * into "0", and stores the page count from PAGEAVAIL. The "detailed" button posts an empty body to
 * has-pin and hands the reply to SmsListCallback. currentPage and totalPages are shared by the
 * buttons and the callback.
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

import app.adapters2.SmsUsageAdapter;
import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import app.usagehistory.callbacks.SmsListCallback;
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

public class UsageHistorySMSList extends AppCompatActivity {
    public RecyclerView smsRV;
    /**
     * Given to the adapter in onCreate; every change to it is followed by notifyDataSetChanged.
     */
    public ArrayList<BundleInfo> smsArrayList;
    public SmsUsageAdapter smsUsageAdapter;

    public ProgressDialog dialog;

    public TextView fromRangeTV, toRangeTV;

    /**
     * totalPages stays 0 until a response carries PAGEAVAIL, so Next does nothing before the first
     * page arrives.
     */
    public int totalPages = 0;
    public int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_sms);

        fromRangeTV = findViewById(R.id.from_date_tv);
        toRangeTV = findViewById(R.id.to_date_tv);

        smsArrayList = new ArrayList<>();

        smsRV = findViewById(R.id.recyclerView);

        smsRV.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false));
        smsUsageAdapter = new SmsUsageAdapter(UsageHistorySMSList.this, smsArrayList);
        smsRV.setAdapter(smsUsageAdapter);

        TextView detailedBtn = (TextView) findViewById(R.id.detailed);
        // Posts an empty JSON body with the user token; SmsListCallback gets this activity, and
        // this handler does not close the dialog.
        detailedBtn.setOnClickListener(view -> {

            JSONObject jsonObject = new JSONObject();
            dialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request),
                    true);
            String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(dialog, false), "usage-history-extended/has-pin");
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(url);
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.setJSONObjectBody(jsonObject);
            builder.priority = Priority.LOW;
            ApiRequest request = new ApiRequest<>(builder);

            request.getAsJSON(new SmsListCallback(this));

        });

        //Close Activity
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(view -> finish());

        // The picked value is written into the view, whose text is later read back as a date.
        fromRangeTV.setOnClickListener(view -> AppUtils.showDatePicker(UsageHistorySMSList.this, new StringCallback() {
            @Override
            public void onValue(String value) {
                fromRangeTV.setText(value);
            }
        }));

        toRangeTV.setOnClickListener(
                view -> AppUtils.showDatePicker(UsageHistorySMSList.this, new StringCallback() {
                    @Override
                    public void onValue(String value) {
                        toRangeTV.setText(value);
                    }
                }));

        // Only the end date is used, so if it shows no date, today is used instead. A new range
        // starts again at page one.
        findViewById(R.id.submit_date).setOnClickListener(view -> {
            currentPage = 1;
            if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toRangeTV))
                fetchSmsUsage(fromRangeTV.getText().toString(), toRangeTV.getText().toString(), currentPage);
            else
                fetchSmsUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);
        });

        // Previous acts only above page 1, and falls back to today when either view shows no date,
        // a stricter test than the submit button's.
        findViewById(R.id.previous).setOnClickListener(view -> {
            if (currentPage > 1) {
                currentPage = currentPage - 1;
                if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(fromRangeTV) && !androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toRangeTV))
                    fetchSmsUsage(fromRangeTV.getText().toString(), toRangeTV.getText().toString(), currentPage);
                else
                    fetchSmsUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);

            }
        });

        findViewById(R.id.next).setOnClickListener(view -> {
            // Next acts only while pages remain, e.g. with totalPages 2 it moves from page 1 to 2
            // and then stops.
            if (totalPages > currentPage) {
                currentPage = currentPage + 1;
                if (!androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(fromRangeTV) && !androidx.compose.ui.input.pointer.TextFieldUtils.showsNoDate(toRangeTV))
                    fetchSmsUsage(fromRangeTV.getText().toString(), toRangeTV.getText().toString(), currentPage);
                else
                    fetchSmsUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);

            }
        });

        // First load uses today as the end date, so the window ends today.
        fetchSmsUsage(AppUtils.todayDate(), AppUtils.todayDate(), currentPage);

    }

    /**
     * The list and title are reset before the request so an old page never shows under the new
     * window.
     */
    public void fetchSmsUsage(String start, String end, int page) {

        // The title and the request both use this derived start, so what is shown matches what is
        // asked for.
        String startPlus10 = AppUtils.subtractSixDays(end);
        smsArrayList.clear();
        smsUsageAdapter.notifyDataSetChanged();
        TextView dateRangeTitle = (TextView) findViewById(R.id.date_range_title);
        dateRangeTitle.setText(String.format(getString(R.string.selected_date_usage_history), startPlus10, end));

        JSONObject jsonObject = new JSONObject();
        try {
            // Times stretch the window to whole days, from midnight of the derived start to the
            // last second of the end date.
            jsonObject.put("startDate", startPlus10 + " 00:00:00");
            jsonObject.put("endDate", end + " 23:59:59");
            jsonObject.put("type", "sms");
            jsonObject.put("page", page);
            jsonObject.put("size", 20);

        } catch (JSONException e) {
        }
        jsonObject.toString();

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
                    // language preference upper-cased, defaulting to key "SW".
                    if (response.has("message")) {
                        String errorText = response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(UsageHistorySMSList.this, "language", "sw").toUpperCase());
                        AppUtils.showErrorMessage(UsageHistorySMSList.this, errorText);
                    } else if (response.has("MISUSAGE")) {
                        JSONArray misData = response.getJSONArray("MISUSAGE");
                        for (int i = 0; i < misData.length(); i++)
                        {
                            JSONObject usageObject = misData.getJSONObject(i);
                            String e_start_time = usageObject.getString("EVENTSTARTTIME");
                            String e_end_time = usageObject.getString("EVENTENDTIME");
                            String amount = usageObject.getString("AMOUNT");
                            String balance = usageObject.getString("BALANCE");
                            String other_party = usageObject.getString("OTHERPARTY");

                            // An OTHERPARTY of 11 characters is dropped, while one of 12 or more
                            // is listed.
                            if (other_party.length() < 12) {
                                // entries with a shorter other party are not listed
                            }
                            else
                            {

                                // The literal text "null" is replaced with "0" so the row shows a
                                // number for balance and amount.
                                if (balance.equals("null"))
                                    balance = "0";
                                if (amount.equals("null"))
                                    amount = "0";

                                // Stored in the order amount, balance, other party, start time,
                                // end time.
                                smsArrayList.add(new BundleInfo(amount, balance, other_party, e_start_time, e_end_time));
                            }
                        }

                        // Without PAGEAVAIL, totalPages keeps the value from the previous
                        // response.
                        if (response.has("PAGEAVAIL"))
                            totalPages = response.getInt("PAGEAVAIL");
                    }

                    smsUsageAdapter.notifyDataSetChanged();
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // When closeAndGetCode returns non-zero, only error code 400 opens the PIN setup
                // screen, and the error is logged in that branch.
                if (RequestErrors.closeAndGetCode(dialog, anError) != 0) {
                    if (anError.getErrorCode() != 401 && anError.getErrorCode() != 501 && anError.getErrorCode() == 400) {
                        Intent intent_upload = new Intent(UsageHistorySMSList.this, UsageHistorySetPinActivity.class);
                        startActivity(intent_upload);
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }
}
