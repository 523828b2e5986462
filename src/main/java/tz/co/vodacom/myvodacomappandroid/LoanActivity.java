/*
 * Shows a toolbar with a close button above a vertical list of five fixed loan and bundle entries.
 * onCreate inflates the layout, sets up the toolbar, builds the entries in code and hands them to
 * a LoanAdapter attached to the RecyclerView. Nothing is read from storage or the network, so the
 * list is the same on every launch.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.ActionBarHelper;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.LoanAdapter;
import app.model3.Reminder;

public class LoanActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Filled only in onCreate and passed to the adapter by reference, so adding to it later would
     * also need the adapter to be notified.
     */
    public ArrayList<Reminder> itemList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setDisplayOptions(actionBar, false, true, false);
        }

        // The close view lives inside the toolbar layout, so it is looked up on the toolbar rather
        // than the activity.
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        itemList = new ArrayList<>();
        // The first two entries use the constructor taking two amount strings, and the last three
        // use a single label, differing only in their icon.
        itemList.add(new Reminder("3000", "600", R.mipmap.money_icon));
        itemList.add(new Reminder("2500","600", R.mipmap.money_icon));
        itemList.add(new Reminder("Muda wa Maongezi Zaidi", R.mipmap.call_me));
        itemList.add(new Reminder("Vifurushi vya cheka", R.mipmap.call_me));
        itemList.add(new Reminder("Vifurushi vya Internet", R.mipmap.world_icon));

        recyclerView = findViewById(R.id.list);
        // Vertical orientation with reverseLayout false keeps the entries in the order they were
        // added.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        LoanAdapter loanAdapter = new LoanAdapter(this, itemList);
        recyclerView.setAdapter(loanAdapter);


    }
}
