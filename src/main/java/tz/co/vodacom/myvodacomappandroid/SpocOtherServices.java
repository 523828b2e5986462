/*
 * Sends a single other-service request built from one comment field, posting it as JSON to
 * service/request/set with the SPOC header. The account and item come from the launching intent
 * rather than from the form. A success shows the confirmation and closes the screen. A failure
 * only dismisses the dialog and logs, leaving the form filled so submit can be clicked again.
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

public class SpocOtherServices extends AppCompatActivity {

    /**
     * The only form field; submit requires it to be non-empty.
     */
    public EditText commentsInput;
    public ProgressDialog progressDialog;

   /**
    * Posts item once behind a blocking dialog; there is no queue here, so each call is independent
    * of any earlier one.
    */
   public void sendOtherServiceRequest(JSONObject item){

            progressDialog = ProgressDialog.show(SpocOtherServices.this, getString(R.string.please_wait),
                    getString(R.string.proccess_request), true);
            // Touches outside do not dismiss the dialog, so the form stays blocked until a
            // callback closes it.
            progressDialog.setCanceledOnTouchOutside(false);


            String mURL = ApiEndpoints.BASE_URL + "service/request/set";
            ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(mURL);
            request.addHeaders("voda-spoc", ServerActivity.getSpocHeaderValue());
            request.addHeaders("Content-Type","application/json");
            request.addJSONObjectBody(item);
            request.a= e.LOW;


            k.b.b.a mRequest=new k.b.b.a(request);

            JSONArrayRequestListener listener=new JSONArrayRequestListener() {

                @Override
                public void onError(ANError anError) {

                    // Dismissed first so the form is usable again whatever the error; no other
                    // state changes, so a resubmit builds a fresh body from the current comment.
                    progressDialog.dismiss();

                    String error = anError.getMessage();
                    int errorCode = anError.getErrorCode();
                    Object errorJson = anError.getResponse();


                    //this is where handle server respond error
                    Log.e("SERVER-RESPONSE-ERROR", "Message: " + error);
                    Log.e("SERVER-RESPONSE-ERROR", "Code: " + errorCode);
                    Log.e("SERVER-RESPONSE-ERROR", "Response: " + errorJson);

                    // Both branches log the detail; only a non-zero code also logs the code and
                    // the error body.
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
                    // The reply array is only logged; any successful reply counts as done,
                    // whatever it holds.
                    progressDialog.dismiss();
                    try{

                            k.e.b.b.w0.e.X(SpocOtherServices.this,getString(R.string.success_operation));
                            finish();


                    }catch (Exception e){}
                }
            };

            // The reply is parsed as a JSON array to match the JSONArrayRequestListener above.
            mRequest.f = ResponseType.JSON_ARRAY;
            mRequest.u_2 = listener;
            k.b.g.b.b().a(mRequest);

    }


    /**
     * Wires the toolbar close action and the submit handler; nothing is posted until submit is
     * clicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_other_service_layout);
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

        commentsInput=(EditText)findViewById(R.id.comments);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty comment shows the validation message and sends nothing.
                if(!commentsInput.getText().toString().isEmpty()){

                    try{

                        // Same body shape as the other SPOC request screens, with the nested
                        // message holding only the comment.
                        JSONObject obj=new JSONObject();
                        JSONObject msg=new JSONObject();

                        msg.put("initial_message",commentsInput.getText().toString());
                        obj.put("vaccount",getIntent().getStringExtra("vaccount"));
                        obj.put("item",getIntent().getStringExtra("item"));
                        obj.put("comment",null);
                        obj.put("message",msg);
                        obj.put("type","Other Service Request");
                        obj.put("cancellationReason","");

                        sendOtherServiceRequest(obj);

                    }catch (JSONException e){

                    }

                }else{
                    k.e.b.b.w0.e.X(SpocOtherServices.this,getString(R.string.spoc_validation));
                }

            }
        });

    }


}
