/*
 * Files number-replacement requests to the service/request/set path. Add number turns the form
 * into a request object, queues it in itemsArray and clears the form. Submit sends the current
 * form first, and after each success sendRequest sends the next queued entry. When the queue is
 * empty it shows success and closes. Each request carries the spoc token header and a JSON body
 * whose message holds the old and new MSISDN and the comment text.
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

public class SpocNumberReplacement extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * Entries queued by add number, oldest first. With two queued entries A and B, submit sends
     * the form with index 0 and leaves the queue alone. It then sends A with index 1, removes A
     * and sends B with index 2, then removes B and finishes on the empty queue.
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
                // the error is logged through ErrorResponses.log. A failure at any step stops the
                // chain and leaves the remaining queue in place.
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
                // Each sendRequest call opens its own dialog, so each reply dismisses it before
                // the next request opens another.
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
                        AppUtils.showSuccessMessage(SpocNumberReplacement.this, getString(R.string.success_operation));
                        finish();
                    }
                } catch (Exception s) {
                }
            }
        });
    }

    public EditText existMsisdnField, newMsisdnField, vAccountField, commentsField;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spoc_number_replacement_layout);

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


        existMsisdnField = (EditText) findViewById(R.id.exist_msisdn);
        newMsisdnField = (EditText) findViewById(R.id.new_msisdn);
        vAccountField = (EditText) findViewById(R.id.v_account);
        commentsField = (EditText) findViewById(R.id.comments);

        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding needs the old number, the new number and comments, but not the account.
                // Submit needs the account but not comments, so a queued entry can carry an empty
                // vaccount.
                if (!StringHelpers.isTextEmpty(existMsisdnField) && !StringHelpers.isTextEmpty(newMsisdnField) && !StringHelpers.isTextEmpty(commentsField)) {
                    try {

                        JSONObject params = new JSONObject();

                        JSONObject m = new JSONObject();
                        params.put("message", m);
                        m.put("initial_message", commentsField.getText().toString());
                        m.put("new_msisdn", newMsisdnField.getText().toString());
                        m.put("old_msisdn", existMsisdnField.getText().toString());

                        params.put("vaccount", vAccountField.getText().toString());
                        params.put("item", getIntent().getStringExtra("item"));
                        // Putting null into a JSONObject removes the key, so "comment" does not
                        // appear in the body.
                        params.put("comment", null);
                        params.put("type", "Other Service Request");
                        params.put("cancellationReason", "");



                        // The entry is only stored here. It is sent after a submit has sent the
                        // form entry with success.
                        itemsArray.put(params);

                        // Clearing every field, the account included, lets the next replacement be
                        // typed from scratch.
                        newMsisdnField.setText("");
                        existMsisdnField.setText("");
                        commentsField.setText("");
                        vAccountField.setText("");


                    } catch (JSONException e) {
                    }
                }
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failed check shows the validation text through AppUtils.showSuccessMessage,
                // and nothing is sent.
                if (!StringHelpers.isTextEmpty(existMsisdnField) && !StringHelpers.isTextEmpty(newMsisdnField) && !StringHelpers.isTextEmpty(vAccountField)) {
                    try {

                        JSONObject params = new JSONObject();

                        JSONObject m = new JSONObject();
                        params.put("message", m);
                        m.put("initial_message", commentsField.getText().toString());
                        m.put("new_msisdn", newMsisdnField.getText().toString());
                        m.put("old_msisdn", existMsisdnField.getText().toString());

                        params.put("vaccount", vAccountField.getText().toString());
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
                    AppUtils.showSuccessMessage(SpocNumberReplacement.this, getString(R.string.spoc_validation));
                }

            }
        });

    }
}
