/*
 * Shows the roaming partners of a chosen country in a two-column grid. On creation it puts a
 * prompt row at index 0 of the spinner and builds the partner grid. It then calls loadPartners in
 * DEFAULT_MODE to fetch the country list. Picking any row after the prompt clears the grid and
 * calls loadPartners in mode 2 with that country's key. Both kinds of reply arrive in the same
 * callback, which branches on the mode to fill either countries or partners. Tapping a partner
 * opens RoamingTarrifsView with that partner as the "partner" extra.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.activity.ErrorResponses;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.TreeNode;

import network.ApiRequest;

import listeners.ArrayResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.RoamingPartnerAdapter;
import app.adapters2.DropdownSpinnerAdapter;

import tz.co.vodacom.myvodacomappandroid.models.RoamingPartnerModel;

public class RoamingTarrifs extends AppCompatActivity {

    /**
     * Spinner rows. Index 0 holds the prompt entry with an empty key, and fetched countries are
     * appended after it, so spinner position i maps straight to countries.get(i).
     */
    public ArrayList<TreeNode> countries;

    public RecyclerView partnerList;
    public Spinner countrySpinner;

    /**
     * Backing list shared with partnerAdapter. It is cleared and appended in place and only
     * assigned in onCreate, so the adapter keeps seeing the same list.
     */
    public ArrayList<RoamingPartnerModel> partners;

    public RoamingPartnerAdapter partnerAdapter;
    public DropdownSpinnerAdapter countryAdapter;



    /**
     * Mode that requests the country list. The other mode used in this class is the literal 2,
     * which requests the partners of one country.
     */
    public static final int DEFAULT_MODE=0;

    // Counts partner requests so only the latest country's response fills the list.
    private int partnerCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roaming_tariffs);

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

        countrySpinner=(Spinner)findViewById(R.id.country);
        countries=new ArrayList<>();
        countries.add(new TreeNode(getString(R.string.select_countries),""));
        countryAdapter=new DropdownSpinnerAdapter(this,R.layout.spiner_item,countries);
        countrySpinner.setAdapter(countryAdapter);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the prompt row with an empty key, so selecting it never starts a
                // load.
                if(i>0){
                    // The grid is emptied before the request so that partners of the previous
                    // country do not stay on screen while the new list loads.
                    partners.clear();
                    partnerAdapter.notifyDataSetChanged();
                    // key is the country id, taken from the "id" field when the country list was
                    // parsed.
                    loadPartners(countries.get(i).key,2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        partners=new ArrayList<>();
        partnerList=(RecyclerView)findViewById(R.id.list);
        partnerList.setLayoutManager(new GridLayoutManager(this,2));
        partnerAdapter=new RoamingPartnerAdapter(this,partners);
        partnerList.setAdapter(partnerAdapter);
        partnerAdapter.listener=new RoamingPartnerAdapter.RoamingPartnerClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // position indexes partners directly because the adapter was built on that same
                // list. RoamingTarrifsView reads the model back with getSerializableExtra under
                // the same key.
                startActivity(new Intent(RoamingTarrifs.this,RoamingTarrifsView.class).putExtra("partner",partners.get(position)));
            }
        };

        // The id is not used in DEFAULT_MODE; the fixed country endpoint is requested.
        loadPartners("",DEFAULT_MODE);

    }

    /**
     * load selects the endpoint and how the reply is parsed. DEFAULT_MODE appends countries to the
     * spinner, and 2 appends the partners of country id to the grid. Any other value requests the
     * country endpoint, but neither branch of onResponse handles the reply.
     */
    public void loadPartners(String id,int load){
        String url="roaming/partner/get-country";
        if(load==2){
            url=androidx.compose.foundation.layout.b_2.concat("roaming/partner/get-partner/", id);
        }
        // Each partner request takes a fresh number and captures it, while country requests reuse
        // the current value and are not checked. Example: choosing country A gives call 1 and then
        // country B gives call 2, so if A's reply arrives after B's it sees 1 != 2 and is dropped.
        final int call=load==2?++partnerCall:partnerCall;

        // Hidden again in both callbacks. A stale partner reply returns before hiding it and
        // leaves that to the current request.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        ApiRequest.GetRequestBuilder request = new ApiRequest.GetRequestBuilder(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url));
        // getUserToken returns the stored token prefixed with "Bearer ".
        request.addHeader("Authorization", ServerActivity.getUserToken(RoamingTarrifs.this));
        request.addHeader("Content-Type", "application/json");
        request.priority = Priority.LOW;
        ApiRequest controller = new ApiRequest(request);

        controller.getArray(new ArrayResponseListener() {
            @Override
            public void onError(ANError anError) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                anError.getMessage();
                anError.getErrorCode();
                anError.getResponse();
                // Code 0 is the networking library's value for a failure with no server response.
                // Only errors that carry an HTTP status reach ErrorResponses.log.
                if (anError.getErrorCode() != 0) {
                    // received error from server
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }

            @Override
            public void onResponse(JSONArray array) {
                // A partner response for an earlier selection is dropped.
                if(load==2&&call!=partnerCall){
                    return;
                }
                findViewById(R.id.progress).setVisibility(View.GONE);
                array.toString();
                if(load==2){
                    try {
                        // Each item needs operatorName, id and icon strings. A missing one throws,
                        // which skips notifyDataSetChanged, so items added before it stay in
                        // partners without a grid refresh.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject partner = array.getJSONObject(i);
                            String name = partner.getString("operatorName");
                            String id = partner.getString("id");
                            String icon= partner.getString("icon");

                            RoamingPartnerModel model=new RoamingPartnerModel(id,name,icon);
                            partners.add(model);
                        }
                        partnerAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {}
                    return;
                }
                if(load==DEFAULT_MODE){

                    try {
                        // Countries go after the prompt row, so the first country lands at spinner
                        // position 1. A missing field stops the loop in the same way as the
                        // partner branch.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject partner = array.getJSONObject(i);
                            String name = partner.getString("countryName");
                            String id = partner.getString("id");

                            TreeNode c=new TreeNode(name,id);
                            countries.add(c);
                        }
                        countryAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {}

                }
            }

        });
    }

}
