/*
 * Form screen that files change-of-package service requests for the account and item in the intent
 * extras. Add number validates the four fields, queues the filled form in requestArray and clears
 * the inputs. Submit validates the same fields and sends the current form through sendRequest. On
 * each reply, sendRequest drops the queued entry just sent and posts the new head of the queue, so
 * the queue shrinks as requests are accepted. The chain ends with a success message and closes the
 * screen.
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

public class SpocChangePackage extends AppCompatActivity {

    /**
     * All four fields are required for both Add number and Submit.
     */
    public EditText msisdnField, currentPackageField, commentsField, newPackageField;
    public ProgressDialog progressDialog;
    /**
     * Works as a first-in, first-out queue: Add number appends entries, and they are removed from
     * the front as the server accepts them.
     */
    public JSONArray requestArray = new JSONArray();

    // Sends the given request, then the queued ones one after another
    public void sendRequest(JSONObject jsonObject, final int index) {
        // The full request body is logged before sending.
        Log.i("Request", jsonObject.toString());
        // Each step of the chain shows its own dialog, which either callback dismisses before the
        // next step starts.
        progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        ANRequest.PostRequestBuilder requestProfile = new ANRequest.PostRequestBuilder(ApiEndpoints.baseUrl + "service/request/set");
        requestProfile.addHeaders("voda-spoc", ServerActivity.getSpocToken());
        requestProfile.addHeaders("Content-Type", "application/json");
        requestProfile.addJSONObjectBody(jsonObject);
        requestProfile.setPriority(Priority.LOW);
        // The reply body is only logged; any JSON array response counts as acceptance and advances
        // the chain.
        new ANRequest(requestProfile).getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        // A failed send stops the chain but leaves every unsent entry, including
                        // the failed one, in requestArray. Since Submit always starts over with
                        // index 0, the next Submit posts the current form again before it
                        // continues with the queue.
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
                        try {
                            // Example with one queued entry: the form goes with index 0, then
                            // entry 0 with index 1. Then entry 0 is removed and the queue is
                            // empty, so success shows and the screen closes.
                            if (index > 0) {
                                // Index 0 marks the form, which never sat in the queue, so only
                                // replies to later steps remove the head. Removing by position
                                // relies on the head being exactly the entry that was just sent.
                                requestArray.remove(0);
                            }
                            if (requestArray.length() > 0) {
                                // Here index only counts steps; the next entry is always read from
                                // position 0.
                                sendRequest(requestArray.getJSONObject(0), index + 1);
                            } else {
                                e.X(SpocChangePackage.this, getString(R.string.success_operation));
                                // Closing happens only when the queue is empty, so reaching this
                                // point means every queued entry was accepted.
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
        setContentView(R.layout.spoc_change_package_layout);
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
        newPackageField = findViewById(R.id.new_package);
        currentPackageField = findViewById(R.id.current_package);
        commentsField = findViewById(R.id.comments);

        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incomplete input is ignored without any message, while Submit reports the
                // validation error.
                if (msisdnField.getText().toString().isEmpty() || newPackageField.getText().toString().isEmpty()
                        || commentsField.getText().toString().isEmpty()
                        || currentPackageField.getText().toString().isEmpty()) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject messageObject  = new JSONObject();
                        jsonObject.put("message",messageObject);
                        messageObject.put("new_package", newPackageField.getText().toString());
                        messageObject.put("old_package", currentPackageField.getText().toString());
                        messageObject.put("initial_message", commentsField.getText().toString());
                        messageObject.put("msisdn", msisdnField.getText().toString());
                        jsonObject.put("vaccount", getIntent().getStringExtra("vaccount"));
                        jsonObject.put("item", getIntent().getStringExtra("item"));
                        // Putting null removes the comment key, so no comment field is sent; on
                        // this screen cancellationReason is sent as an empty string.
                        jsonObject.put("comment", null);
                        jsonObject.put("type", "Other Service Request");
                        jsonObject.put("cancellationReason", "");
                        // The fields are cleared only after the entry is queued, so a
                        // JSONException leaves them filled.
                        requestArray.put(jsonObject);

                        newPackageField.setText("");
                        currentPackageField.setText("");
                        msisdnField.setText("");
                        commentsField.setText("");


                    } catch (JSONException jsonException) {

                    }
                }

            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msisdnField.getText().toString().isEmpty() || newPackageField.getText().toString().isEmpty()
                        || currentPackageField.getText().toString().isEmpty()
                        || commentsField.getText().toString().isEmpty()) {
                    // Example: if the new package field is empty, the validation message shows and
                    // nothing is built or sent.
                    e.X(SpocChangePackage.this, getString(R.string.spoc_validation));

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject messageObject  = new JSONObject();
                        jsonObject.put("message",messageObject);
                        messageObject.put("new_package", newPackageField.getText().toString());
                        messageObject.put("old_package", currentPackageField.getText().toString());
                        messageObject.put("msisdn", msisdnField.getText().toString());
                        messageObject.put("initial_message", commentsField.getText().toString());

                        jsonObject.put("vaccount", getIntent().getStringExtra("vaccount"));
                        jsonObject.put("item", getIntent().getStringExtra("item"));
                        jsonObject.put("comment", null);
                        jsonObject.put("type", "Other Service Request");
                        jsonObject.put("cancellationReason", "");
                        // Submit keeps no record of earlier progress: each press starts a new
                        // chain with the current form at index 0, and the queued entries follow
                        // after its reply.
                        sendRequest(jsonObject, 0);

                    } catch (JSONException jsonException) {

                    }
                }

            }
        });

    }


}
