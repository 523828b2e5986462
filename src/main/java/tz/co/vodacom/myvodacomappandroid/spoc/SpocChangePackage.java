/*
 * Collects package change requests and posts them one at a time to service/request/set. The
 * add_number button turns each fully filled form into a JSON payload, queues it in pendingRequests
 * and clears the form. The submit button builds one more payload from the current form and starts
 * sendRequest at index 0. Each successful response sends the next queued payload, and after the
 * last one the activity shows a success message and closes. On failure, the queued entries that
 * already went through are trimmed, so a later submit sends the current form and then only the
 * entries still left.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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

public class SpocChangePackage extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public EditText msisdnField;
    public EditText newPackageField;
    public EditText currentPackageField;
    public EditText commentsField;
    /**
     * Grows through add_number and is read by index in sendRequest; on an error, the entries
     * already sent are removed from it.
     */
    public JSONArray pendingRequests = new JSONArray();

    /**
     * Sends one payload and drives the queue: index is the position in pendingRequests of the
     * entry to send once this one succeeds. Submit calls it with the form payload and 0, so with
     * two queued entries the calls run (form, 0), (entry 0, 1), (entry 1, 2). The third response
     * finds 2 not below length 2, so it ends the chain.
     */
    public void sendRequest(JSONObject payload, int index) {
        payload.toString();
        // A new dialog is shown on each call, and the response handler dismisses it before the
        // next call shows its own, so one dialog is on screen at a time.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/set");
        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder<>(url);
        // Every request carries the SPOC token from ServerActivity in the voda-spoc header, and
        // the payload is sent as a JSON body.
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
                        AppUtils.showSuccessMessage(SpocChangePackage.this, getString(R.string.success_operation));
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ANError anError) {
                // queued entries before index - 1 succeeded; drop them so a new submit skips them
                for (int i = index - 2; i >= 0; i--) {
                    // Removing from the highest index down keeps the lower indices valid. For
                    // index 3 the failed entry is pendingRequests[2], so i runs 1 then 0 and the
                    // failed entry ends up first. At index 0 or 1 nothing is removed.
                    pendingRequests.remove(i);
                }
                // The branch follows the code that RequestErrors.closeAndGetCode returns for this
                // dialog and error; a nonzero code passes the error to ErrorResponses.log.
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
     * Sets up the toolbar and its close button, binds the four form fields, and wires the
     * add_number and submit buttons. The vaccount and item extras of the launching intent go into
     * every payload.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_change_package_layout);
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getIntent().getIntExtra("type", 0);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            com.google.common.util.concurrent.a_2.b(ab, false, true, false);
        }

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        msisdnField = findViewById(R.id.exist_msisdn);
        newPackageField = findViewById(R.id.new_package);
        currentPackageField = findViewById(R.id.current_package);
        commentsField = findViewById(R.id.comments);
        // Queues a request only when all four fields hold text; otherwise the tap does nothing.
        // The fields are cleared after queuing so the next number can be typed in.
        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringHelpers.isTextEmpty(msisdnField) && !StringHelpers.isTextEmpty(newPackageField)
                        && !StringHelpers.isTextEmpty(commentsField) && !StringHelpers.isTextEmpty(currentPackageField)) {
                    try {
                        JSONObject payload = new JSONObject();
                        JSONObject message = new JSONObject();
                        payload.put("message", message);
                        message.put("new_package", newPackageField.getText().toString());
                        message.put("old_package", currentPackageField.getText().toString());
                        message.put("initial_message", commentsField.getText().toString());
                        message.put("msisdn", msisdnField.getText().toString());
                        payload.put("vaccount", getIntent().getStringExtra("vaccount"));
                        payload.put("item", getIntent().getStringExtra("item"));
                        // With org.json, putting a null value removes the key, so the payload ends
                        // up with no comment key at all.
                        payload.put("comment", null);
                        payload.put("type", "Other Service Request");
                        payload.put("cancellationReason", "");

                        pendingRequests.put(payload);

                        newPackageField.setText("");
                        currentPackageField.setText("");
                        msisdnField.setText("");
                        commentsField.setText("");

                    } catch (JSONException e) {
                    }
                }
            }
        });

        // Submit needs msisdn, new package and current package, but not comments as add_number
        // does. Its payload is never added to pendingRequests: it is sent first, and the queue
        // follows from index 0.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringHelpers.isTextEmpty(msisdnField) && !StringHelpers.isTextEmpty(newPackageField)
                        && !StringHelpers.isTextEmpty(currentPackageField)) {
                    try {
                        JSONObject payload = new JSONObject();
                        JSONObject message = new JSONObject();
                        payload.put("message", message);
                        message.put("new_package", newPackageField.getText().toString());
                        message.put("old_package", currentPackageField.getText().toString());
                        message.put("msisdn", msisdnField.getText().toString());
                        message.put("initial_message", commentsField.getText().toString());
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
                    AppUtils.showSuccessMessage(SpocChangePackage.this, getString(R.string.spoc_validation));
                }
            }
        });
    }
}
