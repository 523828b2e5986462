/*
 * Lists the data-sharing group's members in a vertical RecyclerView backed by a MembersAdapter
 * built over the members list. onCreate loads the group from data-sharing/get-group under a
 * non-cancelable progress dialog and passes the result to MembersLoadCallback. The static
 * fetchGroup sends the same request without a dialog to FetchGroupCallback, so code holding the
 * activity can reload the group. The adapter's selection listener keeps a reference back to this
 * activity.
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

import datasharing.MembersAdapter;

import model.ListItem;

import java.util.ArrayList;

import network.ApiRequest;

import org.json.JSONObject;

import responses.FetchGroupCallback;
import responses.MembersLoadCallback;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class DataSharingMembersActivity extends AppCompatActivity {
    public MembersAdapter adapter;
    public RecyclerView list;
    /**
     * Created in onCreate before the adapter, so the adapter is given this list and not null.
     */
    public ArrayList<ListItem> members;
    public ProgressDialog progressDialog;

    /**
     * Static and passed the activity explicitly. It uses the same endpoint and HIGH priority as
     * onCreate's load, but shows no progress dialog and reports to FetchGroupCallback instead.
     */
    public static void fetchGroup(final DataSharingMembersActivity activity) {
        JSONObject obj = new JSONObject();
        try {
            String endPoint = Constant.getBaseUrl() + "data-sharing/get-group";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            builder.addHeader("Authorization", ServerActivity.getUserToken(activity));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            builder.priority = Priority.HIGH;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            apiRequest.execute(new FetchGroupCallback(activity));
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_sharing_members_layout);
        this.members = new ArrayList<>();
        this.list = (RecyclerView) findViewById(R.id.recyclerView);
        // false keeps the normal item order.
        this.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.adapter = new MembersAdapter(this, this.members);
        this.list.setAdapter(this.adapter);
        JSONObject obj = new JSONObject();
        try {
            // Kept in a public field, so it can be reached through the activity passed to
            // MembersLoadCallback.
            this.progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            this.progressDialog.setCancelable(false);
            String endPoint = Constant.getBaseUrl() + "data-sharing/get-group";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            builder.priority = Priority.HIGH;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            // Same request as fetchGroup, but the result goes to MembersLoadCallback for the first
            // load.
            apiRequest.execute(new MembersLoadCallback(this));
        } catch (Exception ex) {
            // A failure while building the request is only printed; the dialog shown above stays
            // open.
            ex.printStackTrace();
        }
        // Attached after the request is dispatched; the listener holds this activity.
        this.adapter.selectionListener = new MembersSelectionListener(this);
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataSharingMembersActivity.this.finish();
            }
        });
    }

    /** The adapter's listener: the adapter reaches this screen through it. */
    public static class MembersSelectionListener implements MembersAdapter.SelectionListener {
        /**
         * Final, so each listener is tied to the one screen that created it.
         */
        public final DataSharingMembersActivity activity;

        public MembersSelectionListener(DataSharingMembersActivity activity) {
            this.activity = activity;
        }
    }
}
