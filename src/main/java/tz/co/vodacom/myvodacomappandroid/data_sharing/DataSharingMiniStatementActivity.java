/*
 * Shows the data-sharing mini statement as a vertical list of entries with a close button.
 * onCreate first requests the group from data-sharing/get-group under a non-cancelable progress
 * dialog and passes the result to MiniStatementGroupCallback. The static fetchStatement sends a
 * request to any relative path under the base URL, with no dialog, and hands the result and a type
 * string to MiniStatementCallback. Both requests carry the user token and an empty JSON body at
 * HIGH priority.
 */
package tz.co.vodacom.myvodacomappandroid.data_sharing;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import datasharing.MiniStatementAdapter;

import model.ListItem;

import java.util.ArrayList;

import network.ApiRequest;

import org.json.JSONObject;

import responses.MiniStatementCallback;
import responses.MiniStatementGroupCallback;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class DataSharingMiniStatementActivity extends AppCompatActivity {
    public MiniStatementAdapter adapter;
    public ImageView closeButton;
    /**
     * Replaced in onCreate before the adapter is built, so the adapter is given the new list.
     */
    public ArrayList<ListItem> entries = new ArrayList<>();
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;

    /**
     * endPoint must be a path relative to the base URL. For example, "data-sharing/x" becomes
     * Constant.getBaseUrl() + "data-sharing/x". The type value is passed through to
     * MiniStatementCallback unchanged.
     */
    public static void fetchStatement(final DataSharingMiniStatementActivity activity, String endPoint, String type) {
        ServerActivity.getUserToken(activity);
        JSONObject obj = new JSONObject();
        obj.toString();
        try {
            endPoint = Constant.getBaseUrl() + endPoint;
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            builder.addHeader("Authorization", ServerActivity.getUserToken(activity));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            // HIGH priority, the same as the group request in onCreate.
            builder.priority = Priority.HIGH;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            apiRequest.execute(new MiniStatementCallback(activity, type));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_sharing_mini_statement_layout);
        this.closeButton = (ImageView) findViewById(R.id.close);
        // Created before the adapter below, so the adapter and this field refer to the same list.
        this.entries = new ArrayList<>();
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // false keeps the normal item order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.adapter = new MiniStatementAdapter(this, this.entries);
        this.recyclerView.setAdapter(this.adapter);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataSharingMiniStatementActivity.this.finish();
            }
        });
        this.entries.toString();
        JSONObject obj = new JSONObject();
        try {
            // The dialog is stored in the public field, so it can be reached through the activity
            // passed to MiniStatementGroupCallback.
            this.progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            this.progressDialog.setCancelable(false);
            String endPoint = Constant.getBaseUrl() + "data-sharing/get-group";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            builder.priority = Priority.HIGH;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            // The group result goes to MiniStatementGroupCallback; statement requests go through
            // fetchStatement instead.
            apiRequest.execute(new MiniStatementGroupCallback(this));
        } catch (Exception e) {
        }
    }
}
