/*
 * Files roaming service requests to the service/request/set path. Add number builds a request from
 * the MSISDN, roaming data and comments fields, queues it in itemsArray and clears those fields.
 * Submit sends the current form first, then sendRequest sends each queued entry after the previous
 * one succeeds. On the empty queue it shows success and closes. The vaccount and item in every
 * body come from the launching intent.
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
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;

import app.rbt.StringHelpers;
import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocRoaming extends AppCompatActivity {
    public ProgressDialog progressDialog;
    public EditText existMsisdnField, roamingDataField, commentsField;

    /**
     * Entries queued by add number, oldest first. With one queued entry A, submit sends the form
     * with index 0 and keeps A. On success it sends A with index 1, removes A, and finishes on the
     * empty queue.
     */
    public JSONArray itemsArray = new JSONArray();

    // Sends the request, then the first queued item on success, finishing when none is left
    public void sendRequest(JSONObject params, final int index) {

        // index is 0 for the form entry, which submit sends first, and positive for a queued entry.
        // Each call opens a new progress dialog.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/set");

        ApiRequest.ApiRequestBuilder asv = new ApiRequest.ApiRequestBuilder<>(url);
        asv.addHeader("voda-spoc", ServerActivity.readSpocToken());
        asv.addHeader("Content-Type", "application/json");
        asv.addJSONObjectBody(params);
        asv.priority = Priority.LOW;

        ApiRequest basicInfo2 = new ApiRequest<>(asv);

        basicInfo2.executeForArray(new ArrayResponseListener() {

            @Override
            public void onError(ANError anError) {
                // When RequestErrors.closeAndGetCode returns nonzero for this dialog and error,
                // the error is logged through ErrorResponses.log. The chain stops there, and
                // queued entries stay in itemsArray.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }

            }

            @Override
            public void onResponse(JSONArray response) {

                String r = response.toString();
                // Each sendRequest call opens its own dialog, so this reply dismisses it before
                // any next request opens another.
                progressDialog.dismiss();

                try {
                    // A sent queued entry leaves the queue, so a later submit does not repeat it.
                    // The first remaining entry goes next, and an empty queue shows success.
                    if (index > 0) {
                        itemsArray.remove(0);
                    }
                    if (itemsArray.length() > 0) {
                        sendRequest(itemsArray.getJSONObject(0), index + 1);
                    } else {
                        AppUtils.showSuccessMessage(SpocRoaming.this, getString(R.string.success_operation));
                        finish();
                    }
                } catch (Exception s) {
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spoc_roaming_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        int t = getIntent().getIntExtra("type", 0);


        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            com.google.common.util.concurrent.a_2.b(supportActionBar, false, true, false);


        }
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // This listener is set before the fields are looked up below. It reads them only when
        // tapped, by which time onCreate has assigned them.
        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding and submitting check the same three fields. The vaccount is not typed
                // here, so it is never checked.
                if (!StringHelpers.isTextEmpty(existMsisdnField) && !StringHelpers.isTextEmpty(roamingDataField) && !StringHelpers.isTextEmpty(commentsField)) {
                    try {

                        JSONObject params = new JSONObject();

                        JSONObject m = new JSONObject();
                        params.put("message", m);
                        m.put("initial_message", commentsField.getText().toString());
                        m.put("roaming_data", roamingDataField.getText().toString());
                        m.put("msisdn", existMsisdnField.getText().toString());

                        params.put("vaccount", getIntent().getStringExtra("vaccount"));
                        params.put("item", getIntent().getStringExtra("item"));
                        // Putting null into a JSONObject removes the key, so "comment" does not
                        // appear in the body.
                        params.put("comment", null);
                        params.put("type", "Other Service Request");
                        params.put("cancellationReason", "");


                        // The entry is only stored here. It is sent after a submit has sent the
                        // form entry with success.
                        itemsArray.put(params);

                        // Only the typed fields are cleared, since vaccount and item come from the
                        // intent each time.
                        roamingDataField.setText("");
                        existMsisdnField.setText("");
                        commentsField.setText("");


                    } catch (JSONException e) {
                    }
                }
            }
        });

        // These lookups must happen before either button is tapped, since both click handlers read
        // these fields.
        existMsisdnField = (EditText) findViewById(R.id.exist_msisdn);
        roamingDataField = (EditText) findViewById(R.id.roaming_data);
        commentsField = (EditText) findViewById(R.id.comments);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringHelpers.isTextEmpty(existMsisdnField) && !StringHelpers.isTextEmpty(roamingDataField) && !StringHelpers.isTextEmpty(commentsField)) {
                    try {

                        JSONObject params = new JSONObject();

                        JSONObject m = new JSONObject();
                        params.put("message", m);
                        m.put("initial_message", commentsField.getText().toString());
                        m.put("roaming_data", roamingDataField.getText().toString());
                        m.put("msisdn", existMsisdnField.getText().toString());

                        params.put("vaccount", getIntent().getStringExtra("vaccount"));
                        params.put("item", getIntent().getStringExtra("item"));
                        params.put("comment", null);
                        params.put("type", "Other Service Request");
                        params.put("cancellationReason", "");

                        // Index 0 marks the form entry, so its success does not remove anything
                        // from the queue.
                        sendRequest(params,0);

                    } catch (JSONException e) {
                    }
                } else {
                    // A failed check shows the validation text through
                    // AppUtils.showSuccessMessage, and nothing is sent.
                    AppUtils.showSuccessMessage(SpocRoaming.this, getString(R.string.spoc_validation));
                }

            }
        });


    }
}
