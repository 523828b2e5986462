/*
 * Shows the countries of every continent as one flat grid, followed by a final "Dial Codes" entry,
 * and routes a country's bundle categories to the next screen. onCreate requests the country tree
 * with op 0. An op 2 load replaces categories with one country's list, and openNextScreen then
 * goes straight to BuyBundleDescriptionActivity when there is exactly one category, and otherwise
 * to InternationalCategoryChoose with the whole list. The grid adapter's listener holds this
 * activity, and both the close button and Back start HomePageActivity instead of finishing.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

import app.adapters2.ContinentAdapter;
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

public class InternationalChoose extends AppCompatActivity {

    public RecyclerView continentList;
    public ContinentAdapter adapter;
    /**
     * Holds one TreeNode per country, plus the Dial Codes entry; no continent entries are stored
     * here.
     */
    public ArrayList<TreeNode> continents;
    public String multipleNumber = "";
    /**
     * Public and not assigned in this class; categories from op 2 are tagged with whatever it
     * holds when the response is handled.
     */
    public String countryId;
    /**
     * Filled by op 2 responses and passed on by openNextScreen.
     */
    public ArrayList<BundleCategoryModel> categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_choose);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) com.google.common.util.concurrent.a_2.b(supportActionBar, false, true, false);
        View close = toolbar.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homePage = new Intent(InternationalChoose.this, HomePageActivity.class);
                InternationalChoose.this.startActivity(homePage);
            }
        });

        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));

        if (getIntent().hasExtra("multipleNumber")) multipleNumber = getIntent().getExtras().getString("multipleNumber","");

        continents = new ArrayList<TreeNode>();
        categories = new ArrayList<BundleCategoryModel>();
        continentList = findViewById(R.id.list);
        continentList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ContinentAdapter(this, continents);
        continentList.setAdapter(adapter);
        // The adapter's listener is an anonymous subclass that holds this activity.
        adapter.itemClickListener = new ContinentClickListener(this) {};

        // Only the country list is requested at start.
        loadCategories("", 0);
    }

    // op 0 loads the country list, op 2 loads the bundle categories of a country
    public void loadCategories(final String countryCodeValue, final int op) {
        String url = "bundle/base_center/checkpoint/" + (getIntent().getStringExtra("title").equals(getString(R.string.international)) ? "get_categories_international/location" : "get_categories_roaming/location");
        // Unlike the roaming path for op 0, the op 2 roaming path has no version suffix. For
        // example, with code "KE" it ends in "get_categories_roaming/KE", and with the
        // international title in "get_categories_international/KE".
        if (op == 2) url = "bundle/base_center/checkpoint/" + (getIntent().getStringExtra("title").equals(getString(R.string.international)) ? "get_categories_international/" : "get_categories_roaming/") + countryCodeValue;

        String.valueOf(op);
        // The progress view is hidden again by both onResponse and onError.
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
                    // Clearing first makes each response replace the list. A JSONException leaves
                    // the items parsed so far and skips openNextScreen.
                    categories.clear();
                    try {
                        for(int index=0;index < result.length();index++) {
                            JSONObject item = result.getJSONObject(index);
                            String cId = item.getString("categoryId");
                            String name = item.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(InternationalChoose.this,"language","sw").toUpperCase());
                            String logo = item.getString("icon");
                            JSONArray validity = item.getJSONArray("validity");
                            JSONArray payment = item.getJSONArray("payment");
                            boolean buyForFriend = item.getBoolean("buyForAFriend");
                            ArrayList<BundleValidityModel> validities = new ArrayList<BundleValidityModel>();
                            ArrayList<PaymentModel> paymentModels = new ArrayList<PaymentModel>();
                            for(int index2=0;index2 < validity.length();index2++) {
                                JSONObject jsonObject = validity.getJSONObject(index2);
                                String key = jsonObject.getString("validtyId");
                                String vname = jsonObject.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(InternationalChoose.this,"language","sw").toUpperCase());
                                validities.add(new BundleValidityModel(vname, key));
                            }

                            for(int index2=0;index2 < payment.length();index2++) {
                                JSONObject jsonObject = payment.getJSONObject(index2);
                                String key = jsonObject.getString("name");
                                paymentModels.add(new PaymentModel(key,0));
                            }
                            BundleCategoryModel category = new BundleCategoryModel(cId, name, logo, validities, paymentModels);
                            category.setBuy_for_friend(buyForFriend);
                            category.setCountry_id(countryId);
                            categories.add(category);
                        }
                        // With one category, the description screen opens for it. With zero or
                        // several, InternationalCategoryChoose opens, even with an empty list.
                        openNextScreen();
                        adapter.notifyDataSetChanged();
                    } catch (JSONException ignored) {

                    }
                } else if (op == 0) {
                    try {
                        for(int index=0;index < result.length();index++) {
                            JSONObject item = result.getJSONObject(index);
                            item.toString();
                            // The continent name is looked up and then dropped, but a missing
                            // language key still throws and ends the whole parse.
                            item.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(InternationalChoose.this,"language","sw").toUpperCase());
                            JSONArray countries = item.getJSONArray("countries");
                            for(int index2=0;index2 < countries.length();index2++) {
                                JSONObject jsonObject = countries.getJSONObject(index2);
                                String key = jsonObject.getString("id");
                                String cname = jsonObject.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(InternationalChoose.this,"language","sw").toUpperCase());
                                // Each country becomes a grid entry holding its localized name and
                                // its id; its code is not kept.
                                continents.add(new TreeNode(cname, jsonObject.getString("id")));
                            }
                        }
                        // Added after every country, so it is always the last entry, with the key
                        // "dial-codes". If parsing throws, it is not added and the grid is not
                        // notified.
                        continents.add(new TreeNode("Dial Codes", "dial-codes"));
                        adapter.notifyDataSetChanged();
                    } catch (JSONException ignored) {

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

    public final void openNextScreen() {
        Intent intent = new Intent(this, BuyBundleDescriptionActivity.class);
        // The description intent built above is used only for a single category; otherwise it is
        // replaced by the chooser intent carrying the whole list.
        if (categories.size() == 1) {
            intent.putExtra("category", categories.get(0));
        } else {
            intent = new Intent(this, InternationalCategoryChoose.class);
            intent.putExtra("categories",categories);
        }

        // The number is forwarded only when it is non-empty.
        if (!multipleNumber.equals("") || !multipleNumber.isEmpty()) intent.putExtra("multipleNumber", multipleNumber);
        startActivity(intent);
    }


    /**
     * Other keys go to the default handling. A Back press opens
     * the home page.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = null;
            // Back leaves this screen on the stack and starts the home page on top of it.
            intent = new Intent(InternationalChoose.this, HomePageActivity.class);
            InternationalChoose.this.startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** The adapter's listener: the adapter reaches this screen through it. */
    public static class ContinentClickListener implements ContinentAdapter.ItemClickListener {
        /**
         * The activity the adapter's clicks are routed to.
         */
        public final InternationalChoose outer;

        public ContinentClickListener(InternationalChoose activity) {
            this.outer = activity;
        }
    }
}
