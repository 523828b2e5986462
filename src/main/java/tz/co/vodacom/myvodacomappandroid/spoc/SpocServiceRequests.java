/*
 * Lists the user's SPOC service requests. onCreate binds an empty vertical list to
 * SpocRequestedAdapter and then shows an indeterminate progress dialog. It then issues a
 * low-priority GET to service/request/get-db, carrying the voda-spoc token header. The JSON array
 * result goes to ServiceRequestsCallback, which is constructed with this activity. Tapping a row
 * opens SpocServiceDetails with that row's request_id.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.spoc.ServiceRequestsCallback;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;


import app.adapters2.SpocRequestedAdapter;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.models.SpocRequestedModel;

public class SpocServiceRequests extends AppCompatActivity {

    public RecyclerView recyclerView;
    public SpocRequestedAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in onCreate. This field, the adapter and the
     * dialog are public, so any object holding this activity can reach them.
     */
    public ArrayList<SpocRequestedModel> requests;
    public ProgressDialog progressDialog;

    /**
     * The requests screen as SpocRequestedAdapter's click handler reads it.
     */
    public static class SpocServiceRequestsClickListener {
        /**
         * Set once, in the constructor, to the activity passed in; it is final, so it cannot be
         * repointed afterwards.
         */
        public final SpocServiceRequests this$0;

        public SpocServiceRequestsClickListener(SpocServiceRequests requests) {
            this$0 = requests;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoc_service_requests);


        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        requests = new ArrayList<>();

        recyclerView = findViewById(R.id.list);
        // Vertical and not reversed: rows appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SpocRequestedAdapter(this, requests);

        recyclerView.setAdapter(adapter);
        adapter.listener = new SpocRequestedAdapter.OnRequestedClickListener() {
            @Override
            public void onItemClick(View view, String request_id) {

                Intent i = new Intent(SpocServiceRequests.this, SpocServiceDetails.class);
                // The adapter supplies the request id as a string, and it travels to the details
                // screen under the key request_id.
                startActivity(i.putExtra("request_id", request_id));

            }
        };


        // The last argument, true, makes the dialog indeterminate. It is kept in a field because
        // onCreate returns before the response arrives and never dismisses it itself.
        progressDialog = ProgressDialog.show(SpocServiceRequests.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String serviceUrl = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/get-db");

        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(serviceUrl);

        // The token is read from ServerActivity.readSpocToken() at the moment this request is
        // built.
        requestBuilder.addHeaders("voda-spoc", ServerActivity.readSpocToken());
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.priority = Priority.LOW;

        ANRequest request = new ANRequest<>(requestBuilder);

        // The request completes asynchronously after onCreate returns; the callback's only
        // constructor argument is this activity.
        request.getAsJSONArray(new ServiceRequestsCallback(SpocServiceRequests.this));
    }
}
