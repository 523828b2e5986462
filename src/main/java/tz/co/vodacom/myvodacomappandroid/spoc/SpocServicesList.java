/*
 * Shows one of two SPOC service lists, chosen by the type extra. Type 1 builds seven other-service
 * rows, and any other value builds a single new-service row. Names come from a string array and
 * are paired by index with an icon array. A tap is routed by the pair of type and row position to
 * SpocSimSwap or SpocAdditionalMsisdns. Each target gets type 0, an item key naming the service,
 * this screen's vaccount extra and a title string.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.content.Intent;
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

import app.adapters2.SpocServiceAdapter;

import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class SpocServicesList extends AppCompatActivity {

    /**
     * Set from the type extra in onCreate and read again in the tap handler. Value 1 means other
     * services, and every other value means new service, both for building rows and for routing
     * taps.
     */
    public int serviceType = 0;
    public SpocServiceAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Holds one PaymentModel per name, in string-array order, so a row's position is also its
     * index in the icon array and its case in the tap switch.
     */
    public ArrayList<PaymentModel> services;

    /**
     * The list screen as SpocServiceAdapter's click handler reads it.
     */
    public static class SpocServicesListClickListener {
        /**
         * Set once, in the constructor, to the list activity passed in; it is final, so it cannot
         * be repointed afterwards.
         */
        public final SpocServicesList this$0;

        public SpocServicesListClickListener(SpocServicesList list) {
            this$0 = list;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_services_list_layout);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A missing type extra yields 0, which takes the new-service branch both here and in the
        // tap handler.
        serviceType = getIntent().getIntExtra("type", 0);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            com.google.common.util.concurrent.a_2.b(actionBar, false, true, false);
        }
        TextView titleText = findViewById(R.id.title);
        // The title is whatever string the caller sent; SpocServiceRequest sends either
        // new_service_request or other_service_request.
        titleText.setText(getIntent().getStringExtra("title"));

        View closeButton = toolbar.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        services = new ArrayList<>();

        int[] icons;
        String[] names;

        // Whichever branch runs, the icon array must have at least as many entries as the string
        // array has names, because the loop below indexes both arrays with the same i.
        if (serviceType == 1) {
            // Seven icons: request_service for row 0 and other_services for rows 1 to 6, matching
            // the seven cases of the inner tap switch.
            icons = new int[]{R.mipmap.request_service,R.mipmap.other_services, R.mipmap.other_services, R.mipmap.other_services, R.mipmap.other_services, R.mipmap.other_services, R.mipmap.other_services};
            names = getResources().getStringArray(R.array.spoc_other_services_list);
        } else {
            // A single icon, so only the first name of spoc_new_service_list can be paired.
            icons = new int[]{R.mipmap.request_service};
            names = getResources().getStringArray(R.array.spoc_new_service_list);

        }

        for (int i = 0; i < names.length; i++) {
            // Each row keeps only a name and an icon; the tap handler identifies a service by
            // position alone.
            services.add(new PaymentModel(names[i], icons[i]));
        }

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SpocServiceAdapter(this, services);

        recyclerView.setAdapter(adapter);
        // The adapter reports the tapped row's position. Routing depends on both that position and
        // serviceType, which stays fixed after onCreate.
        adapter.listener = new SpocServiceAdapter.OnServiceClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i;
                switch (serviceType) {
                    case 1:
                        // Other Service Request
                            switch(position){
                                // The cases differ only in target screen, item key and title.
                                // Every case sends type 0 and forwards the vaccount extra this
                                // screen received.
                                case 0:
                                    i = new Intent(SpocServicesList.this, SpocSimSwap.class);
                                    startActivity(i
                                            .putExtra("type", 0)
                                            .putExtra("item", "sim-swap")
                                            .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                            .putExtra("title", getString(R.string.swap_to_prepaid)));
                                    break;
                                case 1:
                                    // Row 1 is the only other-service row that opens
                                    // SpocAdditionalMsisdns; rows 0 and 2 to 6 all open
                                    // SpocSimSwap, which copies the item value into the body it
                                    // posts.
                                    i = new Intent(SpocServicesList.this, SpocAdditionalMsisdns.class);
                                    startActivity(i
                                            .putExtra("type", 0)
                                            .putExtra("item", "additional-msisdns")
                                            .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                            .putExtra("title", getString(R.string.additional_msisdn)));
                                    break;
                                case 2:
                                    i = new Intent(SpocServicesList.this, SpocSimSwap.class);
                                    startActivity(i
                                            .putExtra("type", 0)
                                            .putExtra("item", "msisdn-removal")
                                            .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                            .putExtra("title", getString(R.string.remove_msisdn)));
                                    break;
                                case 3:
                                    i = new Intent(SpocServicesList.this, SpocSimSwap.class);
                                    startActivity(i
                                            .putExtra("type", 0)
                                            .putExtra("item", "pack-change")
                                            .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                            .putExtra("title", getString(R.string.change_pack)));
                                    break;
                                case 4:
                                    // For example, tapping row 4 opens SpocSimSwap with item
                                    // geographical-boundary-change and the boundary string as its
                                    // title.
                                    i = new Intent(SpocServicesList.this, SpocSimSwap.class);
                                    startActivity(i
                                            .putExtra("type", 0)
                                            .putExtra("item", "geographical-boundary-change")
                                            .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                            .putExtra("title", getString(R.string.boundary)));
                                    break;
                                case 5:
                                    i = new Intent(SpocServicesList.this, SpocSimSwap.class);
                                    startActivity(i
                                            .putExtra("type", 0)
                                            .putExtra("item", "itemized-bill-request")
                                            .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                            .putExtra("title", getString(R.string.iadv)));
                                    break;
                                case 6:
                                    i = new Intent(SpocServicesList.this, SpocSimSwap.class);
                                    startActivity(i
                                            .putExtra("type", 0)
                                            .putExtra("item", "others")
                                            .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                            .putExtra("title", getString(R.string.otheres)));
                                    break;

                            }

                     // A position above 6 matches no inner case, so nothing opens.
                     break;
                    // Any serviceType other than 1 lands here, so a missing or unexpected type is
                    // handled as the new-service list.
                    default:
                        // New Service Request

                        if(position == 0) {
                            // Only row 0 is routed, which matches the single row built for this
                            // list type.
                            i = new Intent(SpocServicesList.this, SpocSimSwap.class);
                            startActivity(i
                                    .putExtra("type", 0)
                                    .putExtra("item", "sim-swap")
                                    .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                    .putExtra("title", getString(R.string.swap_to_prepaid)));
                        }
                        break;
                }
            }
        };
    }
}
