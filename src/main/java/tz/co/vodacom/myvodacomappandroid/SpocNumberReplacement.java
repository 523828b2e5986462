/*
 * Collects one or more number-replacement entries and posts them one at a time as JSON to
 * service/request/set. Each entry pairs an existing MSISDN with a new one, plus a comment and an
 * account. The add button queues the typed entry in pendingRequests and clears the fields. Submit
 * posts the typed entry, then walks the queue, with each success starting the next post from the
 * listener. nextQueued and sentTypedBody carry progress across a failure, so a second submit with
 * unchanged fields skips the typed entry and resumes at the first queued entry not yet sent.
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

import com.vodacom.tz.R;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.spoc.client.core.api.ApiEndpoints;

public class SpocNumberReplacement extends AppCompatActivity {


    /**
     * Assigned in onCreate before the buttons get listeners, so the click handlers always read
     * bound views.
     */
    public EditText newMsisdnInput,existMsisdnInput,commentsInput,vAccountInput;
    /**
     * Reassigned on each send; both callbacks dismiss whichever dialog the field holds when they
     * run.
     */
    public ProgressDialog progressDialog;
    /**
     * Entries queued by the add button, in click order; nothing removes them, and how far sending
     * has got is kept in nextQueued instead.
     */
    public JSONArray pendingRequests=new JSONArray();

    /** Position in pendingRequests of the first entry not yet sent successfully. */
    private int nextQueued=0;
    /** Body of the typed entry that was last sent successfully. */
    private String sentTypedBody;

    /**
     * Shows a blocking dialog and posts item. index is the next position in pendingRequests to
     * send once this one succeeds, and callers start at the first entry not yet sent.
     */
    public void sendReplacementRequest(JSONObject item,int index){

        // Indeterminate dialog that blocks the form until one of the callbacks below dismisses it;
        // touches outside it do not cancel it.
        progressDialog = ProgressDialog.show(SpocNumberReplacement.this, getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        progressDialog.setCanceledOnTouchOutside(false);


        String mURL = ApiEndpoints.BASE_URL + "service/request/set";
        ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(mURL);
        request.addHeaders("voda-spoc",ServerActivity.getSpocHeaderValue());
        request.addHeaders("Content-Type","application/json");
        request.addJSONObjectBody(item);
        request.a= e.LOW;

        k.b.b.a mRequest=new k.b.b.a(request);

        JSONArrayRequestListener listener=new JSONArrayRequestListener() {

            @Override
            public void onError(ANError anError) {

                // A failure dismisses the dialog and only logs; nextQueued and sentTypedBody keep
                // their values, so the next submit resumes from the entry that failed.
                progressDialog.dismiss();

                String error = anError.getMessage();
                int errorCode = anError.getErrorCode();
                Object errorJson = anError.getResponse();


                //this is where handle server respond error
                Log.e("SERVER-RESPONSE-ERROR", "Message: " + error);
                Log.e("SERVER-RESPONSE-ERROR", "Code: " + errorCode);
                Log.e("SERVER-RESPONSE-ERROR", "Response: " + errorJson);

                // Both branches log the detail; only a non-zero code adds the code and the error
                // body.
                if (anError.getErrorCode() != 0) {
                    // received error from server
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorCode : " + anError.getErrorCode());
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorBody : " + anError.getErrorBody());
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorDetail : " + anError.getErrorDetail());
                } else {
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorDetail : " + anError.getErrorDetail());
                }
            }

            @Override
            public void onResponse(JSONArray Response) {
                Log.e("SERVER-RESPONSE","Response-Server: "+Response);
                progressDialog.dismiss();
                try{
                    // the typed entry is sent with index equal to nextQueued, queued ones with one more
                    if(index==nextQueued){
                        sentTypedBody=item.toString();
                    }
                    // index is the position of the next entry to send, so after a success it
                    // becomes the resume point. Example: queue [A, B], typed T sent as (T,0);
                    // success keeps nextQueued 0 and sends (A,1); A's success sets 1 and sends
                    // (B,2); B's success sets 2, equal to the length, so the screen closes.
                    nextQueued=index;
                    // send the next queued request, or finish once all are sent
                    if(index<pendingRequests.length()){
                        sendReplacementRequest(pendingRequests.getJSONObject(index),(index+1));
                    }else{
                        // Reached only when the entry just confirmed was the last one; finish()
                        // then closes the screen and the queue goes with it.
                        k.e.b.b.w0.e.X(SpocNumberReplacement.this,getString(R.string.success_operation));
                        finish();
                    }

                }catch (Exception e){}
            }
        };

        // The reply is parsed as a JSON array to match JSONArrayRequestListener; its contents are
        // only logged.
        mRequest.f = ResponseType.JSON_ARRAY;
        mRequest.u_2 = listener;
        k.b.g.b.b().a(mRequest);

    }


    /**
     * Sets up the toolbar close action, binds the four fields and wires add and submit; nothing is
     * posted until submit is clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_number_replacement_layout);
        Toolbar close =(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(close);

        getIntent().getIntExtra("type",0);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(false);
        }

        close.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        existMsisdnInput=(EditText)findViewById(R.id.exist_msisdn);
        newMsisdnInput=(EditText)findViewById(R.id.new_msisdn);
        vAccountInput=(EditText)findViewById(R.id.v_account) ;
        commentsInput=(EditText)findViewById(R.id.comments);

        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding needs both numbers and a comment but not the account; if one is empty the
                // click does nothing and shows no message.
                if(!existMsisdnInput.getText().toString().isEmpty()&&!newMsisdnInput.getText().toString().isEmpty()&&!commentsInput.getText().toString().isEmpty()){

                    try{

                        // Same body layout as submit: the three text fields go in the nested
                        // message object, and the account, the intent's item and the fixed type go
                        // at top level.
                        JSONObject obj=new JSONObject();
                        JSONObject msg=new JSONObject();
                        obj.put("message",msg);
                        msg.put("initial_message",commentsInput.getText().toString());
                        msg.put("new_msisdn",newMsisdnInput.getText().toString());
                        msg.put("old_msisdn",existMsisdnInput.getText().toString());
                        obj.put("vaccount",vAccountInput.getText().toString());
                        obj.put("item",getIntent().getStringExtra("item"));
                        obj.put("comment",null);
                        obj.put("type","Other Service Request");
                        obj.put("cancellationReason","");

                        // Queued in click order. The fields are then cleared for the next entry,
                        // so an entry that is typed but never added is sent only by submit.
                        pendingRequests.put(obj);
                        newMsisdnInput.setText("");
                        existMsisdnInput.setText("");
                        commentsInput.setText("");
                        vAccountInput.setText("");


                    }catch (JSONException e){

                    }

                }

            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit checks both numbers and the account, while add checks the comment
                // instead; an empty one shows the validation message and sends nothing.
                if(!existMsisdnInput.getText().toString().isEmpty()&&!newMsisdnInput.getText().toString().isEmpty()&&!vAccountInput.getText().toString().isEmpty()){

                    try{

                        // Built with the same steps and key order as earlier submits, so unchanged
                        // fields give a string equal to sentTypedBody.
                        JSONObject obj=new JSONObject();
                        JSONObject msg=new JSONObject();
                        obj.put("message",msg);
                        msg.put("initial_message",commentsInput.getText().toString());
                        msg.put("new_msisdn",newMsisdnInput.getText().toString());
                        msg.put("old_msisdn",existMsisdnInput.getText().toString());
                        obj.put("vaccount",vAccountInput.getText().toString());
                        obj.put("item",getIntent().getStringExtra("item"));
                        obj.put("comment",null);
                        obj.put("type","Other Service Request");
                        obj.put("cancellationReason","");


                        // The typed entry is sent first unless it already succeeded, and queued
                        // entries follow from the first one not yet sent on each success.
                        if(obj.toString().equals(sentTypedBody)){
                            // If the typed entry already succeeded and every queued entry has also
                            // been sent, this click posts nothing.
                            if(nextQueued<pendingRequests.length()){
                                sendReplacementRequest(pendingRequests.getJSONObject(nextQueued),(nextQueued+1));
                            }
                        }else{
                            // A new or changed typed entry is posted with nextQueued, so the queue
                            // still resumes from its first unsent entry; e.g. after A succeeded
                            // and B failed, nextQueued is 1 and B follows the new entry.
                            sendReplacementRequest(obj,nextQueued);
                        }

                    }catch (JSONException e){

                    }

                }else{
                    k.e.b.b.w0.e.X(SpocNumberReplacement.this,getString(R.string.spoc_validation));
                }

            }
        });

    }


}
