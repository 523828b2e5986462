/*
 * Collects plan-change requests (number, current plan, new plan, comment) and posts them one at a
 * time to the request endpoint. The add button builds a body from the form, appends it to
 * pendingRequests and clears the fields for the next number. The submit button builds one more
 * body from the current form and calls submitRequest with index 0. Each successful response makes
 * submitRequest send the head of pendingRequests, so requests go out strictly in sequence and the
 * activity closes only after the last one succeeds.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.vodacom.tz.R;

import h.b.c.i_2;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.main.client.core.network.ServerConfig;

public class SpocDownUpGrade extends i_2 {
    public EditText msisdnInput,newPackageInput,currentPackageInput,commentsInput;
    public ProgressDialog progressDialog;
    /**
     * Holds the bodies added with add_number; an entry leaves the queue only after its own request
     * has succeeded.
     */
    public JSONArray pendingRequests = new JSONArray();

    // Sends the given request, then the queued ones one after another. A queued entry is removed
    // from the queue once it has been sent; index is 0 for the form entry and above 0 for queued ones
    public void submitRequest(JSONObject object,int index){
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        String url = ServerConfig.baseUrl + "service/request/set";
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(url);
        builder.addHeaders("voda-spoc", ServerActivity.getSpocToken());
        builder.addHeaders("Content-Type", "application/json");
        builder.addJSONObjectBody(object);
        builder.priority = Priority.LOW;
        k.b.b.a networkRequest = new k.b.b.a<>(builder);
        JSONArrayRequestListener listener = new JSONArrayRequestListener() {
            @Override
            public void onError(ANError anError) {
                // On failure the queue is left unchanged and the chain stops; a later submit
                // starts again at index 0 and, after its own entry, resends every entry still
                // queued.
                progressDialog.dismiss();
                Log.e("SERVER-RESPONSE-ERROR", "Message: " + anError.getMessage());
                Log.e("SERVER-RESPONSE-ERROR","Code: " + anError.getErrorCode());
                Log.e("SERVER-RESPONSE-ERROR","Response: " + anError.getResponse());
                if (anError.getErrorCode() != 0) {
                    Log.e("SERVER-RESPONSE-ERROR","onError errorCode : " + anError.getErrorCode());
                    Log.e("SERVER-RESPONSE-ERROR","onError errorBody : " + anError.getErrorBody());
                    Log.e("SERVER-RESPONSE-ERROR","onError errorDetail : " + anError.getErrorDetail());
                } else {
                    Log.e("SERVER-RESPONSE-ERROR","onError errorDetail : " + anError.getErrorDetail());
                }
            }

            @Override
            public void onResponse(JSONArray anResponse) {
                Log.e("SERVER-RESPONSE","Response-Server: " + anResponse);
                progressDialog.dismiss();
               try {
                   // Example with queue [A, B]: the form entry succeeds with index 0, so nothing
                   // is removed and A is sent with index 1; A succeeds, so A is removed and B is
                   // sent with index 2; B succeeds, the queue is empty, and the activity shows
                   // success and finishes.
                   if(index>0 && pendingRequests.length()>0){
                        pendingRequests.remove(0);
                   }
                   if(pendingRequests.length()>0){
                        submitRequest(pendingRequests.getJSONObject(0),index+1);
                   }else {
                       k.e.b.b.w0.e.X(SpocDownUpGrade.this, getString(R.string.success_operation));
                       finish();
                   }
               }catch (Exception e){}
            }
        };
        networkRequest.f = ResponseType.JSON_ARRAY;
        networkRequest.u_2 = listener;
        k.b.g.b.b().a(networkRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_up_down_grade_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getIntent().getIntExtra("type", 0);
        h.b.c.a actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.F(false);
            actionBar.L(true);
            actionBar.P(false);
        }
        ((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        msisdnInput = (EditText)findViewById(R.id.exist_msisdn);
        newPackageInput = (EditText)findViewById(R.id.new_package);
        currentPackageInput = (EditText)findViewById(R.id.current_package);
        commentsInput = (EditText)findViewById(R.id.comments);
        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields, the comment included, must be filled before an entry is queued;
                // otherwise the tap does nothing and shows nothing.
                if(!msisdnInput.getText().toString().isEmpty() && !newPackageInput.getText().toString().isEmpty() && !commentsInput.getText().toString().isEmpty() && !currentPackageInput.getText().toString().isEmpty()){
                    try {
                        JSONObject object = new JSONObject();
                        JSONObject messageObject = new JSONObject();
                        object.put("message",messageObject);
                        messageObject.put("initial_message", commentsInput.getText().toString());
                        messageObject.put("new_plan", newPackageInput.getText().toString());
                        messageObject.put("old_plan", currentPackageInput.getText().toString());
                        messageObject.put("msisdn", msisdnInput.getText().toString());
                        // vaccount and item come from the launching intent, so every queued entry
                        // carries the same values.
                        object.put("vaccount", getIntent().getStringExtra("vaccount"));
                        object.put("item", getIntent().getStringExtra("item"));
                        // org.json treats a null value in put as removing the key, so the body
                        // carries no comment field at all.
                        object.put("comment", null);
                        object.put("type", "Other Service Request");
                        object.put("cancellationReason", "");
                        // The fields are cleared only after the entry is queued, so a
                        // JSONException leaves the form as the user typed it.
                        pendingRequests.put(object);
                        newPackageInput.setText("");
                        currentPackageInput.setText("");
                        msisdnInput.setText("");
                        commentsInput.setText("");
                    }catch (JSONException e){};
                }
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the add button, submit does not need a comment, and it shows a validation
                // message when a required field is empty.
                if(!msisdnInput.getText().toString().isEmpty() && !newPackageInput.getText().toString().isEmpty() && !currentPackageInput.getText().toString().isEmpty()){
                    try {
                        JSONObject object = new JSONObject();
                        JSONObject messageObject = new JSONObject();
                        object.put("message",messageObject);
                        messageObject.put("initial_message", commentsInput.getText().toString());
                        messageObject.put("new_plan", newPackageInput.getText().toString());
                        messageObject.put("old_plan", currentPackageInput.getText().toString());
                        messageObject.put("msisdn", msisdnInput.getText().toString());
                        object.put("vaccount", getIntent().getStringExtra("vaccount"));
                        object.put("item", getIntent().getStringExtra("item"));
                        object.put("comment", null);
                        object.put("type", "Other Service Request");
                        object.put("cancellationReason", "");
                        // Index 0 marks the form's own entry, so its response does not remove the
                        // head of the queue, which has not been sent yet.
                        submitRequest(object,0);
                    }catch (JSONException e){};
                }else {
                    k.e.b.b.w0.e.X(SpocDownUpGrade.this, getString(R.string.spoc_validation));
                }
            }
        });

    }
}
