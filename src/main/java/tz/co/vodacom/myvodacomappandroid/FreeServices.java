/*
 * Shows the free services as a two-column grid and opens the matching screen when one is tapped.
 * Titles come from the free_services string array and are paired by position with a fixed two-icon
 * array. Each item's position is passed to the click listener as its request code.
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

import app.adapters2.MoreOptionsAdapter;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

public class FreeServices extends AppCompatActivity {
    public ArrayList<MoreOptionModel> options;
    public RecyclerView optionsList;
    public MoreOptionsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_services);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            com.google.common.util.concurrent.a_2.b(actionBar, false, true, false);
        }

        toolbar.findViewById(R.id.close).setOnClickListener(view -> finish());

        options = new ArrayList<>();
        // Titles and images are matched by index, so the string array may hold at most two
        // entries; a third would index past the end of images and throw.
        int[] images = {R.mipmap.call_me, R.mipmap.airtime_transfer};
        String[] titles = getResources().getStringArray(R.array.free_services);
        for (int i = 0; i < titles.length; i++) {
            // The loop index becomes the request code, so the first title gets 0 and the second
            // gets 1.
            options.add(new MoreOptionModel(titles[i], images[i], i));
        }
        optionsList = findViewById(R.id.list);
        optionsList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MoreOptionsAdapter(this, options);
        optionsList.setAdapter(adapter);
        adapter.listener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int request) {
                // Request 1 opens AirtimeTransferActivity. Request 0 and any other value fall to
                // the default and open PleaseCallRechargeActivity. In both cases the code is also
                // sent along as the "request" extra.
                switch (request) {
                    case 1:
                        MyVodacom.logEvent("fs_balance_transfer", "Free Services Transfer");
                        startActivity(new Intent(FreeServices.this, AirtimeTransferActivity.class).putExtra("request", request));
                        break;

                    default:
                        MyVodacom.logEvent("fs_call_me", "Free Services Call Me");
                        startActivity(new Intent(FreeServices.this, PleaseCallRechargeActivity.class).putExtra("request", request));
                        break;
                }
            }
        };
    }
}
