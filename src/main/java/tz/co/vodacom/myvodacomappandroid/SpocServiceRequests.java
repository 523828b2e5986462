/*
 * Shows the service requests already made, loading them with a GET to service/request/get-db as
 * soon as the screen opens. The list starts empty and is bound to its adapter before the request
 * goes out. A blocking dialog is shown first, and the reply goes to a ServiceRequestsListener
 * built with this activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;

import app.spoc.client.core.ServiceRequestsListener;
import app.spoc.client.core.adapters.ServiceRequestAdapter;
import app.spoc.client.core.api.ApiEndpoints;
import app.spoc.client.core.models.ServiceRequestItem;

public class SpocServiceRequests extends AppCompatActivity {

    public RecyclerView requestList;
    public ServiceRequestAdapter requestAdapter;
    public ArrayList<ServiceRequestItem> requestItems;

    public ProgressDialog progressDialog;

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

        requestItems = new ArrayList<>();

        requestList = (RecyclerView) findViewById(R.id.list);

        requestList.setLayoutManager(new LinearLayoutManager(SpocServiceRequests.this, LinearLayoutManager.VERTICAL, false));

        requestAdapter = new ServiceRequestAdapter(SpocServiceRequests.this, requestItems);
        requestList.setAdapter(requestAdapter);

        // An anonymous ItemListener that overrides no methods, so item events get only whatever
        // the interface itself defines.
        requestAdapter.itemListener = new ServiceRequestAdapter.ItemListener() {};



        // Shown before the request is sent; nothing in this class dismisses it, and it is a public
        // field, so code holding the activity can reach it.
        progressDialog = ProgressDialog.show(SpocServiceRequests.this, getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        progressDialog.setCanceledOnTouchOutside(false);


        String mURL = ApiEndpoints.BASE_URL + "service/request/get-db";
        // A GET with no body; the same SPOC and Content-Type headers are sent as on the POST
        // screens.
        ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder<>(mURL);
        request.addHeaders("voda-spoc",ServerActivity.getSpocHeaderValue());
        request.addHeaders("Content-Type","application/json");
        request.a= e.LOW;

        k.b.b.a mRequest=new k.b.b.a(request);

        // Built with the activity, whose public requestItems, requestAdapter and progressDialog
        // fields can be reached through it.
        ServiceRequestsListener listener=new ServiceRequestsListener(SpocServiceRequests.this);

        // The reply is parsed as a JSON array before it reaches the listener.
        mRequest.f = ResponseType.JSON_ARRAY;
        mRequest.u_2 = listener;
        k.b.g.b.b().a(mRequest);

    }

}
