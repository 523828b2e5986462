/*
 * Builds a three-column grid of digital service tiles and routes each tap by the numeric id stored
 * in the tapped MoreOptionModel. The options list is built once in onCreate and shared by the
 * adapter and the click listener. The listener looks up the model by adapter position and switches
 * on its id. Most ids log an analytics event and open BrareTraActivity with the category's display
 * name as the "service" extra, and the others go to the dial codes screen or to AppUtils bundle
 * helpers.
 */
package tz.co.vodacom.myvodacomappandroid.braretra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.MoreOptionsAdapter;
import app.ui2.AppUtils;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.DialCodesActivity;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

/**
 * Grid of digital service categories. A tap opens BrareTraActivity for that category, or a
 * dedicated screen for some ids.
 */
public class DigitalServiceActivity extends AppCompatActivity {

    /**
     * Set in onCreate. The adapter receives this same options list, so the positions it reports
     * index straight into options.
     */
    public RecyclerView list;

    public MoreOptionsAdapter adapter;
    public ArrayList<MoreOptionModel> options;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digital_service);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        options = new ArrayList<>();
        list = (RecyclerView) findViewById(R.id.list);


        // The third argument is the routing id that getPosition returns later, not the tile's
        // index. The order of the add calls sets the display order, so Sports sits at index 2 but
        // carries id 5.
        options.add(new MoreOptionModel(getString(R.string.games), R.mipmap.ds_playnic, 2));
        options.add(new MoreOptionModel(getString(R.string.entertainment), R.mipmap.entertainment, 3));
        options.add(new MoreOptionModel(getString(R.string.sports), R.mipmap.sports, 5));
        options.add(new MoreOptionModel(getString(R.string.trivia), R.mipmap.trivia, 6));
        options.add(new MoreOptionModel(getString(R.string.religious), R.mipmap.ds_religious, 7));
        options.add(new MoreOptionModel(getString(R.string.music), R.mipmap.ds_music, 8));
        options.add(new MoreOptionModel(getString(R.string.health), R.mipmap.health, 11));

        // Three columns lay the seven tiles out as two full rows and a single tile on the third
        // row.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MoreOptionsAdapter(this, options);
        list.setAdapter(adapter);

        adapter.onMoreOptionClickListener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For example, tapping the third tile gives position 2, which is the Sports model
                // with id 5. Case 5 then logs ds_sports and opens BrareTraActivity with service
                // set to the sports string.
                MoreOptionModel model = options.get(position);
                // The switch uses the stored id and not the position, so reordering the add calls
                // does not change where a tile leads. An id with no matching case does nothing,
                // because there is no default.
                switch (model.getPosition()) {

                    case 1:
                        // Id 1 skips BrareTraActivity and passes the key "showmax" to
                        // AppUtils.openShowMaxBundles.
                        AppUtils.openShowMaxBundles(DigitalServiceActivity.this, "showmax");
                        break;

                    case 2:
                        MyVodacom.logEvent("ds_games", "Games");
                        // The extra is the localized string from getString, so BrareTraActivity
                        // receives text in the current app language and not a fixed key.
                        Intent intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.games));
                        startActivity(intent);
                        break;

                    case 3:
                        MyVodacom.logEvent("ds_entertainment", "Entertainment");
                        // The intent declared in case 2 stays in scope for the later cases,
                        // because switch cases share one block. It must be assigned here, since
                        // the initializer in case 2 does not run when control jumps straight to
                        // case 3.
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.entertainment));
                        startActivity(intent);
                        break;

                    case 4:
                        MyVodacom.logEvent("ds_news", "News");
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.news));
                        startActivity(intent);
                        break;

                    case 5:
                        MyVodacom.logEvent("ds_sports", "Sports");
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.sports));
                        startActivity(intent);
                        break;

                    case 6:
                        MyVodacom.logEvent("ds_trivia", "Trivia");
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.trivia));
                        startActivity(intent);
                        break;

                    case 7:
                        MyVodacom.logEvent("ds_religious", "Religious");
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.religious));
                        startActivity(intent);
                        break;

                    case 8:
                        MyVodacom.logEvent("ds_music", "Music");
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.music));
                        startActivity(intent);
                        break;

                    case 9:
                        MyVodacom.logEvent("ds_lottery", "Lottery");
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.lottery));
                        startActivity(intent);
                        break;

                    case 10:
                        MyVodacom.logEvent("ds_transport", "Transport");
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.transport));
                        startActivity(intent);
                        break;

                    case 11:
                        MyVodacom.logEvent("ds_health", "Health");
                        intent = new Intent(DigitalServiceActivity.this, BrareTraActivity.class);
                        intent.putExtra("service", getString(R.string.health));
                        startActivity(intent);
                        break;

                    case 12:
                        // Id 12 opens DialCodesActivity with no extras. It logs under the event
                        // name ds_transport with the label fwa, as id 13 does.
                        MyVodacom.logEvent("ds_transport", "fwa");
                        intent = new Intent(DigitalServiceActivity.this, DialCodesActivity.class);
                        startActivity(intent);
                        break;

                    case 13:
                        MyVodacom.logEvent("ds_transport", "fwa");
                        // Id 13 hands the key "vtv" to AppUtils.openVtvBundles and does not build
                        // an Intent here.
                        AppUtils.openVtvBundles(DigitalServiceActivity.this,"vtv");
                        break;
                }
            }
        };


    }
}
