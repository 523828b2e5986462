/*
 * Shows the SPOC service-request menu as a two-column grid. The labels come from a string array
 * and are paired by index with three icons, and the last option fills a whole row. Tapping an
 * option opens the next screen: position 0 opens SpocServicesList with type 0, position 1 opens it
 * with type 1, and position 2 opens SpocServiceRequests. Positions 1 and 2 forward the vaccount
 * extra this screen was started with.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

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

import app.adapters2.MoreOptionsAdapter;

import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

public class SpocServiceRequest extends AppCompatActivity {
    public RecyclerView recyclerView;
    public MoreOptionsAdapter adapter;
    /**
     * Filled once in onCreate before the adapter is attached; the span lookup reads its size on
     * every layout pass.
     */
    public ArrayList<MoreOptionModel> moreOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_service_request_layout);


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

        moreOptions = new ArrayList<>();
        // Icons are paired with names by index, so the string array must have no more than three
        // entries; the loop index also goes in as the model's third argument.
        int[] icons = {R.mipmap.request_service, R.mipmap.other_services, R.mipmap.requested_services};
        String[] names = getResources().getStringArray(R.array.spoc_services_request_list);

        for (int i = 0; i < names.length; i++) {
            moreOptions.add(new MoreOptionModel(names[i], icons[i], i));
        }

        recyclerView = findViewById(R.id.list);
        // Two spans per row; the lookup below decides how many spans each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new MoreOptionsAdapter(this, moreOptions);

        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanIndex(int position, int spanCount) {
                // An item's column is its position modulo the span count: with two spans,
                // positions 0, 1 and 2 land in columns 0, 1 and 0.
                return position % spanCount;
            }

            // With three options, positions 0 and 1 take one span each and share the first row,
            // while position 2 returns getSpanCount(), which is 2, so it sits alone on the second
            // row.
            @Override
            public int getSpanSize(int position) {

                // the last option takes the whole row
                if (position == moreOptions.size() - 1)
                    return layoutManager.getSpanCount();
                else
                    return 1;
            }
        });

        // The adapter calls this with the tapped row's position; a position outside 0 to 2 matches
        // no case and opens nothing.
        adapter.listener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent i = new Intent(SpocServiceRequest.this, SpocServicesList.class);

                switch (position) {

                    case 0:

                        // Only type and title are sent here; type 0 makes the list screen build
                        // its single new-service row.
                        startActivity(i.putExtra("type", 0).putExtra("title", getString(R.string.new_service_request)));
                        break;
                    case 1:

                        // Type 1 makes the list screen build the other-services rows, and vaccount
                        // is passed on so the screens after it can put it in their request bodies.
                        startActivity(i
                                .putExtra("type", 1)
                                .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                .putExtra("title", getString(R.string.other_service_request)));
                        break;

                    case 2:

                        // Position 2 opens the requests list instead of the services list, using a
                        // second intent built for that screen.
                        Intent b = new Intent(SpocServiceRequest.this, SpocServiceRequests.class);
                        startActivity(b
                                .putExtra("type", 0)
                                .putExtra("vaccount", getIntent().getStringExtra("vaccount"))
                                .putExtra("title", getString(R.string.new_service_request)));
                        break;

                }
            }
        };
    }

}
