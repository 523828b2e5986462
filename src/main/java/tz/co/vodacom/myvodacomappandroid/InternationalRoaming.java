/*
 * Shows a grid of roaming options and opens the matching screen when one is tapped. On creation it
 * sets up the toolbar with a close button that finishes the activity. It then picks a terms text
 * by the stored "language" preference and shows it through AppUtils.showTermsWithConsent, saving
 * the answer under "roaming_privacy". The options come from the R.array.roaming string array, each
 * paired with an icon and its index, and are laid out two per row, while the adapter's click
 * listener maps positions 0, 1 and 2 to their activities.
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

import app.adapters2.MoreOptionsAdapter;

import callbacks.BooleanCallback;

import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

import app.ui2.AppUtils;

public class InternationalRoaming extends AppCompatActivity {
    public RecyclerView optionsList;
    public ArrayList<MoreOptionModel> roamingOptions;
    public MoreOptionsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_roaming);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null)
            com.google.common.util.concurrent.a_2.b(actionBar,false,true,false);

        toolbar.findViewById(R.id.close).setOnClickListener(v -> finish());

        // The default "sw" means that with no stored preference the "sw" text is shown, and any
        // stored value other than "sw" falls through to the unsuffixed asset.
        String language = AppUtils.getPreference(InternationalRoaming.this,"language","sw");
        String path = "";


        if(language.equals("sw"))
        {
            path = "roaming_privacy_sw.text";
        }
        else
        {
            path = "roaming_privacy.text";
        }

        // The consent flag is stored as the dialog reports it
        AppUtils.showTermsWithConsent(InternationalRoaming.this, path, new BooleanCallback() {
            @Override
            public void onResult(boolean accepted)
            {
                AppUtils.getPreferences(InternationalRoaming.this).edit().putBoolean("roaming_privacy", accepted).apply();
            }
        });

        roamingOptions = new ArrayList<>();
        // Three identical icons, and drawables[i] is read for each title, so the roaming array
        // must hold at most three entries.
        int[] drawables = new int[]{R.mipmap.international_roaming, R.mipmap.international_roaming, R.mipmap.international_roaming};

        String[] titles = getResources().getStringArray(R.array.roaming);

        for(int i=0;i<titles.length;i++)
        {
            // The third argument is the item's index, which is the same number the click listener
            // below receives as pos.
            roamingOptions.add(new MoreOptionModel(titles[i],drawables[i],i));
        }

        optionsList = (RecyclerView) findViewById(R.id.list);
        optionsList.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new MoreOptionsAdapter(this,roamingOptions);
        optionsList.setAdapter(adapter);
        adapter.listener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Positions follow the order of R.array.roaming, and any position other than 0, 1
                // or 2 matches no case and does nothing.
                switch (pos) {
                    case 0:
                        Intent intent = new Intent(InternationalRoaming.this, RoamingBundleActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(InternationalRoaming.this, RoamingFreeServices.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(InternationalRoaming.this, RoamingPartners.class);
                        startActivity(intent2);
                        break;
                }
            }
        };
    }

}
