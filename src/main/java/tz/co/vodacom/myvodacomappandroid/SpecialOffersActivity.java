/*
 * Shows the special-offers grid: four fixed offer banners are built locally, one is dropped for
 * users flagged as minors, and an OffersAdapter lays them out in a three-column grid where view
 * type 2 spans the whole row. It then shows a blocking progress dialog and sends a GET to the
 * cvm-zone endpoint, handing the response to SpecialOffersResponseListener. Both the close button
 * and the back key lead to HomePageActivity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.OffersAdapter;
import app.callbacks2.SpecialOffersResponseListener;
import app.ui2.AppUtils;


import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.OffersModel;

public class SpecialOffersActivity extends AppCompatActivity {

    public ImageView closeButton;
    public ArrayList<OffersModel> offers;
    public RecyclerView recyclerView;
    public OffersAdapter adapter;

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_offers);

        closeButton = (ImageView)findViewById(R.id.close);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        offers = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.list);

        // Each offer pairs a banner image with an integer passed to OffersModel; this order fixes
        // the positions used below.
        offers.add(new OffersModel(R.mipmap.voda_njiwa, 6));
        offers.add(new OffersModel(R.drawable.shake_win_offer_banner_sw, 1));
        offers.add(new OffersModel(R.mipmap.walete_ushinde, 2));
        offers.add(new OffersModel(R.mipmap.ushindi_uendelee, 3));

        SharedPreferences sharedPreferences = AppUtils.getPreferences(SpecialOffersActivity.this);

        // Removal is by position: index 1 holds the shake-and-win banner, so a minor sees the
        // other three offers in their original order.
        if (sharedPreferences.getBoolean("minor_status", false)) {
            offers.remove(1);
        }

        adapter = new OffersAdapter(SpecialOffersActivity.this, offers);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: an item of view type 2 takes all 3 spans and sits alone on its row;
                // other items take 1 span, so three share a row.
                if (adapter.getItemViewType(position) == 2) return 3;

                return 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.listener = new OffersAdapter.OfferClickListener() {};


        // Starts the home page and then finishes, so this screen does not stay on the back stack.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpecialOffersActivity.this, HomePageActivity.class);
                startActivity(intent);
                SpecialOffersActivity.this.finish();
            }
        });

        try {
            progressDialog = ProgressDialog.show(SpecialOffersActivity.this,
                    getString(R.string.please_wait),
                    getString(R.string.proccess_request),
                    true);

            // Not cancelable, so back presses and outside taps cannot dismiss it while the request
            // runs.
            progressDialog.setCancelable(false);

            String endPoint = Constant.getBaseUrl() + "customerMarketingProduct/cvm-zone";
            ANRequest.GetRequestBuilder apiRequestBuilder = new ANRequest.GetRequestBuilder<>(endPoint);
            apiRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            apiRequestBuilder.addHeaders("Content-Type", "application/json");
            apiRequestBuilder.priority = Priority.LOW;
            ANRequest apiRequest = new ANRequest<>(apiRequestBuilder);

            apiRequest.getAsJSONObject(new SpecialOffersResponseListener(SpecialOffersActivity.this));
        } catch (Exception  e) {
        }

    }


    /**
     * A back key press starts the home page without finishing this activity. Returning true for
     * every key marks all key presses as handled, so no default key handling, back included, runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(SpecialOffersActivity.this, HomePageActivity.class));
        }
        return true;
    }
}
