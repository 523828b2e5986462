/*
 * Shows a service request's comment thread and lets the customer post a new comment to the server.
 * onCreate takes the SpocRequest from the intent and hands its comments list straight to the
 * adapter. The submit handler appends a local entry to that list and refreshes the view before
 * sendComment posts the JSON body. sendComment's listener then either clears the input on success
 * or, on failure, removes the local entry again through the shared pendingComment field.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import h.b.c.i_2;

import java.util.ArrayList;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.main.client.core.adapters.SpocCommentAdapter;
import app.main.client.core.models.SpocComment;
import app.main.client.core.models.SpocRequest;
import app.main.client.core.network.ServerConfig;

public class SpocConversation  extends i_2 {
    public EditText message;
    public SpocRequest request;
    public RecyclerView list;
    public ProgressDialog progressDialog;
    public SpocCommentAdapter adapter;

    /**
     * Same list object as request.comments, which the adapter also reads, so each add or remove
     * here must be followed by notifyDataSetChanged for the view to match.
     */
    public ArrayList<SpocComment> messages;
    /**
     * The comment most recently added locally; each submit overwrites it, so a failed send can
     * only roll back the latest one.
     */
    private SpocComment pendingComment;

    public void sendComment(JSONObject object){
        // The dialog cannot be cancelled, so it blocks the screen until one of the listener
        // callbacks dismisses it.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        String url = ServerConfig.baseUrl + "service/request/customer/comments/send";
        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(url);
        builder.addHeaders("voda-spoc", ServerActivity.getSpocToken());
        builder.addHeaders("Content-Type", "application/json");
        builder.addJSONObjectBody(object);
        builder.priority = Priority.LOW;
        k.b.b.a networkRequest = new k.b.b.a<>(builder);
        JSONArrayRequestListener listener = new JSONArrayRequestListener() {
            @Override
            public void onError(ANError anError) {
                progressDialog.dismiss();
                // lastIndexOf matches by equals and returns -1 when the entry is absent, in which
                // case nothing is removed; the input text is kept, so the same comment can be sent
                // again.
                int index = messages.lastIndexOf(pendingComment);
                if (index >= 0) {
                    messages.remove(index);
                    adapter.notifyDataSetChanged();
                }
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
                    // Any exception while confirming or clearing the field is swallowed; the
                    // locally added comment stays in the list as the sent one.
                    k.e.b.b.w0.e.X(SpocConversation.this, getString(R.string.success_operation));
                    message.setText("");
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
        setContentView(R.layout.activity_spoc_conversation);
        // The launching intent must carry a SpocRequest under "data"; its comments list becomes
        // the displayed list.
        request = (SpocRequest) getIntent().getSerializableExtra("data");
        messages = request.comments;
        message = findViewById(R.id.message);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(1, false));
        adapter = new SpocCommentAdapter(SpocConversation.this, messages);
        list.setAdapter(adapter);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length body is rejected; text made only of spaces passes.
                if(message.getText().toString().isEmpty()){
                    message.setError("Comment body required");
                    return;
                }
                // The entry is shown before the server answers; sendComment's error path takes it
                // out again if the post fails.
                pendingComment = new SpocComment("customer", "", message.getText().toString(), k.e.b.b.w0.e.Q());
                messages.add(pendingComment);
                adapter.notifyDataSetChanged();
                try {
                    JSONObject object = new JSONObject();
                    object.put("requestNo", request.requestNo);
                    // Reads the same text as the local entry, since the field is cleared only
                    // after a successful response.
                    object.put("comment", message.getText().toString());
                    sendComment(object);
                }catch (JSONException e){

                };
            }
        });
    }
}
