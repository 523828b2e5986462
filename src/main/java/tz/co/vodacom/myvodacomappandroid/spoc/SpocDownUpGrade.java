/*
 * Collects plan change requests and posts them one by one to service/request/set, using message
 * keys new_plan and old_plan. The screen title comes from the title extra. add_number queues each
 * fully filled form in pendingRequests and clears it. Submit sends the current form first through
 * sendRequest at index 0, and each success sends the next queued entry until none is left, then
 * shows success and closes. On failure, entries already sent are removed from the front of the
 * queue.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import app.rbt.StringHelpers;
import app.ui2.AppUtils;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocDownUpGrade extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public EditText msisdnField;
    public EditText newPlanField;
    public EditText oldPlanField;
    public EditText commentsField;
    /**
     * Filled only by add_number and read by position in sendRequest; entries already sent are
     * dropped when a later send fails.
     */
    public JSONArray pendingRequests = new JSONArray();

    /**
     * Sends one payload; index is the position in pendingRequests to send after this one succeeds.
     * From submit the calls run (form, 0), (entry 0, 1), (entry 1, 2) and so on. A response whose
     * index is not below the queue length ends the chain with a success message and finish.
     */
    public void sendRequest(JSONObject payload, int index) {
        // Each call shows its own dialog, and the response handler dismisses it before the next
        // call, so one dialog is on screen at a time.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/set");
        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder<>(url);
        // The SPOC token from ServerActivity goes in the voda-spoc header, and the payload is sent
        // as a JSON body.
        request.addHeader("voda-spoc", ServerActivity.readSpocToken());
        request.addHeader("Content-Type", "application/json");
        request.addJsonBody(payload);
        request.priority = Priority.LOW;

        ApiRequest item = new ApiRequest<>(request);
        item.getAsJsonArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray result) {
                result.toString();
                progressDialog.dismiss();
                try {
                    // each response sends the next queued request until none is left
                    if(index < pendingRequests.length()) {
                        sendRequest(pendingRequests.getJSONObject(index), index + 1);
                    } else {
                        AppUtils.showSuccessMessage(SpocDownUpGrade.this, getString(R.string.success_operation));
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ANError anError) {
                // Removes index - 1 entries, each time at position 0, since every removal shifts
                // the rest left. For index 3, where pendingRequests[2] failed, two removals leave
                // the failed entry first. Index 0 or 1 removes nothing.
                for (int i = 1; i < index; i++) {
                    pendingRequests.remove(0);
                }
                // A nonzero code from RequestErrors.closeAndGetCode passes the error to
                // ErrorResponses.log.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }

    /**
     * Sets the title view from the title extra, wires the toolbar close button, and binds the four
     * fields. The vaccount and item extras of the launching intent go into every payload.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_up_down_grade_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            com.google.common.util.concurrent.a_2.b(ab, false, true, false);
        }

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msisdnField = findViewById(R.id.exist_msisdn);
        newPlanField = findViewById(R.id.new_package);
        oldPlanField = findViewById(R.id.current_package);
        commentsField = findViewById(R.id.comments);
        // Queues only when msisdn, new plan, comments and old plan all hold text; otherwise the
        // tap does nothing. The fields are cleared afterwards for the next entry.
        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringHelpers.isTextEmpty(msisdnField) && !StringHelpers.isTextEmpty(newPlanField)
                        && !StringHelpers.isTextEmpty(commentsField) && !StringHelpers.isTextEmpty(oldPlanField)) {
                    try {
                        JSONObject payload = new JSONObject();
                        JSONObject message = new JSONObject();
                        payload.put("message", message);
                        message.put("initial_message", commentsField.getText().toString());
                        message.put("new_plan", newPlanField.getText().toString());
                        message.put("old_plan", oldPlanField.getText().toString());
                        message.put("msisdn", msisdnField.getText().toString());
                        payload.put("vaccount", getIntent().getStringExtra("vaccount"));
                        payload.put("item", getIntent().getStringExtra("item"));
                        // Putting a null value removes the key in org.json, so no comment key is
                        // sent.
                        payload.put("comment", null);
                        payload.put("type", "Other Service Request");
                        payload.put("cancellationReason", "");

                        pendingRequests.put(payload);

                        newPlanField.setText("");
                        oldPlanField.setText("");
                        msisdnField.setText("");
                        commentsField.setText("");

                    } catch (JSONException e) {
                    }
                }
            }
        });

        // Submit needs msisdn, new plan and old plan, but not comments. Its payload never enters
        // pendingRequests: it goes first, then the queue from index 0.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringHelpers.isTextEmpty(msisdnField) && !StringHelpers.isTextEmpty(newPlanField)
                        && !StringHelpers.isTextEmpty(oldPlanField)) {
                    try {
                        JSONObject payload = new JSONObject();
                        JSONObject message = new JSONObject();
                        payload.put("message", message);
                        message.put("initial_message", commentsField.getText().toString());
                        message.put("new_plan", newPlanField.getText().toString());
                        message.put("old_plan", oldPlanField.getText().toString());
                        message.put("msisdn", msisdnField.getText().toString());
                        payload.put("vaccount", getIntent().getStringExtra("vaccount"));
                        payload.put("item", getIntent().getStringExtra("item"));
                        payload.put("comment", null);
                        payload.put("type", "Other Service Request");
                        payload.put("cancellationReason", "");


                        sendRequest(payload, 0);
                    } catch (JSONException e) {
                    }
                } else {
                    // Missing fields are reported with the spoc_validation string, and nothing is
                    // sent.
                    AppUtils.showSuccessMessage(SpocDownUpGrade.this, getString(R.string.spoc_validation));
                }
            }
        });
    }
}
