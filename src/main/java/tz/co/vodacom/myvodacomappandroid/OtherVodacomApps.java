/*
 * Shows a two-column grid of related apps and opens each one's store page when tapped. Labels come
 * from a string array resource and are paired by index with a fixed icon array. Each model's index
 * becomes the option number the adapter reports on click. The click listener maps option numbers
 * to package names, logs an analytics event for known options and calls openAppPage, which tries
 * the Play Store app first and falls back to the web store.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

public class OtherVodacomApps extends AppCompatActivity {
    public ArrayList<MoreOptionModel> optionModels;
    public MoreOptionsAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_vodacom);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            com.google.common.util.concurrent.a_2.b(ab, false, true, false);
        }

        // Get a reference to the close view inside the toolbar
        View view = myToolbar.findViewById(R.id.close);

        // The close view inside the toolbar only finishes this activity; nothing is returned to
        // the caller.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Build models
        optionModels = new ArrayList<>();

        // Index-aligned with the other_vodacom_apps string array, which must have no more than two
        // entries, or smallIcons[i] throws on the third.
        int[] smallIcons = {
                R.mipmap.mpesa,
                R.mipmap.paisha
        };

        String[] optionsArray = getResources().getStringArray(R.array.other_vodacom_apps);
        for (int i = 0; i < optionsArray.length; i++) {
            // Position i doubles as the option id, so reordering the string array changes which
            // package each tile opens.
            optionModels.add(new MoreOptionModel(optionsArray[i], smallIcons[i], i));
        }

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MoreOptionsAdapter(this, optionModels);
        recyclerView.setAdapter(adapter);

        adapter.onMoreOptionClickListener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int option) {
                // Options 0 and 1 log an event before opening; any other option opens the first
                // package without logging.
                switch (option) {
                    case 0:
                        MyVodacom.logEvent("other_vodacom_apps_mpesa", "OtherVodacomApps M-Pesa");
                        OtherVodacomApps.openAppPage(OtherVodacomApps.this, "com.vodafone.mpesa.tanzania"); break;
                    case 1:

                        MyVodacom.logEvent("other_vodacom_apps_paisha", "OtherVodacomApps Paisha");
                        OtherVodacomApps.openAppPage(OtherVodacomApps.this, "com.paisha.app"); break;
                    default:
                        OtherVodacomApps.openAppPage(OtherVodacomApps.this, "com.vodafone.mpesa.tanzania"); break;
                }
            }
        };

    }

    /**
     * The market URI goes to an installed store app. When no activity handles it,
     * ActivityNotFoundException triggers the https store page, which a browser can open. A failure
     * of that second start is not caught here.
     */
    public static void openAppPage(OtherVodacomApps otherVodacomApps, String pageName) {
        try {
            otherVodacomApps.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pageName)));
        } catch (ActivityNotFoundException anfe) {
            otherVodacomApps.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pageName)));
        }

    }

}
