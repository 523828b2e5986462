/*
 * Shows the stored Tuzo points balance and a two-column grid of four point actions, then opens the
 * screen for the tapped action. The grid entries are built by pairing a fixed icon array with the
 * points_actions string array, and each entry's index is also the position the click listener
 * switches on. The back image finishes the activity.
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

import callbacks.BooleanCallback;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

import app.ui2.AppUtils;

public class TuzoPointActivity extends AppCompatActivity {


    public ImageView goBackButton;
    public TextView balanceView;
    public ArrayList<MoreOptionModel> options;
    public MoreOptionsAdapter optionsAdapter;
    public RecyclerView optionsRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuzo_point);

        goBackButton = findViewById(R.id.image_view_tuzo_point_go_back);

        balanceView = findViewById(R.id.text_view_tuzo_balance);

        ServerActivity prefs = new ServerActivity(this, balanceView, "tuzoBalance");
        // The balance is shown as stored, with "0" when none is stored; unlike the category
        // screen, it is not digit-grouped.
        balanceView.setText(prefs.getPreference("tuzoBalance", "0"));

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                finish();
            }
        });

        options = new ArrayList<>();

        // The loop runs over the string array's length, so points_actions must have no more than
        // four entries; a fifth would index past this icon array.
        int[] icons = {R.mipmap.bundle_box, R.mipmap.mpesa_more, R.mipmap.pay_points, R.mipmap.info_nipige_tafu};
        String[] placeholders = getResources().getStringArray(R.array.points_actions);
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
                // Positions follow array order: 0 redeems, 1 converts to M-Pesa, 2 pays with
                // points, and 3 shows the information page.
                switch (position){
                    case 0:
                        Intent intent = new Intent(TuzoPointActivity.this, TuzoPointVoiceBundleActivity.class);
                        MyVodacom.logEvent("tuzo_redeem","Tuzo Redeem Points categories ");
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent1 = new Intent(TuzoPointActivity.this, TuzoPointBundleConvertMpesaActivity.class);
                        MyVodacom.logEvent("tuzo_convert","Tuzo Convert to M-Pesa");
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(TuzoPointActivity.this, TuzoPointPay.class);
                        MyVodacom.logEvent("tuzo_pay","Tuzo Pay By");
                        startActivity(intent2);
                        break;
                    case 3:
                        // Shows about_tuzo_sw.html for "sw" and about_tuzo.html for any other
                        // language; the consent result is ignored.
                        String info = AppUtils.getPreference(TuzoPointActivity.this, "language", "sw").equals("sw") ? "about_tuzo_sw.html" : "about_tuzo.html";
                        AppUtils.showTermsWithConsent(TuzoPointActivity.this, info, new BooleanCallback() {
                            @Override
                            public void onResult(boolean value) {
                            }
                        });
                        break;
                }
            }
        };
    }
}
