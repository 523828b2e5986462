/*
 * Shows the comment thread of one service request and lets the SPOC user add a comment to it. The
 * request arrives as a serializable "data" extra, and its list feeds the RecyclerView adapter. A
 * tap on submit adds the comment to the list at once, then sendComment posts requestNo and the
 * comment text to service/request/customer/comments/send. A failure takes the added item back out,
 * and a success clears the input.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import app.adapters2.SpocChatAdapter;
import app.rbt.StringHelpers;
import app.ui2.AppUtils;

import java.util.ArrayList;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.models.SpocRequestChatModel;
import tz.co.vodacom.myvodacomappandroid.models.SpocRequestedModel;

public class SpocConversation extends AppCompatActivity {

    public RecyclerView recyclerView;
    public EditText messageField;
    public ProgressDialog progressDialog;
    /**
     * Handed to the adapter in onCreate. The submit handler and onError change it and then call
     * notifyDataSetChanged so the list redraws.
     */
    public ArrayList<SpocRequestChatModel> chatItems;
    /**
     * Set on each submit tap to the item just added, so onError removes the one from the latest
     * tap.
     */
    private SpocRequestChatModel pendingItem;
    public SpocChatAdapter adapter;
    public SpocRequestedModel request;

    /**
     * Sends one comment under a progress dialog with the SPOC token header. By the time this runs,
     * the matching chat item is already in chatItems.
     */
    public void sendComment(JSONObject payload) {
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/customer/comments/send");
        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder<>(url);
        request.addHeader("voda-spoc", ServerActivity.readSpocToken());
        request.addHeader("Content-Type", "application/json");
        request.addJsonBody(payload);
        request.priority = Priority.LOW;

        ApiRequest item = new ApiRequest<>(request);
        item.getAsJsonArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray result) {
                result.toString();
                progressDialog.dismiss();
                try {
                    AppUtils.showSuccessMessage(SpocConversation.this, getString(R.string.success_operation));
                    // The input is cleared only on success, so after a failure the typed text
                    // stays for another try.
                    messageField.setText("");
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ANError anError) {
                // Removes the item that onClick added before the server answered.
                chatItems.remove(pendingItem);
                adapter.notifyDataSetChanged();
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
        setContentView(R.layout.activity_spoc_conversation);
        // The launching intent must carry a SpocRequestedModel under "data", because getList is
        // called on it at once.
        request = (SpocRequestedModel) getIntent().getSerializableExtra("data");

        chatItems = request.getList();

        messageField = findViewById(R.id.message);
        recyclerView = findViewById(R.id.list);
        // Items are laid out top to bottom in list order, so a newly appended comment shows last.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SpocChatAdapter(this, chatItems);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only sets an error on the input; nothing is added to the list or
                // sent.
                if (StringHelpers.isTextEmpty(messageField)) {
                    messageField.setError("Comment body required");
                    return;
                }

                // The comment is shown before the server answers and leaves the list if the send
                // fails.
                pendingItem = new SpocRequestChatModel("customer", "", messageField.getText().toString(), AppUtils.currentTime12h());
                chatItems.add(pendingItem);
                adapter.notifyDataSetChanged();

                try {
                    // The server receives only the request number and the comment text. The time
                    // shown in the chat item comes from AppUtils.currentTime12h on the device.
                    JSONObject payload = new JSONObject();
                    payload.put("requestNo", request.getRequestNo());
                    payload.put("comment", messageField.getText().toString());
                    sendComment(payload);
                } catch (JSONException e) {
                }
            }
        });
    }
}
