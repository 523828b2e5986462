/*
 * Shows the base of one SPOC virtual account, whose id arrives in the vaccount extra. onCreate
 * displays that id and binds an empty list to SpocBaseAdapter. It then issues a GET to
 * spoc/subscription/get-spocSubscribers/ for that account and passes the JSON array result to
 * SpocDetailsCallback. A send-email button issues a second GET to
 * spocAccountManager/v-account/view-base-email/ for the same account, handled by
 * EmailSentCallback. Both requests carry the voda-spoc token header and share one progress-dialog
 * field.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;
import androidx.compose.foundation.layout.b_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.spoc.SpocDetailsCallback;
import app.spoc.EmailSentCallback;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.ServiceItem;

import app.adapters2.SpocBaseAdapter;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocViewBase extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Starts empty and is handed to the adapter by reference before the load request is issued.
     */
    public ArrayList<ServiceItem> items;
    public SpocBaseAdapter adapter;
    /**
     * Shared by the load request and the email request; a click on send email replaces the
     * reference with a new dialog.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_view_base_layout);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            com.google.common.util.concurrent.a_2.b(actionBar, false, true, false);
        }

        View closeButton = toolbar.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView account = findViewById(R.id.vaccount);
        // The same vaccount extra also selects the account in both request paths below.
        account.setText(getIntent().getStringExtra("vaccount"));

        // Each click shows a new dialog and sends a new request; nothing here blocks a repeated
        // tap.
        findViewById(R.id.send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = ProgressDialog.show(SpocViewBase.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
                // The path passed to PathBuilder.appendPath is b_2.concat of the fixed prefix and
                // the vaccount extra.
                String serviceUrl = PathBuilder.appendPath(r.b(progressDialog, false), b_2.concat("spocAccountManager/v-account/view-base-email/", getIntent().getStringExtra("vaccount")));

                ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(serviceUrl);

                requestBuilder.addHeaders("voda-spoc", ServerActivity.readSpocToken());
                requestBuilder.addHeaders("Content-Type", "application/json");
                requestBuilder.priority = Priority.LOW;

                ANRequest request = new ANRequest<>(requestBuilder);

                // The email result goes to EmailSentCallback, which is constructed with this
                // activity.
                request.getAsJSONArray(new EmailSentCallback(SpocViewBase.this));
            }
        });

        // The list and adapter are set up before the load request below is sent, so they already
        // exist when its response arrives.
        items = new ArrayList<>();
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SpocBaseAdapter(this, items);

        recyclerView.setAdapter(adapter);

        // This dialog is not dismissed in onCreate; the request completes asynchronously after
        // onCreate returns.
        progressDialog = ProgressDialog.show(SpocViewBase.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        // The subscriber path is built the same way as the email path, from its own prefix and the
        // vaccount extra.
        String serviceUrl = PathBuilder.appendPath(r.b(progressDialog, false), b_2.concat("spoc/subscription/get-spocSubscribers/", getIntent().getStringExtra("vaccount")));

        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(serviceUrl);

        requestBuilder.addHeaders("voda-spoc", ServerActivity.readSpocToken());
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.priority = Priority.LOW;

        ANRequest request = new ANRequest<>(requestBuilder);

        // The subscriber list result goes to SpocDetailsCallback, which is constructed with this
        // activity.
        request.getAsJSONArray(new SpocDetailsCallback(SpocViewBase.this));
    }
}
