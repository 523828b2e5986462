/*
 * Lets the user pick a continent and then a country from two spinners, and shows that country's
 * roaming partners in a two-column grid. On create it requests the location tree (type 0), which
 * appends one TreeNode per continent, with its countries as children, after a prompt placeholder
 * at index 0. Choosing a continent refills the country list from that node's children and clears
 * the grid. Choosing a country clears the grid and requests partners (type 2) for that country's
 * key. The partnerCall counter ties each partner response to the selection that started it.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;

import app.adapters2.DropdownSpinnerAdapter;
import app.adapters2.RoamingPartnerAdapter;

import app.model3.TreeNode;

import network.ApiRequest;

import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.models.RoamingPartnerModel;

public class RoamingPartners extends AppCompatActivity {
    public ArrayList<RoamingPartnerModel> partners;
    public RecyclerView recyclerView;
    public RoamingPartnerAdapter partnerAdapter;
    public static final int
            defaultType = 0;

    public Spinner continentSpinner, countrySpinner;
    /**
     * Both lists back their spinner adapters and are edited in place, then the adapter is
     * notified. Index 0 of each list is always the prompt node with an empty key.
     */
    public ArrayList<TreeNode> continents, countries;
    public DropdownSpinnerAdapter continentAdapter, countryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_roaming_choose);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            com.google.common.util.concurrent.a_2.b(supportActionBar,false,true,false);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        continentSpinner = findViewById(R.id.continent);
        countrySpinner = findViewById(R.id.country);

        continents = new ArrayList<>();
        countries = new ArrayList<>();

        // The placeholders are added before any data arrives, so each spinner shows its prompt
        // while the tree is loading.
        continents.add(new TreeNode(getString(R.string.select_continent),""));
        countries.add(new TreeNode(getString(R.string.select_countries),""));

        continentAdapter = new DropdownSpinnerAdapter(RoamingPartners.this, R.layout.spiner_dropdown_item, continents);
        continentSpinner.setAdapter(continentAdapter);

        countryAdapter = new DropdownSpinnerAdapter(RoamingPartners.this, R.layout.spiner_dropdown_item, countries);
        countrySpinner.setAdapter(countryAdapter);

        continentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the prompt, so selecting it leaves the country list and the grid
                // as they are. Before the tree loads, the prompt is the only continent entry.
                if(position>0){
                    countries.clear();
                    countries.add(new TreeNode(getString(R.string.select_countries),""));
                    // The children come from the TreeNodes built in the type 0 response handler,
                    // one per country with the country id as its key.
                    countries.addAll(continents.get(position).children);
                    countryAdapter.notifyDataSetChanged();
                    // Resetting the country spinner to the placeholder does not start a partner
                    // load, because the country listener ignores position 0.
                    countrySpinner.setSelection(0);
                    // The grid is cleared because its partners belong to a country of the
                    // previously selected continent.
                    partners.clear();
                    partnerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position>0) {
                    // The grid is emptied before the request so that the type 2 response, which
                    // appends to partners, starts from an empty list.
                    partners.clear();
                    partnerAdapter.notifyDataSetChanged();
                    // The key is the country id read from the location JSON.
                    loadPartners(countries.get(position).key, 2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        partners = new ArrayList<>();


        recyclerView = findViewById(R.id.list);
        // Partners are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        partnerAdapter = new RoamingPartnerAdapter(this, partners);
        recyclerView.setAdapter(partnerAdapter);
        partnerAdapter.listener = new RoamingPartnerAdapter.RoamingPartnerClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        };

        // Type 0 ignores the id, so an empty string is enough. This request fills the continent
        // spinner.
        loadPartners("",0);
    }

    // Counts partner requests so only the latest country's response fills the grid.
    private int partnerCall;

    // Type 2 loads the partners of a country, type 0 the continent/country tree
    public void loadPartners(String id, int type){
        String API_URL= "";
        // Only type 2 uses the partner path, built with the country key. Every other type requests
        // the location categories path, but the response handler parses only types 2 and 0.
        if(type == 2){
            API_URL = androidx.compose.foundation.layout.b_2.concat("roaming/partner/get-partner/", id);
        }else{
            API_URL = "bundle/base_center/checkpoint/get_categories_roaming/location";
        }



        // The progress view is shown for every request and hidden by the response or error
        // callback.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        API_URL = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), API_URL);
        ApiRequest.GetRequestBuilder anGet = new ApiRequest.GetRequestBuilder(API_URL);
        // Each request carries the current user token from ServerActivity, plus a JSON content
        // type.
        anGet.addHeader("Authorization", ServerActivity.getUserToken(RoamingPartners.this));
        anGet.addHeader("Content-Type", "application/json");
        anGet.priority = Priority.LOW;

        ApiRequest request = new ApiRequest(anGet);
        int finalType = type;
        // Example: choosing country A makes call 1, and then choosing country B makes call 2. When
        // A's response arrives, call 1 no longer equals partnerCall (2), so it is skipped. Type 0
        // requests do not increment the counter.
        final int call = type == 2 ? ++partnerCall : partnerCall;
        request.fetchJsonArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray response) {
                // A partner response for an earlier selection is dropped.
                if (finalType == 2 && call != partnerCall) {
                    return;
                }
                // The progress view is hidden only for a response that is kept. After a skipped
                // stale response, the newer request's own response hides it.
                findViewById(R.id.progress).setVisibility(View.GONE);

                response.toString();

                if(finalType == 2){
                    try{
                        // Each element must have string fields id, operatorName and icon. A
                        // JSONException ends the loop and skips the adapter notification.
                        for(int i=0;i<response.length();i++){
                            JSONObject object = response.getJSONObject(i);
                            String Id = object.getString("id");
                            String name = object.getString("operatorName");
                            String logo = object.getString("icon");

                            partners.add(new RoamingPartnerModel(Id, name, logo));
                        }
                        partnerAdapter.notifyDataSetChanged();
                    }catch (JSONException e){
                        e.getMessage();
                    }
                }else if(finalType == 0){
                    try{
                        for(int i=0;i<response.length();i++){
                            JSONObject object = response.getJSONObject(i);
                            JSONObject nameObject = object.getJSONObject("name").getJSONObject("language");
                            // The language preference is uppercased to pick the key, so the
                            // default "sw" reads name.language.SW. Every continent and country
                            // name object must contain that key.
                            String name = nameObject.getString(AppUtils.getPreference(RoamingPartners.this,"language", "sw").toUpperCase());
                            JSONArray countryArr = object.getJSONArray("countries");

                            ArrayList<TreeNode> countryTree = new ArrayList<>();
                            for(int j=0;j<countryArr.length();j++){
                                JSONObject countryObj = countryArr.getJSONObject(j);
                                JSONObject countryObjName = countryObj.getJSONObject("name").getJSONObject("language");
                                String countryObjNameVal = countryObjName.getString(AppUtils.getPreference(RoamingPartners.this,"language", "sw").toUpperCase());
                                String countryObjNameID = countryObj.getString("id");

                                countryTree.add(new TreeNode(countryObjNameVal, countryObjNameID));
                            }

                            // A continent node's key is "0". Only its children's keys are used in
                            // requests.
                            TreeNode tree = new TreeNode(name,"0");
                            tree.children = countryTree;

                            // Continents are appended after the placeholder, so continent i of the
                            // response appears at spinner position i + 1.
                            continents.add(tree);
                        }

                       continentAdapter.notifyDataSetChanged();
                    }catch (JSONException e){
                        e.getMessage();
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                // Any error hides the progress view, whatever the request type. Non-zero codes are
                // passed to ErrorResponses.log, and code 0 is not logged.
                findViewById(R.id.progress).setVisibility(View.GONE);
                anError.getMessage();
                anError.getErrorCode();
                Objects.toString(anError.getResponse());
                if (anError.getErrorCode() != 0) {
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                }else{
                    anError.getErrorDetail();
                }
            }

        });
    }
}
