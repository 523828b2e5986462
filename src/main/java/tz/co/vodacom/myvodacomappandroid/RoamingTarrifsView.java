/*
 * Shows the tariffs of one roaming partner, which RoamingTarrifs passes in as the "partner" extra.
 * onCreate reads the partner, sets up a vertical list over tariffs and puts the partner's title in
 * the header. It then requests the tariffs for the partner's id. The JSON array reply goes to a
 * RoamingTariffsCallback that is given this activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.Label;

import app.callbacks2.RoamingTariffsCallback;

import network.ApiRequest;

import adapter.RecommendationAdapter;

import tz.co.vodacom.myvodacomappandroid.models.RoamingPartnerModel;

public class RoamingTarrifsView extends AppCompatActivity {

    public RoamingPartnerModel partner;

    public RecyclerView tariffList;

    /**
     * Backing list for tariffAdapter. It starts empty, and the request is sent only after the
     * adapter is attached.
     */
    public ArrayList<Label> tariffs;

    public RecommendationAdapter tariffAdapter;

    public static final int VIEW_MODE =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarrif_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            com.google.common.util.concurrent.a_2.b(actionBar, true, true, false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra must be present, because partner is dereferenced below for the title and in
        // loadTariff for the id.
        partner=(RoamingPartnerModel) getIntent().getSerializableExtra("partner");
        tariffs=new ArrayList<>();


        tariffList=(RecyclerView)findViewById(R.id.list);
        tariffList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        tariffAdapter=new RecommendationAdapter(this,tariffs);
        tariffList.setAdapter(tariffAdapter);

        ((TextView)findViewById(R.id.title)).setText(partner.getTitle());

        loadTariff();
    }

    private void loadTariff() {
        // The partner id is the last path segment; for example, id 17 gives
        // roaming/partner/get-tariff/17.
        String url="roaming/partner/get-tariff/"+ partner.getId();

        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        ApiRequest.GetRequestBuilder request = new ApiRequest.GetRequestBuilder(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url));
        request.addHeader("Authorization", ServerActivity.getUserToken(RoamingTarrifsView.this));
        request.addHeader("Content-Type", "application/json");
        request.priority = Priority.LOW;
        ApiRequest controller = new ApiRequest(request);

        controller.getArray(new RoamingTariffsCallback(this));
    }

}
