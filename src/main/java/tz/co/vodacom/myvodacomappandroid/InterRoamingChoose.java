/*
 * Lets the user pick a continent and then a country from two spinners, and shows that country's
 * bundle categories in a grid; tapping a category opens BuyBundleDescriptionActivity. onCreate
 * puts a prompt row at index 0 of each spinner and asks loadCategories for the continent tree with
 * op 0. Picking a continent swaps in its countries; picking a country clears the grid and asks for
 * that country's categories with op 2. When the network country is not "tz", the current country's
 * categories and details are also requested at start. The categories, continents and countries
 * lists are shared by the listeners and the response handler, which change them in place and then
 * notify the matching adapter.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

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

import app.adapters2.BundleCategoryAdapter;
import app.adapters2.DropdownSpinnerAdapter;
import app.callbacks2.InterRoamingNameCallback;
import app.model3.TreeNode;
import listeners.ArrayResponseListener;
import network.ApiRequest;
import app.ui2.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class InterRoamingChoose extends AppCompatActivity {

    /**
     * Position opened automatically when a country's response leaves exactly one category in the
     * list.
     */
    public static final int DEFAULT_INDEX = 0;

    public RecyclerView categoryList;
    public Spinner  continentSpinner;
    public Spinner  countrySpinner;
    public ArrayList<BundleCategoryModel> categories;
    public ArrayList<TreeNode> continents;
    public ArrayList<TreeNode> countries;
    /**
     * Empty means no number was passed in; openCategory forwards it only when it is non-empty.
     */
    public String multipleNumber = "";
    public BundleCategoryAdapter categoryAdapter;
    public DropdownSpinnerAdapter continentAdapter;
    public DropdownSpinnerAdapter countryAdapter;
    /**
     * Key of the last country picked in the spinner; every category built from an op 2 response is
     * tagged with the value it holds when that response is handled.
     */
    public String countryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_roaming_choose);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) com.google.common.util.concurrent.a_2.b(supportActionBar, false, true, false);
        View close = toolbar.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close finishes this screen, returning to whichever screen started it.
                finish();
            }
        });

        TextView title = (TextView) toolbar.findViewById(R.id.title);
        // The "title" extra also chooses between the international and roaming endpoints in
        // loadCategories, which calls equals on it, so callers must supply it.
        title.setText(getIntent().getStringExtra("title"));

        if (getIntent().hasExtra("multipleNumber")) multipleNumber = getIntent().getExtras().getString("multipleNumber","");

        continentSpinner = findViewById(R.id.continent);
        countrySpinner = findViewById(R.id.country);

        continents = new ArrayList<TreeNode>();
        countries = new ArrayList<TreeNode>();
        // The prompt rows keep index 0 in both lists, and both listeners act only for positions
        // above 0, so selecting a prompt changes nothing.
        continents.add(new TreeNode(getString(R.string.select_continent), ""));
        countries.add(new TreeNode(getString(R.string.select_countries), ""));

        continentAdapter = new DropdownSpinnerAdapter(this, R.layout.spiner_dropdown_item, continents);
        continentSpinner.setAdapter(continentAdapter);

        countryAdapter = new DropdownSpinnerAdapter(this, R.layout.spiner_dropdown_item, countries);
        countrySpinner.setAdapter(countryAdapter);

        continentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The country list is rebuilt rather than appended to, so countries of an earlier
                // continent don't linger, and the prompt is re-added first to stay at index 0. For
                // example, choosing i = 2 shows the prompt followed by continents.get(2).children.
                if (i > 0) {
                    countries.clear();
                    countries.add(new TreeNode(getString(R.string.select_countries), ""));
                    countries.addAll(continents.get(i).children);
                    countryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // The list is cleared here because op 2 responses only append; without this,
                    // the previous country's categories would mix with the new ones.
                    categories.clear();
                    categoryAdapter.notifyDataSetChanged();
                    // The node's data becomes the country code at the end of the request path, and
                    // its key becomes the countryId stamped on the resulting categories.
                    loadCategories(countries.get(i).data, 2);
                    countryId = countries.get(i).key;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        categories = new ArrayList<BundleCategoryModel>();
        categoryList = findViewById(R.id.list);
        categoryList.setLayoutManager(new GridLayoutManager(this, 3));
        categoryAdapter = new BundleCategoryAdapter(this, categories);
        categoryList.setAdapter(categoryAdapter);
        categoryAdapter.itemClickListener = new BundleCategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openCategory(position);
            }
        };
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkCountryIso gives the lowercase ISO code of the registered network, hence the
        // comparison with "tz" and the upper-casing for the server paths below.
        String countryCodeValue = tm.getNetworkCountryIso();

        // The continent tree is requested whatever the network country is.
        loadCategories("", 0);
        // Outside Tanzania, also load the categories and country details of the current network
        if (!countryCodeValue.equals("tz")) {
            loadCategories(countryCodeValue.toUpperCase(), 2);
            // With the code "ke", for example, both this path and the category request end in
            // "KE".
            String url = androidx.compose.foundation.layout.b_2.concat("bundle/base_center/countries/", countryCodeValue.toUpperCase());
            String fullUrl = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url);
            ApiRequest.GetBuilder builder = new ApiRequest.GetBuilder<>(fullUrl);
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            // This country-details request is sent at high priority, while every category and
            // continent load uses low priority.
            builder.priority = Priority.HIGH;
            // The reply goes to InterRoamingNameCallback, which is handed this activity.
            new ApiRequest<>(builder).execute(new InterRoamingNameCallback(this));
        }
    }

    // op 0 loads the continents with their countries, op 2 loads the bundle categories of a country
    public void loadCategories(final String countryCodeValue, final int op) {
        // The path depends on the title and op. With the international title and op 0 it ends in
        // "get_categories_international/location"; with another title, op 2 and code "KE" it ends
        // in "get_categories_roaming_v2/KE". A request with any other op uses the op 0 path, but
        // its response matches neither branch below and is dropped.
        String url = "bundle/base_center/checkpoint/" + (getIntent().getStringExtra("title").equals(getString(R.string.international)) ? "get_categories_international/location" : "get_categories_roaming/location");
        if (op == 2) url = "bundle/base_center/checkpoint/" + (getIntent().getStringExtra("title").equals(getString(R.string.international)) ? "get_categories_international/" : "get_categories_roaming_v2/") + countryCodeValue;

        // The progress view shown here is hidden again by both onResponse and onError.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        String fullUrl = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url);
        ApiRequest.GetBuilder builder = new ApiRequest.GetBuilder<>(fullUrl);
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray result) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                result.toString();

                if (op == 2) {
                    try {
                        // Each array item becomes one BundleCategoryModel, with its validity
                        // entries and payment names. Items are appended to categories in server
                        // order.
                        for(int index=0;index < result.length();index++) {
                            JSONObject item = result.getJSONObject(index);
                            String cId = item.getString("categoryId");
                            // Names are looked up by the upper-cased language preference, which
                            // defaults to "SW". A missing key throws JSONException and stops the
                            // loop. Categories added before that stay in the list, and the adapter
                            // is notified either way.
                            String name = item.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(InterRoamingChoose.this,"language","sw").toUpperCase());
                            String logo = item.getString("icon");
                            JSONArray validity = item.getJSONArray("validity");
                            JSONArray payment = item.getJSONArray("payment");
                            boolean buyForFriend = item.getBoolean("buyForAFriend");
                            ArrayList<BundleValidityModel> validities = new ArrayList<BundleValidityModel>();
                            ArrayList<PaymentModel> paymentModels = new ArrayList<PaymentModel>();
                            for(int index2=0;index2 < validity.length();index2++) {
                                JSONObject jsonObject = validity.getJSONObject(index2);
                                String key = jsonObject.getString("validtyId");
                                String vname = jsonObject.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(InterRoamingChoose.this,"language","sw").toUpperCase());
                                validities.add(new BundleValidityModel(vname, key));
                            }

                            for(int index2=0;index2 < payment.length();index2++) {
                                JSONObject jsonObject = payment.getJSONObject(index2);
                                String key = jsonObject.getString("name");
                                // Only each payment's name is kept; its second value is always 0.
                                paymentModels.add(new PaymentModel(key,0));
                            }

                            BundleCategoryModel category = new BundleCategoryModel(cId, name, logo, validities, paymentModels);
                            category.setBuy_for_friend(buyForFriend);
                            // For the start-up load outside Tanzania, no country has been picked
                            // yet, so this tags the categories with null.
                            category.setCountry_id(countryId);
                            categories.add(category);
                        }

                        // With exactly one category, it opens straight away. The count includes
                        // anything still left in the list from an earlier op 2 response that was
                        // not cleared.
                        if (categories.size() == 1) openCategory(DEFAULT_INDEX);
                        categoryAdapter.notifyDataSetChanged();
                    } catch (JSONException ignored) {
                        categoryAdapter.notifyDataSetChanged();
                    }
                } else if (op == 0) {
                    try {
                        for(int index=0;index < result.length();index++) {
                            JSONObject item = result.getJSONObject(index);
                            String name = item.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(InterRoamingChoose.this,"language","sw").toUpperCase());
                            JSONArray countriesArray = item.getJSONArray("countries");
                            ArrayList<TreeNode> children = new ArrayList<TreeNode>();
                            for(int index2=0;index2 < countriesArray.length();index2++) {
                                JSONObject jsonObject = countriesArray.getJSONObject(index2);
                                String cname = jsonObject.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(InterRoamingChoose.this,"language","sw").toUpperCase());
                                children.add(new TreeNode(cname, jsonObject.getString("id"), jsonObject.getString("code")));
                            }

                            // Continent nodes get the fixed values "0" and "TZ"; the listeners
                            // here read only their names and children.
                            TreeNode treeNode = new TreeNode(name, "0" , "TZ");
                            treeNode.children = children;
                            continents.add(treeNode);
                        }

                        continentAdapter.notifyDataSetChanged();
                        // A size of 2 means the prompt plus a single continent. Its countries are
                        // put into the country spinner at once, so the user can pick a country
                        // without choosing the continent first.
                        if (continents.size() == 2) {
                            countries.clear();
                            countries.add(new TreeNode(getString(R.string.select_countries), ""));
                            countries.addAll(continents.get(1).children);
                            countryAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException ignored) {
                        // The spinner is still notified, so continents parsed before the bad item
                        // are shown.
                        continentAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(ANError anError) {
                findViewById(R.id.progress).setVisibility(View.GONE);

                anError.getMessage();
                anError.getErrorCode();
                String.valueOf(anError.getResponse());
                // Only errors with a non-zero code reach ErrorResponses.log; code 0 only reads the
                // error detail.
                if (anError.getErrorCode() != 0) {
                    if (anError.getErrorCode() == 401) {

                    } else anError.getErrorCode();
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }

    /**
     * position indexes categories, the list the grid adapter shows; this is called by a tap and by
     * the single-category auto-open.
     */
    public final void openCategory(int position) {
        Intent intent = new Intent(this, BuyBundleDescriptionActivity.class);
        intent.putExtra("category", categories.get(position));
        // The condition holds whenever multipleNumber is non-empty.
        if (!multipleNumber.equals("") || !multipleNumber.isEmpty()) intent.putExtra("multipleNumber", multipleNumber);
        startActivity(intent);
    }
}
