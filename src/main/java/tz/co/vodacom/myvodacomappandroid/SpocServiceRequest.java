/*
 * Shows a two-column grid of service choices, one per entry in the spoc_services_request_list
 * string array, and opens a screen for the chosen one. Items are added in array order, so list
 * position i matches icon i and case i of the click handler. Choices 0 and 1 open SpocServicesList
 * with type 0 or 1, and choice 2 opens SpocServiceRequests. The account id from the launching
 * intent is passed on for choices 1 and 2 only.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.spoc.client.core.adapters.ServiceGridAdapter;
import app.spoc.client.core.models.ServiceItem;

public class SpocServiceRequest extends AppCompatActivity {

    public RecyclerView serviceList;
    public ServiceGridAdapter serviceAdapter;
    public ArrayList<ServiceItem> serviceItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_service_request_layout);
        Toolbar close =(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(close);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(false);
        }

        close.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        serviceItems = new ArrayList<>();

        // Icons are matched to entries by index, so the string array must not be longer than this
        // one, or the loop throws ArrayIndexOutOfBoundsException.
        int[] icons = {R.mipmap.request_service, R.mipmap.other_services, R.mipmap.requested_services};

        String[] cats = getResources().getStringArray(R.array.spoc_services_request_list);

        for (int i = 0; i < cats.length; i++) {

            // The third argument is the entry's own index, equal to its position in the list.
            serviceItems.add(new ServiceItem(cats[i],icons[i], i));
        }

        serviceList = (RecyclerView)findViewById(R.id.list);

        // Two columns; the overrides below adjust how items are placed in them.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        serviceList.setLayoutManager(layoutManager);

        serviceAdapter = new ServiceGridAdapter(this, serviceItems);
        serviceList.setAdapter(serviceAdapter);

        layoutManager.M = new GridLayoutManager.c() {
            // the last item spans the whole row
            @Override
            public int c(int position){

                // Returns layoutManager.H for the last position and 1 for every other one; with
                // three entries, position 2 gets H and positions 0 and 1 get 1.
                return position == serviceItems.size() - 1 ? layoutManager.H : 1;
            }

            @Override
            public int b(int position, int spanCount) {
                // position modulo spanCount; with two columns, positions 0, 1 and 2 give 0, 1 and
                // 0.
                return position % spanCount;
            }
        };

        serviceAdapter.onItemClickListener = new ServiceGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Default target, used by cases 0 and 1 and replaced in case 2; any other position
                // starts nothing.
                Intent i = new Intent(SpocServiceRequest.this, SpocServicesList.class);


                switch (position){

                    case 0:

                        // The first choice passes no vaccount, unlike the other two.
                        startActivity(i.putExtra("type", 0).putExtra("title", getString(R.string.new_service_request)));
                        break;

                    case 1:

                        startActivity(i.putExtra("type",1).putExtra("title", getString(R.string.other_service_request)).putExtra("vaccount",SpocServiceRequest.this.getIntent().getStringExtra("vaccount")));
                        break;

                    case 2:

                        // The type and title extras are the same as in case 0, but the target is
                        // SpocServiceRequests.
                        i = new Intent(SpocServiceRequest.this, SpocServiceRequests.class);
                        startActivity(i.putExtra("type", 0).putExtra("title", getString(R.string.new_service_request)).putExtra("vaccount",SpocServiceRequest.this.getIntent().getStringExtra("vaccount")));
                        break;
                }


            }
        };

    }


}
