/*
 * Lists the offers of one service. The title comes from the intent, and the list comes from a GET
 * on services/<systemId>, answered to ServiceDetailsCallback, which is given this activity. The
 * adapter shares the services list, so entries added to it show once the adapter is notified.
 */
package tz.co.vodacom.myvodacomappandroid.cpm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.cpm.callbacks.ServiceDetailsCallback;
import cpm.ui.CpmServicesAdapter;
import tz.co.vodacom.myvodacomappandroid.cpm.model.CPMServicesModel;

/**
 * A service's offers; a tap opens the channels its messages come by.
 */
public class CPMServiceActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public final ArrayList<CPMServicesModel> services = new ArrayList<>();
    public CpmServicesAdapter servicesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpm_service);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        servicesAdapter = new CpmServicesAdapter(this, services);
        // A tap passes on the tapped entry's systemId, title and description, which the channels
        // screen uses for its header and its preferences path.
        servicesAdapter.itemClickListener = (view, position) -> startActivity(new Intent(this, CPMServiceActionActivity.class)
                .putExtra("systemId", services.get(position).getSystemId())
                .putExtra("title", services.get(position).getTitle())
                .putExtra("description", services.get(position).getDescription()));
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(servicesAdapter);
        // The dialog is shown before the request starts and is kept in the public field.
        progressDialog = CPMRequests.progress(this);
        CPMRequests.getList(this, "services/" + getIntent().getStringExtra("systemId"), new ServiceDetailsCallback(this));
    }
}
