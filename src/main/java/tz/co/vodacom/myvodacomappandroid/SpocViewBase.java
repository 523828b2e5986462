/*
 * Shows the account given in the "vaccount" extra and loads its subscribers as soon as the screen
 * opens. onCreate attaches an empty items list to a ViewBaseAdapter and then sends a GET for the
 * subscriber list. The reply goes to a SubscribersCallback built with this activity. The
 * send_email button sends a second GET whose reply goes to a ViewBaseEmailCallback. Both requests
 * carry the same headers, priority and JSON_ARRAY response type.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;

import app.common.base.core.adapters.ViewBaseAdapter;
import app.common.base.core.network.ApiEndpoints;
import app.common.base.core.models.ViewBaseItem;
import app.common.base.core.SubscribersCallback;
import app.common.base.core.ViewBaseEmailCallback;

public class SpocViewBase extends AppCompatActivity {
    public RecyclerView list;
    public ArrayList<ViewBaseItem> items;
    public ViewBaseAdapter adapter;
    /**
     * Each request reassigns this field. If a second request starts before the first returns, only
     * the newer dialog is reachable here.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.spoc_view_base_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar sup = getSupportActionBar();
        if (sup != null) {
            k.a.a.a.a.F(sup, false, true, false);
        }
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpocViewBase.this.finish();
            }
        });
        ((TextView) findViewById(R.id.vaccount)).setText(getIntent().getStringExtra("vaccount"));
        // The account is read from the intent again at click time rather than kept from onCreate.
        findViewById(R.id.send_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpocViewBase.this.requestEmail(SpocViewBase.this.getIntent().getStringExtra("vaccount"));
            }
        });
        // The list starts empty and is attached to the adapter before any request runs.
        this.items = new ArrayList<>();
        this.list = (RecyclerView) findViewById(R.id.list);
        this.list.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.adapter = new ViewBaseAdapter(this, this.items);
        this.list.setAdapter(this.adapter);
        // Runs last, after the adapter is attached, so whatever the reply produces has a list
        // ready to show it.
        requestSubscription(getIntent().getStringExtra("vaccount"));
    }

    public void requestSubscription(String vaccount) {
        // If the "vaccount" extra is absent, getStringExtra returns null, and that null is what is
        // passed here.
        String enpoint = k.a.a.a.a.k("spoc/subscription/get-spocSubscribers/", vaccount);
        String uplodRequest = k.a.a.a.a.n(k.a.a.a.a.t(this.progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait), getString(R.string.proccess_request), true), false),
                ApiEndpoints.baseUrl, enpoint);
        Priority _priority = Priority.LOW;
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(uplodRequest);
        // The same two headers are sent on both GET requests in this activity.
        requestBuilder.addHeaders("voda-spoc", ServerActivity.getSpocToken());
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.priority = _priority;
        k.b.b.a requestC = new k.b.b.a<>(requestBuilder);
        // The callback is given this activity; the JSON_ARRAY response type set below decides the
        // reply format it receives.
        SubscribersCallback ajaxUploadListener = new SubscribersCallback(this);
        ResponseType responseType = ResponseType.JSON_ARRAY;
        requestC.f = responseType;
        requestC.u_2 = ajaxUploadListener;
        k.b.g.b.b().a(requestC);
    }

    public void requestEmail(String vaccount) {
        // Same request setup as requestSubscription except for this path and the callback type.
        String enpoint = k.a.a.a.a.k("spocAccountManager/v-account/view-base-email/", vaccount);
        String uplodRequest = k.a.a.a.a.n(k.a.a.a.a.t(this.progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait), getString(R.string.proccess_request), true), false),
                ApiEndpoints.baseUrl, enpoint);
        Priority _priority = Priority.LOW;
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(uplodRequest);
        requestBuilder.addHeaders("voda-spoc", ServerActivity.getSpocToken());
        requestBuilder.addHeaders("Content-Type", "application/json");
        requestBuilder.priority = _priority;
        k.b.b.a requestC = new k.b.b.a<>(requestBuilder);
        // The email reply is handled by this callback, not inline, so any message to the user
        // comes from it.
        ViewBaseEmailCallback ajaxUploadListener = new ViewBaseEmailCallback(this);
        ResponseType responseType = ResponseType.JSON_ARRAY;
        requestC.f = responseType;
        requestC.u_2 = ajaxUploadListener;
        k.b.g.b.b().a(requestC);
    }
}
