/*
 * Collects roaming requests, each made of a number, roaming data and a comment, and posts them one
 * at a time as JSON to service/request/set. Add queues the typed entry in pendingRequests and
 * clears the fields. Submit posts the typed entry with index 0, and each success in the listener
 * posts the head of the queue next. A success with index above 0 removes the head, so a queued
 * entry that fails stays at the front. Every submit starts again from the typed entry, and the
 * screen closes once the queue is empty after a success.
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

public class SpocRoaming extends AppCompatActivity {

    /**
     * Looked up after the add listener is set, which works because the handlers read them only
     * when clicked, after onCreate has finished.
     */
    public EditText existMsisdnInput,roamingDataInput,commentsInput;
    /**
     * Entries still to send, head first; the listener removes the head only after that head was
     * posted and succeeded.
     */
    public JSONArray pendingRequests=new JSONArray();

    /**
     * Reassigned on each send; both callbacks dismiss whichever dialog the field holds when they
     * run.
     */
    public ProgressDialog progressDialog;

    /**
     * index counts the requests sent before this one in the chain. Above 0, item is the head of
     * pendingRequests, and callers start at 0.
     */
    public void sendRoamingRequest(JSONObject item,int index){

        // Blocks the form until a callback dismisses it; touches outside the dialog do not cancel
        // it.
        progressDialog = ProgressDialog.show(SpocRoaming.this, getString(R.string.please_wait),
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

                // A failure stops the chain with pendingRequests still holding every queued entry
                // not yet confirmed, so the next submit posts the typed entry again and then the
                // rest of the queue.
                progressDialog.dismiss();

                String error = anError.getMessage();
                int errorCode = anError.getErrorCode();
                Object errorJson = anError.getResponse();


                //this is where handle server respond error
                Log.e("SERVER-RESPONSE-ERROR", "Message: " + error);
                Log.e("SERVER-RESPONSE-ERROR", "Code: " + errorCode);
                Log.e("SERVER-RESPONSE-ERROR", "Response: " + errorJson);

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
                // For example, with one queued entry, the typed entry goes with index 0, then
                // pendingRequests[0] with index 1. Once that succeeds it is removed, the queue is
                // empty, and the success message shows and the screen closes.
                try{
                    // send the next queued request, or finish once all are sent
                    if(index>0){
                        pendingRequests.remove(0);
                    }
                    if(pendingRequests.length()>0){
                        // The head is read after the removal, so this posts the entry that was
                        // second; index grows by one per post, and only whether it is above 0
                        // matters.
                        sendRoamingRequest(pendingRequests.getJSONObject(0),(index+1));
                    }else{
                        // Reached when the typed entry succeeds with an empty queue, or when the
                        // last queued entry has been removed.
                        k.e.b.b.w0.e.X(SpocRoaming.this,getString(R.string.success_operation));
                        finish();
                    }

                }catch (Exception e){}
            }
        };

        // The reply is parsed as a JSON array for the JSONArrayRequestListener; its contents are
        // only logged.
        mRequest.f = ResponseType.JSON_ARRAY;
        mRequest.u_2 = listener;
        k.b.g.b.b().a(mRequest);

    }


    /**
     * Sets up the toolbar close action and the add and submit handlers; every entry takes its
     * account and item from the launching intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_roaming_layout);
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

        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add needs all three fields; if any is empty the click does nothing and shows no
                // message.
                if(!existMsisdnInput.getText().toString().isEmpty()&&!roamingDataInput.getText().toString().isEmpty()&&!commentsInput.getText().toString().isEmpty()){

                    try{

                        JSONObject obj=new JSONObject();
                        JSONObject msg=new JSONObject();
                        obj.put("message",msg);
                        msg.put("initial_message",commentsInput.getText().toString());
                        msg.put("roaming_data",roamingDataInput.getText().toString());
                        msg.put("msisdn",existMsisdnInput.getText().toString());

                        // The account comes from the intent, not the form, so all entries from
                        // this screen share it.
                        obj.put("vaccount",getIntent().getStringExtra("vaccount"));
                        obj.put("item",getIntent().getStringExtra("item"));
                        obj.put("comment",null);
                        obj.put("type","Other Service Request");
                        obj.put("cancellationReason","");

                        // Appended at the tail, so queued entries are posted in the order they
                        // were added, after the typed one.
                        pendingRequests.put(obj);
                        roamingDataInput.setText("");
                        existMsisdnInput.setText("");
                        commentsInput.setText("");


                    }catch (JSONException e){

                    }

                }

            }
        });
        existMsisdnInput=(EditText)findViewById(R.id.exist_msisdn);
        roamingDataInput=(EditText)findViewById(R.id.roaming_data);
        commentsInput=(EditText)findViewById(R.id.comments);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit uses the same check as add but shows the validation message when a field
                // is empty.
                if(!existMsisdnInput.getText().toString().isEmpty()&&!roamingDataInput.getText().toString().isEmpty()&&!commentsInput.getText().toString().isEmpty()){

                    try{

                        JSONObject obj=new JSONObject();
                        JSONObject msg=new JSONObject();
                        obj.put("message",msg);
                        msg.put("initial_message",commentsInput.getText().toString());
                        msg.put("roaming_data",roamingDataInput.getText().toString());
                        msg.put("msisdn",existMsisdnInput.getText().toString());

                        obj.put("vaccount",getIntent().getStringExtra("vaccount"));
                        obj.put("item",getIntent().getStringExtra("item"));
                        obj.put("comment",null);
                        obj.put("type","Other Service Request");
                        obj.put("cancellationReason","");


                        // Index 0 marks the typed entry, which the listener must not remove from
                        // the queue; starting at 1 would remove the first queued entry without
                        // posting it.
                        sendRoamingRequest(obj,0);

                    }catch (JSONException e){

                    }

                }else{
                    k.e.b.b.w0.e.X(SpocRoaming.this,getString(R.string.spoc_validation));
                }

            }
        });

    }


}
