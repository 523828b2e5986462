/*
 * Serves as the usage history menu: it shows Internet, SMS and Calls as tiles in a three-column
 * grid, each a ServiceItem with an English and a Swahili label and a second string.
 * UsageCategoryAdapter draws the tiles and reaches this activity through
 * UsageHistoryCategoryListener. Leaving by back or by the close icon starts HomePageActivity on a
 * fresh task with extra page 3.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.LocalizedString;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;
import app.ui2.LocaleHelper;

import app.model4.ServiceItem;

import app.adapters2.UsageCategoryAdapter;

import tz.co.vodacom.myvodacomappandroid.HomePageActivity;

public class UsageHistoryActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public UsageCategoryAdapter usageAdapter;
    /**
     * A tile's position in the grid is its index in this list.
     */
    public ArrayList<ServiceItem> usageItems;

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced: NEW_TASK with CLEAR_TASK starts HomePageActivity
        // on an emptied task, which removes this screen too.
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("page", 3);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // When a configuration change reaches this activity without recreating it, the title is
        // read again so it matches the current resources.
        TextView title = findViewById(R.id.title_tv);
        title.setText(getText(R.string.usage_history_title));
    }

    @Override
    public void onCreate(Bundle configuration) {
        super.onCreate(configuration);
        setContentView(R.layout.activity_usage_history_main);

        // The locale from the "language" preference, defaulting to "sw", is set before the title
        // strings below are read.
        LocaleHelper.setAppLocale(AppUtils.getPreference(this, "language", "sw"), this);

        TextView title = findViewById(R.id.title_tv);
        title.setText(getText(R.string.usage_history_title));

        TextView desc = findViewById(R.id.title);
        desc.setText(getText(R.string.usage_history));

        usageItems = new ArrayList<>();
        // The Internet tile is position 0.
        usageItems.add(
                new ServiceItem(
                        new LocalizedString("Internet", "Intaneti"),
                        "roaming_tarif_transfer"
                )
        );
        // Positions 1 and 2 are the ones the adapter opens the SMS and call lists for.
        usageItems.add(new ServiceItem(new LocalizedString("SMS", "SMS"), "notification_icon"));
        usageItems.add(new ServiceItem(new LocalizedString("Calls", "Simu"), "call_me"));

        recyclerView = findViewById(R.id.recyclerView);

        // Three columns hold all three tiles in one row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(linearLayoutManager);
        usageAdapter = new UsageCategoryAdapter(this, usageItems);
        recyclerView.setAdapter(usageAdapter);
        // The listener goes on the adapter's public field after setAdapter, giving the adapter its
        // reference back to this activity.
        usageAdapter.listener = new UsageHistoryCategoryListener(this);
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as onBackPressed.
                Intent intent = new Intent(UsageHistoryActivity.this, HomePageActivity.class);
                intent.putExtra("page", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /** The adapter's listener: the adapter reaches this screen through it. */
    public static class UsageHistoryCategoryListener implements UsageCategoryAdapter.UsageCategoryClickListener {
        /**
         * The activity this listener was built with.
         */
        public final UsageHistoryActivity this$0;

        public UsageHistoryCategoryListener(UsageHistoryActivity activity) {
            this.this$0 = activity;
        }
    }
}
