/*
 * Shows the Tuzo balance and a two-column grid offering voice or internet bundles to redeem points
 * for. The options are built by pairing a two-icon array with the tuzo_bundle_category string
 * array, and the tapped position picks the target screen. The back image finishes the activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapters2.MoreOptionsAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

import app.ui2.AppUtils;

public class TuzoPointBundleCategoryActivity extends AppCompatActivity {

    public ImageView goBackButton;
    public ArrayList<MoreOptionModel> options;
    public MoreOptionsAdapter optionsAdapter;
    public RecyclerView optionsRecyclerView;
    public TextView balanceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuzo_point_bundle_category);

        goBackButton = findViewById(R.id.image_view_tuzo_point_go_back);

        balanceView = findViewById(R.id.text_view_tuzo_balance);

        ServerActivity prefs = new ServerActivity(this, balanceView, "tuzoBalance");
        // Unlike the main points screen, the stored balance (default "0") is passed through
        // AppUtils.formatGrouped before it is shown.
        balanceView.setText(AppUtils.formatGrouped(prefs.getPreference("tuzoBalance", "0")));

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                finish();
            }
        });

        options = new ArrayList<>();

        // Only two icons are given, so tuzo_bundle_category must have at most two entries or the
        // loop indexes past this array.
        int[] icons = {R.mipmap.mgiftishe_airtime, R.mipmap.world_icon};
        String[] placeholders = getResources().getStringArray(R.array.tuzo_bundle_category);
        for (int i = 0; i < placeholders.length; i++) {
            options.add(new MoreOptionModel(placeholders[i], icons[i], i));
        }

        optionsRecyclerView = findViewById(R.id.list);

        optionsRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        optionsAdapter = new MoreOptionsAdapter(this, options);
        optionsRecyclerView.setAdapter(optionsAdapter);

        optionsAdapter.listener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens voice bundles and position 1 opens internet bundles; any other
                // position does nothing.
                switch (position){
                    case 0:
                        Intent intent = new Intent(TuzoPointBundleCategoryActivity.this, TuzoPointVoiceBundleActivity.class);
                        MyVodacom.logEvent("tuzo_redeem_voice","Tuzo Redeem  Voice category ");
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(TuzoPointBundleCategoryActivity.this, TuzoPointInternetBundleActivity.class);
                        MyVodacom.logEvent("tuzo_redeem_Internet","Tuzo Redeem  Internet category ");
                        startActivity(intent1);
                        break;
                }
            }
        };

    }
}
