/*
 * Collects a number, an ICICD value and a comment, and posts them as service requests. The
 * add_number button turns the current field values, plus the "vaccount" and "item" intent extras,
 * into a JSON request and appends it to the requests array. It then clears the fields so another
 * entry can be typed. The submit button builds one more request from the current fields and calls
 * sendRequest with pos 0. After each successful reply, sendRequest works through the queued array.
 * The requests array is the state shared by both buttons and the response callback.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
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

import app.common.base.core.network.ApiEndpoints;

public class SpocSimSwap extends AppCompatActivity {
    public EditText msisdnInput;
    public EditText icicdInput;
    public EditText commentsInput;

    /**
     * Queue of entries added by add_number. Sends always read index 0, and onResponse removes from
     * index 0. The entry built by submit is never stored here.
     */
    public JSONArray requests = new JSONArray();
    /**
     * Replaced on every sendRequest call, so the callbacks always reach the dialog from the most
     * recent post.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.spoc_sim_swap_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getIntent().getIntExtra("type", 0);
        ActionBar sup = getSupportActionBar();
        if (sup != null) {
            k.a.a.a.a.F(sup, false, true, false);
        }
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpocSimSwap.this.finish();
            }
        });
        // This listener is registered before the three EditText fields are assigned. It reads them
        // only on click, and by then onCreate has assigned them.
        findViewById(R.id.add_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An entry is queued only when all three checks return false. In any other case
                // the click does nothing and shows no message, unlike submit.
                if (!k.a.a.a.a.Q(SpocSimSwap.this.msisdnInput) && !k.a.a.a.a.Q(SpocSimSwap.this.icicdInput) && !k.a.a.a.a.Q(SpocSimSwap.this.commentsInput)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject message = new JSONObject();
                        // The nested object is stored before it is filled. Because org.json keeps
                        // the reference, the puts that follow still appear under "message".
                        jsonObject.put("message", message);
                        message.put("initial_message", SpocSimSwap.this.commentsInput.getText().toString());
                        message.put("icicd", SpocSimSwap.this.icicdInput.getText().toString());
                        message.put("msisdn", SpocSimSwap.this.msisdnInput.getText().toString());
                        jsonObject.put("vaccount", SpocSimSwap.this.getIntent().getStringExtra("vaccount"));
                        jsonObject.put("item", SpocSimSwap.this.getIntent().getStringExtra("item"));
                        jsonObject.put("comment", "");
                        // Every request built in this activity carries the same fixed "type"
                        // value.
                        jsonObject.put("type", "Other Service Request");
                        jsonObject.put("cancellationReason", "");
                        // Entries are appended at the end, and the response chain sends them in
                        // the order they were added.
                        SpocSimSwap.this.requests.put(jsonObject);
                        // The fields are cleared only after the entry was stored, so the queued
                        // JSON keeps the text as typed.
                        SpocSimSwap.this.icicdInput.setText("");
                        SpocSimSwap.this.msisdnInput.setText("");
                        SpocSimSwap.this.commentsInput.setText("");
                    } catch (JSONException ex) {
                    }
                }
            }
        });
        this.msisdnInput = (EditText) findViewById(R.id.exist_msisdn);
        this.icicdInput = (EditText) findViewById(R.id.icicd);
        this.commentsInput = (EditText) findViewById(R.id.comments);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If any check fails, the spoc_validation message is shown and nothing is posted;
                // queued entries stay in requests.
                if (k.a.a.a.a.Q(SpocSimSwap.this.msisdnInput) || k.a.a.a.a.Q(SpocSimSwap.this.icicdInput) || k.a.a.a.a.Q(SpocSimSwap.this.commentsInput)) {
                    k.e.b.b.w0.e.X(SpocSimSwap.this, SpocSimSwap.this.getString(R.string.spoc_validation));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject message = new JSONObject();
                    jsonObject.put("message", message);
                    message.put("initial_message", SpocSimSwap.this.commentsInput.getText().toString());
                    message.put("icicd", SpocSimSwap.this.icicdInput.getText().toString());
                    message.put("msisdn", SpocSimSwap.this.msisdnInput.getText().toString());
                    jsonObject.put("vaccount", SpocSimSwap.this.getIntent().getStringExtra("vaccount"));
                    jsonObject.put("item", SpocSimSwap.this.getIntent().getStringExtra("item"));
                    // With org.json, putting null removes the key, so this body has no "comment"
                    // key, while queued entries carry an empty string.
                    jsonObject.put("comment", null);
                    jsonObject.put("type", "Other Service Request");
                    jsonObject.put("cancellationReason", "");
                    // pos 0 marks the form-built entry, so its successful reply removes nothing
                    // from requests before the queued entries are sent.
                    SpocSimSwap.this.sendRequest(jsonObject, 0);
                } catch (JSONException ex) {
                }
            }
        });
    }

    /**
     * Posts one request and, on success, removes the queued entry it carried (when pos > 0) and
     * sends the new requests[0] with pos + 1. With two queued entries
     * the calls run with pos 0, 1 and 2, making three posts, and the third success shows the toast
     * and finishes. An error ends the chain: later entries are not sent and the activity stays
     * open.
     */
    public void sendRequest(JSONObject object, final int pos) {
        // The progress dialog is shown and kept in progressDialog before the request is queued, so
        // both callbacks below can reach it.
        String uplodRequest = k.a.a.a.a.n(k.a.a.a.a.t(this.progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait), getString(R.string.proccess_request), true), false),
                ApiEndpoints.baseUrl, "service/request/set");
        Priority _priority = Priority.LOW;
        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(uplodRequest);
        // Uses ServerActivity.getSpocToken for the voda-spoc header; SpocViewBill reads its token
        // with loadSpocToken instead.
        requestBuilder.addHeaders("voda-spoc", ServerActivity.getSpocToken());
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.addJSONObjectBody(object);
        requestBuilder.priority = _priority;
        k.b.b.a requestC = new k.b.b.a<>(requestBuilder);
        JSONArrayRequestListener ajaxUploadListener = new JSONArrayRequestListener() {
            @Override
            public void onError(ANError error) {
                // Because onError leaves requests untouched, the remaining entries are resent
                // after the next successful submit. An error at pos 1 or higher leaves the failed
                // entry at index 0, so it is sent first again.
                k.a.a.a.a.N(k.a.a.a.a.C(k.a.a.a.a.u(error, k.a.a.a.a.s(SpocSimSwap.this.progressDialog, "Message: "),
                        "SERVER-RESPONSE-ERROR", "Code: "), error.getErrorCode(), "SERVER-RESPONSE-ERROR", "Response: "), error.getResponse(),
                        "SERVER-RESPONSE-ERROR");
                k.a.a.a.a.K(error.getErrorCode() != 0
                        ? k.a.a.a.a.D(k.a.a.a.a.B(k.a.a.a.a.v("onError errorCode : "), error.getErrorCode(), "SERVER-RESPONSE-ERROR",
                        "onError errorBody : "), error.getErrorBody(), "SERVER-RESPONSE-ERROR", "onError errorDetail : ")
                        : k.a.a.a.a.v("onError errorDetail : "), error.getErrorDetail(), "SERVER-RESPONSE-ERROR");
            }

            @Override
            public void onResponse(JSONArray array) {
                k.a.a.a.a.O(array, k.a.a.a.a.v("Response-Server: "), "SERVER-RESPONSE");
                SpocSimSwap.this.progressDialog.dismiss();
                try {
                    // Send the queued requests one after another
                    if (pos > 0) {
                        // Each send reads index 0, so at pos > 0 that slot still holds the entry
                        // just confirmed. At pos 0 the confirmed body came from the form and was
                        // never queued.
                        SpocSimSwap.this.requests.remove(0);
                    }
                    if (SpocSimSwap.this.requests.length() > 0) {
                        SpocSimSwap.this.sendRequest(SpocSimSwap.this.requests.getJSONObject(0), pos + 1);
                        return;
                    }
                    // Reached only when the queue is empty after the current reply, including a
                    // plain submit with nothing queued.
                    k.e.b.b.w0.e.X(SpocSimSwap.this, SpocSimSwap.this.getString(R.string.success_operation));
                    SpocSimSwap.this.finish();
                } catch (Exception ex) {
                }
            }
        };
        // JSON_ARRAY makes the success reply arrive in onResponse(JSONArray).
        ResponseType responseType = ResponseType.JSON_ARRAY;
        requestC.f = responseType;
        requestC.u_2 = ajaxUploadListener;
        k.b.g.b.b().a(requestC);
    }
}
