/*
 * Builds a screen that lists service entries for the user to pick from. The "type" intent extra
 * chooses the data: 1 selects the other-services string array with a seven-entry icon table, and
 * any other value selects the new-service array with a single icon. Each name is paired with the
 * icon at the same index into a ServiceItem, and the finished list is handed to a
 * ServiceListAdapter on a vertical RecyclerView. The toolbar title comes from the "title" extra,
 * and the close button finishes the activity.
 */
package tz.co.vodacom.myvodacomappandroid;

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

import app.common.base.core.adapters.ServiceListAdapter;
import app.common.base.core.models.ServiceItem;

public class SpocServicesList extends AppCompatActivity {
    public RecyclerView recyclerView;
    public ArrayList<ServiceItem> serviceItems;
    public ServiceListAdapter adapter;
    /**
     * Starts at 0 and is overwritten in onCreate from the "type" extra; only the value 1 selects
     * the other-services list.
     */
    public int serviceType=0;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.spoc_services_list_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A missing "type" extra yields 0, which takes the new-service branch below.
        this.serviceType = getIntent().getIntExtra("type", 0);
        ActionBar sup = getSupportActionBar();
        if (sup != null) {
            k.a.a.a.a.F(sup, false, true, false);
        }
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpocServicesList.this.finish();
            }
        });
        this.serviceItems = new ArrayList<>();
        // Example: type 1 goes to the else branch with seven icons; type 0 or 2 stays here with
        // one icon.
        if (this.serviceType != 1) {
            int[] icons = {R.mipmap.request_service};
            String[] names = getResources().getStringArray(R.array.spoc_new_service_list);
            // Names and icons are matched by index, and the loop bound comes from the string
            // array, so each name needs an icon at the same position.
            for (int x = 0; x < names.length; x++) {
                this.serviceItems.add(new ServiceItem(names[x], icons[x]));
            }
        } else {
            // Index 0 gets the request_service icon, and indexes 1 to 6 share the other_services
            // icon.
            int[] icons2 = {R.mipmap.request_service, R.mipmap.other_services, R.mipmap.other_services, R.mipmap.other_services, R.mipmap.other_services, R.mipmap.other_services, R.mipmap.other_services};
            String[] names2 = getResources().getStringArray(R.array.spoc_other_services_list);
            for (int x2 = 0; x2 < names2.length; x2++) {
                this.serviceItems.add(new ServiceItem(names2[x2], icons2[x2]));
            }
        }


        this.recyclerView = (RecyclerView) findViewById(R.id.list);
        // Orientation 1 is vertical, and false keeps the normal top-to-bottom order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        // The adapter is built only after serviceItems has been filled, so the list is complete
        // when it is first shown.
        this.adapter = new ServiceListAdapter(this, this.serviceItems);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.listener = new ServiceListAdapter.ServiceListListener() {

        };
    }
}
