/*
 * Form screen that files cancellation service requests for the account and item named in the
 * intent extras. Add number queues a filled-in form as a JSON object in requestArray and clears
 * the fields. Submit builds one more object from the current fields and starts sendRequest, which
 * posts one object, waits for the server's reply and then posts the next queued entry. The chain
 * ends with a success message and closes the screen. sentCount records how far the chain got, so a
 * Submit after a failed send resumes at the first entry not yet accepted.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.vodacom.tz.R;

import k.e.b.b.w0.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shared.common.core.network.ApiEndpoints;

public class SpocCancellation extends AppCompatActivity {
    /**
     * Reasons is read into each request but is not part of the required-field checks, so it may be
     * sent empty.
     */
    public EditText msisdnField, reasonsField, roamingDataField, commentsField;
    public ProgressDialog progressDialog;
    /**
     * Entries are only appended; sending reads them by position and nothing removes them.
     */
    public JSONArray requestArray = new JSONArray();
    // Number of requests (form first, then queued entries) that the server has accepted
    private int sentCount = 0;

    // Sends the given request, then the queued ones one after another
    public void sendRequest(JSONObject jsonObject, final int index) {
        // index is the queue position to send after this request succeeds: the form goes with 0,
        // and queued entry k goes with k plus 1. Each step shows its own dialog, which either
        // callback dismisses before the next step opens another.
        progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        ANRequest.PostRequestBuilder requestProfile = new ANRequest.PostRequestBuilder(ApiEndpoints.baseUrl + "service/request/set");
        requestProfile.addHeaders("voda-spoc", ServerActivity.getSpocToken());
        requestProfile.addHeaders("Content-Type", "application/json");
        requestProfile.addJSONObjectBody(jsonObject);
        requestProfile.setPriority(Priority.LOW);
        new ANRequest(requestProfile).getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        // On failure the chain stops here with sentCount unchanged, and the screen
                        // stays open so Submit can pick up from the failed entry.
                        progressDialog.dismiss();
                        Log.i("SERVER-RESPONSE-ERROR", "Message: " + anError.getMessage());
                        Log.i("SERVER-RESPONSE-ERROR", "Code: " + anError.getErrorCode());
                        Log.i("SERVER-RESPONSE-ERROR", "Response: " + anError.getResponse());
                        if (anError.getErrorCode() != 0) {
                            Log.i("SERVER-RESPONSE-ERROR", "onError errorCode : " + anError.getErrorCode());
                            Log.i("SERVER-RESPONSE-ERROR", "onError errorBody : " + anError.getErrorBody());
                        }
                        Log.i("SERVER-RESPONSE-ERROR", "onError errorDetail : " + anError.getErrorDetail());
                    }

                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("SERVER-RESPONSE", "Response-Server: " + response);
                        progressDialog.dismiss();
                        // After the form (index 0) sentCount is 1; after queued entry k it is k
                        // plus 2.
                        sentCount = index + 1;
                        try {
                            // Example with two queued entries A and B: the form is sent with 0,
                            // then A with 1, then B with 2. After B's reply, 2 is not below the
                            // length 2, so success shows and the screen closes.
                            if (index < requestArray.length()) {
                                sendRequest(requestArray.getJSONObject(index), index + 1);
                            } else {
                                e.X(SpocCancellation.this, getString(R.string.success_operation));
                                finish();
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_cancelation_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getIntent().getIntExtra("type", 0);
        ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            aBar.setHomeButtonEnabled(false);
            aBar.setDisplayHomeAsUpEnabled(true);
            aBar.setDisplayShowTitleEnabled(false);
        }


        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        msisdnField = findViewById(R.id.exist_msisdn);
        roamingDataField = findViewById(R.id.roaming_data);
        commentsField = findViewById(R.id.comments);
        reasonsField = findViewById(R.id.reasons_comments);
        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add number ignores the press when any of msisdn, roaming data or comments is
                // empty, and no message is shown.
                if (msisdnField.getText().toString().isEmpty() || roamingDataField.getText().toString().isEmpty()
                        || commentsField.getText().toString().isEmpty()) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject messageObject  = new JSONObject();
                        jsonObject.put("message",messageObject);
                        messageObject.put("initial_message", commentsField.getText().toString());
                        messageObject.put("roaming_data", roamingDataField.getText().toString());
                        messageObject.put("msisdn", msisdnField.getText().toString());
                        jsonObject.put("vaccount", getIntent().getStringExtra("vaccount"));
                        jsonObject.put("item", getIntent().getStringExtra("item"));
                        // Putting null removes the comment key, so no comment field is sent.
                        jsonObject.put("comment", null);
                        jsonObject.put("type", "Other Service Request");
                        jsonObject.put("cancellationReason", reasonsField.getText().toString());
                        // The fields are cleared only after the object is queued, so a
                        // JSONException leaves the input in place for another try.
                        requestArray.put(jsonObject);
                        roamingDataField.setText("");
                        msisdnField.setText("");
                        commentsField.setText("");
                        reasonsField.setText("");


                    } catch (JSONException jsonException) {

                    }
                }

            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msisdnField.getText().toString().isEmpty() || roamingDataField.getText().toString().isEmpty()
                        || commentsField.getText().toString().isEmpty()) {
                    e.X(SpocCancellation.this, getString(R.string.spoc_validation));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject messageObject  = new JSONObject();
                        jsonObject.put("message",messageObject);
                        messageObject.put("roaming_data", roamingDataField.getText().toString());
                        messageObject.put("initial_message", commentsField.getText().toString());
                        messageObject.put("msisdn", msisdnField.getText().toString());
                        jsonObject.put("vaccount", getIntent().getStringExtra("vaccount"));
                        jsonObject.put("item", getIntent().getStringExtra("item"));
                        jsonObject.put("comment", null);
                        jsonObject.put("type", "Other Service Request");
                        jsonObject.put("cancellationReason", reasonsField.getText().toString());
                        // Example: with A and B queued, if A was accepted but B failed, sentCount
                        // is 2. This branch then resends requestArray entry 1 (B) with index 2,
                        // and the form object just built is not sent again.
                        if (sentCount > 0) {
                            sendRequest(requestArray.getJSONObject(sentCount - 1), sentCount);
                        } else {
                            sendRequest(jsonObject, 0);
                        }

                    } catch (JSONException jsonException) {

                    }
                }

            }
        });

    }


}
