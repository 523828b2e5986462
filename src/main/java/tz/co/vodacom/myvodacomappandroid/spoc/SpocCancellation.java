/*
 * Collects "Other Service Request" entries, each made of a number, roaming data, comments and a
 * reason, and posts them one at a time to service/request/set. Add number validates the form,
 * queues its request in pendingRequests and clears the fields. Submit validates, builds a request
 * from the current form and calls sendRequest with count 0. On each successful response,
 * sendRequest moves on through the queue, so the form entry goes first and the queued entries
 * follow in the order they were added. pendingRequests is the state that the constructor, the add
 * button and the submit chain share.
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

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.vodacom.tz.R;



import app.rbt.StringHelpers;

import app.ui2.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocCancellation extends AppCompatActivity {
    /**
     * Requests waiting to be sent; entry 0 is always the next to go, and only the success path of
     * sendRequest removes entries.
     */
    public JSONArray pendingRequests;
    public EditText msisdnInput;
    public EditText roamingDataInput;
    public EditText commentsInput;
    public EditText reasonsInput;
    public ProgressDialog progressDialog;

    /**
     * The queue is created in the constructor, before onCreate runs, so the listeners never see it
     * as null.
     */
    public SpocCancellation(){
        pendingRequests = new JSONArray();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spoc_cancelation_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getIntent().getIntExtra("type",0);

        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            com.google.common.util.concurrent.a_2.b(supportActionBar, false, true, false);
        }

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msisdnInput = findViewById(R.id.exist_msisdn);
        roamingDataInput = findViewById(R.id.roaming_data);
        commentsInput = findViewById(R.id.comments);
        reasonsInput = findViewById(R.id.reasons_comments);

        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Number, roaming data and comments must be filled, while the reason may be empty.
                // If any of the three is empty, this button does nothing and shows no message.
                if(!StringHelpers.isTextEmpty(msisdnInput) && !StringHelpers.isTextEmpty(roamingDataInput) && !StringHelpers.isTextEmpty(commentsInput)){
                    try{

                        JSONObject requestObject = new JSONObject();
                        JSONObject messageObject = new JSONObject();

                        // message is attached before it is filled; org.json keeps the same object,
                        // so the puts below reach the body.
                        requestObject.put("message", messageObject);

                        messageObject.put("initial_message", commentsInput.getText().toString());
                        messageObject.put("roaming_data", roamingDataInput.getText().toString());
                        messageObject.put("msisdn", msisdnInput.getText().toString());

                        requestObject.put("vaccount", getIntent().getStringExtra("vaccount"));
                        requestObject.put("item", getIntent().getStringExtra("item"));
                        // A null value removes the key, so "comment" is never in the body.
                        requestObject.put("comment", null);
                        requestObject.put("type", "Other Service Request");
                        requestObject.put("cancellationReason", reasonsInput.getText().toString());

                        // The request is only queued; nothing is sent until Submit succeeds and
                        // the chain reaches this entry.
                        pendingRequests.put(requestObject);

                        // Clearing the fields readies the form for the next number. Submit then
                        // needs the form filled again, since it always sends the form entry first.
                        roamingDataInput.setText("");
                        msisdnInput.setText("");
                        commentsInput.setText("");
                        reasonsInput.setText("");


                    }catch (JSONException xx){}
                }
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same three fields are required as for Add number; if any is empty,
                // R.string.spoc_validation is shown through showSuccessMessage instead.
                if(!StringHelpers.isTextEmpty(msisdnInput) && !StringHelpers.isTextEmpty(roamingDataInput) && !StringHelpers.isTextEmpty(commentsInput)){

                    try{

                        JSONObject requestObject = new JSONObject();
                        JSONObject messageObject = new JSONObject();

                        requestObject.put("message", messageObject);

                        // The body matches the one Add number queues; only the key order differs,
                        // and JSON objects ignore key order.
                        messageObject.put("roaming_data", roamingDataInput.getText().toString());
                        messageObject.put("initial_message",commentsInput.getText().toString());
                        messageObject.put("msisdn", msisdnInput.getText().toString());

                        requestObject.put("vaccount", getIntent().getStringExtra("vaccount"));
                        requestObject.put("item", getIntent().getStringExtra("item"));
                        requestObject.put("comment", null);
                        requestObject.put("type", "Other Service Request");
                        requestObject.put("cancellationReason", reasonsInput.getText().toString());

                        // 0 marks this one as the form entry, not taken from the queue.
                        sendRequest(requestObject, 0);

                    }catch (JSONException xx){}
                }else AppUtils.showSuccessMessage(SpocCancellation.this, getString(R.string.spoc_validation));
            }
        });
    }

    /**
     * Sends one request at a time. Each success removes the entry just sent from the queue when
     * count is above 0, then sends the first queued entry with count+1. With two queued entries,
     * the calls run with count 0, 1 and 2, after which the queue is empty, so the chain shows
     * success and finishes. On an error the chain stops, and the unsent entries stay queued.
     */
    public void sendRequest(JSONObject requestObject, int count){
        // Each call opens its own dialog and overwrites the field; the success path dismisses it
        // before the next call opens another.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        // Same endpoint and headers as NewNumberActivationSummary.submitRequest.
        String url = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/set");
        ANRequest.PostRequestBuilder service = new ANRequest.PostRequestBuilder<>(url);
        service.addHeaders("voda-spoc", ServerActivity.readSpocToken());
        service.addHeaders("Content-Type", "application/json");
        service.priority = Priority.LOW;
        service.addJSONObjectBody(requestObject);

        new ANRequest<>(service).getAsJSONArray(new JSONArrayRequestListener(){
            @Override
            public void onError(ANError anError) {
                // Neither branch calls sendRequest or touches pendingRequests, and no retry
                // follows.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {

                    int code = anError.getErrorCode();
                    if(code != 401){
                        code = anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                } else anError.getErrorDetail();
            }

            @Override
            public void onResponse(JSONArray response) {
                // The response body is not checked; any JSON array response counts as success.
                response.toString();
                progressDialog.dismiss();
                try{
                    // send the queued requests one after another
                    if (count > 0) pendingRequests.remove(0);
                    if (pendingRequests.length() > 0){
                        // The next send starts from this callback rather than from a loop, so each
                        // request finishes before the next one leaves, and count grows by one per
                        // call.
                        sendRequest(pendingRequests.getJSONObject(0), count + 1);
                    }else{
                        // Only once the queue is empty does the user see success and the screen
                        // close.
                        AppUtils.showSuccessMessage(SpocCancellation.this, getString(R.string.success_operation));
                        finish();
                    }
                }catch (Exception e){}
            }
        });
    }
}
