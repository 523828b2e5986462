/*
 * Lists the top-level services from a GET on services, answered to ServicesListCallback with this
 * activity. Tapping an entry opens CPMServiceActivity for it, and the account button opens
 * CPMAccountManagerActivity. The adapter and the activity share the services list.
 */
package tz.co.vodacom.myvodacomappandroid.cpm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.cpm.callbacks.ServicesListCallback;
import cpm.ui.CpmServicesAdapter;
import tz.co.vodacom.myvodacomappandroid.cpm.model.CPMServicesModel;

/**
 * The services whose messages the user can choose to get; a tap opens one, the account button the
 * account manager.
 */
public class CPMServicesActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public final ArrayList<CPMServicesModel> services = new ArrayList<>();
    public CpmServicesAdapter servicesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpm_services);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.account_button).setOnClickListener(
                v -> startActivity(new Intent(this, CPMAccountManagerActivity.class)));
        servicesAdapter = new CpmServicesAdapter(this, services);
        // Only systemId and title are passed: the next screen requests services/<systemId> and
        // shows the title. The description is not passed at this level.
        servicesAdapter.itemClickListener = (view, position) -> startActivity(new Intent(this, CPMServiceActivity.class)
                .putExtra("systemId", services.get(position).getSystemId())
                .putExtra("title", services.get(position).getTitle()));
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(servicesAdapter);
        // Same order as the other service screens: the wait dialog first, then the request.
        progressDialog = CPMRequests.progress(this);
        CPMRequests.getList(this, "services", new ServicesListCallback(this));
    }
}
