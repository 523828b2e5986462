/*
 * Collects SPOC service requests from a form with three fields: existing MSISDN, icicd and
 * comments. Each request is posted as JSON to service/request/set. The add-number button checks
 * that all three fields are filled, appends a request body to pendingRequests and clears the form.
 * Submit builds a body from the current fields and calls sendRequest with index 0. Each success
 * then chains the next queued body with the index raised by one, until the queue is exhausted; at
 * that point a success message is shown and the screen closes.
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

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.vodacom.tz.R;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocSimSwap extends AppCompatActivity {
    /**
     * These are assigned in onCreate only after the add-number listener has been registered. That
     * is safe because the listeners read them on click, after onCreate has returned.
     */
    public EditText icicdField,commentsField,existingMsisdnField;
    public ProgressDialog progressDialog;
    /**
     * Bodies queued by the add-number button. sendRequest reads it by index, and onError trims it
     * from the front.
     */
    public JSONArray pendingRequests = new JSONArray();


    /**
     * Posts one body, and on success posts pendingRequests[index] with index + 1. With two queued
     * bodies, submit posts the form with index 0. The first response sends queued[0] with index 1,
     * the second sends queued[1] with index 2, and the third finds 2 < 2 false and finishes, so
     * three POSTs are made in all.
     */
    public void sendRequest(JSONObject object, final int index) {


        // A new dialog is shown for every call and replaces the field; onResponse dismisses it
        // before the next call shows its own.
        progressDialog = ProgressDialog.show(SpocSimSwap.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String serviceUrl = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/set");

        final ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(serviceUrl);
        requestBuilder.addHeaders("voda-spoc", ServerActivity.readSpocToken());
        requestBuilder.addHeaders("Content-Type", "application/json");
        // The JSON object is sent as the POST body; the vaccount and item values inside it come
        // from the extras of the intent that opened this screen.
        requestBuilder.addJSONObjectBody(object);
        requestBuilder.priority = Priority.LOW;

        ANRequest request = new ANRequest<>(requestBuilder);
        request.getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onResponse(JSONArray object) {
                object.toString();
                // Dismissed before the chained call, so at most one dialog is open at a time.
                progressDialog.dismiss();
                try {
                    // queued requests are sent one after another
                    if (index < pendingRequests.length()) {
                        sendRequest(pendingRequests.getJSONObject(index), index + 1);
                    } else {

                        // Reached only once index has passed every queued body, so the success
                        // message appears once, after the last POST.
                        AppUtils.showSuccessMessage(SpocSimSwap.this, getString(R.string.success_operation));
                        finish();
                    }
                } catch (Exception c) {
                }
            }

            @Override
            public void onError(ANError anError) {
                // Queued requests before the one that failed were accepted, so drop them.
                for (int k = 0; k < index - 1; k++) {
                    pendingRequests.remove(0);
                }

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_sim_swap_layout);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getIntent().getIntExtra("type", 0);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            com.google.common.util.concurrent.a_2.b(actionBar, false, true, false);
        }

        View closeButton = toolbar.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adding a number only queues a body and sends nothing; the queue is posted after a later
        // submit succeeds.
        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If any field is empty, this handler does nothing and shows no message, unlike
                // submit.
                if (!StringHelpers.isTextEmpty(existingMsisdnField) && !StringHelpers.isTextEmpty(icicdField) && !StringHelpers.isTextEmpty(commentsField)) {

                    try {

                        JSONObject object = new JSONObject();
                        JSONObject message = new JSONObject();
                        object.put("message", message);

                        message.put("initial_message", commentsField.getText().toString());
                        message.put("icicd", icicdField.getText().toString());
                        message.put("msisdn", existingMsisdnField.getText().toString());

                        object.put("vaccount", getIntent().getStringExtra("vaccount"));
                        object.put("item", getIntent().getStringExtra("item"));
                        // Queued bodies carry comment as an empty string, whereas the submit body
                        // puts null, which org.json treats as removing the key, so the body submit
                        // posts has no comment key.
                        object.put("comment", "");
                        object.put("type", "Other Service Request");
                        object.put("cancellationReason", "");


                        // kept for sending after the submitted request
                        pendingRequests.put(object);
                        // The form is cleared so the next entry, or the submit, starts from empty
                        // fields.
                        icicdField.setText("");
                        existingMsisdnField.setText("");
                        commentsField.setText("");


                    } catch (JSONException e) {
                    }
                }
            }
        });


        existingMsisdnField = findViewById(R.id.exist_msisdn);
        icicdField = findViewById(R.id.icicd);
        commentsField = findViewById(R.id.comments);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringHelpers.isTextEmpty(existingMsisdnField) && !StringHelpers.isTextEmpty(icicdField) && !StringHelpers.isTextEmpty(commentsField)) {

                    try {

                        JSONObject object = new JSONObject();
                        JSONObject message = new JSONObject();
                        object.put("message", message);

                        message.put("initial_message", commentsField.getText().toString());
                        message.put("icicd", icicdField.getText().toString());
                        message.put("msisdn", existingMsisdnField.getText().toString());

                        object.put("vaccount", getIntent().getStringExtra("vaccount"));
                        object.put("item", getIntent().getStringExtra("item"));
                        object.put("comment", null);
                        object.put("type", "Other Service Request");
                        object.put("cancellationReason", "");

                        // Index 0 means the first response will go on to send pendingRequests[0],
                        // if it exists.
                        sendRequest(object, 0);

                    } catch (JSONException e) {
                    }
                } else {

                    // An incomplete form gets the spoc_validation text, shown through
                    // AppUtils.showSuccessMessage.
                    AppUtils.showSuccessMessage(SpocSimSwap.this, getString(R.string.spoc_validation));
                }
            }
        });
    }
}
