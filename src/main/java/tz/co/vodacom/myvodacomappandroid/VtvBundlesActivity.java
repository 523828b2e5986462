/*
 * Lists the bundles of one category, given as the "category" intent extra, for the validity the
 * user picks, and buys the chosen one. onCreate builds the validity row from the category, selects
 * and loads the first validity, and wires the bundle grid, purchase and back buttons. Each
 * validity tap clears the bundle list, reloads it through loadBundles and hides the purchase
 * button; a request counter lets only the latest load's reply touch the screen. A purchase builds
 * a POST carrying the code of the bundle at selectedIndex and hands its JSON object reply to
 * VtvBundlesPurchaseCallback.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.VtvBundlesPurchaseCallback;

import app.adapters2.ValidityAdapter;
import app.adapters2.VtvSelmeTor;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class VtvBundlesActivity extends AppCompatActivity {
    public RecyclerView bundlesList, validityList;
    public VtvSelmeTor bundlesAdapter;
    /**
     * Shared with bundlesAdapter; loadBundles only appends to it, and the validity tap handler
     * clears it before a reload.
     */
    public ArrayList<BundleModel> bundles;
    /**
     * Read from the intent in onCreate; its validity list drives the validity row, and its id and
     * country id build the load path.
     */
    public BundleCategoryModel category;
    /**
     * -1 means no bundle is chosen; the purchase handler acts only at 0 or more and reads bundles
     * at this index.
     */
    public int selectedIndex = -1;
    /**
     * JSON keys used when parsing a bundle; language_key also names the preference holding the
     * user's language.
     */
    public String language_key = "language";
    public String description_key = "description";
    public String price_key = "price";

    public ValidityAdapter validityAdapter;

    public TextView selectedBundleText;

    /**
     * Incremented by every loadBundles call; a reply is applied only if it carries the latest
     * number.
     */
    private int loadRequestCount;

    public void loadBundles(String validity_id) {
        // Example: tapping validities A then B gives requests 1 and 2; if A's reply arrives last,
        // 1 != 2 and it is dropped, so A's bundles never mix into B's list.
        final int requestNumber = ++loadRequestCount;
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);

        // Path is category id then validity id, e.g. category 5 and validity 7 give
        // get_categories/5/7.
        String url = "bundle/base_center/checkpoint/get_categories/" + category.getId() + "/" + validity_id;
        // With a country id, that id is appended after the validity id as a further segment.
        if (category.getCountry_id() != null) {
            url = r.builderOf("bundle/base_center/checkpoint/get_categories/").append(category.getId()).append("/").append(validity_id)
                    .append("/").append(category.getCountry_id()).toString();
        }
        ANRequest.GetRequestBuilder endpoint = new ANRequest.GetRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url));
        endpoint.addHeaders("Authorization", ServerActivity.getUserToken(this));
        endpoint.addHeaders("Content-Type", "application/json");
        endpoint.priority = Priority.LOW;

        ANRequest request = new ANRequest<>(endpoint);
        request.getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onError(ANError errorResponse) {
                // Stale failures are ignored too, so an old error cannot hide the newer load's
                // progress.
                if (requestNumber != loadRequestCount) {
                    return;
                }
                findViewById(R.id.progress).setVisibility(View.GONE);
                // A failure shows the same status view that an empty result shows.
                findViewById(R.id.status).setVisibility(View.VISIBLE);

                if (errorResponse.getErrorCode() != 0 && errorResponse.getErrorCode() != 401) {
                    errorResponse.getErrorCode();
                }
            }

            @Override
            public void onResponse(JSONArray response) {
                if (requestNumber != loadRequestCount) {
                    return;
                }
                findViewById(R.id.progress).setVisibility(View.GONE);
                response.toString();
                try {
                    for (int index = 0; index < response.length(); index++) {
                        JSONObject item = response.getJSONObject(index);
                        String.valueOf(item);
                        // Title comes from description.language under the stored language code
                        // upper-cased, defaulting to "sw"; e.g. a stored "en" reads
                        // description.language.EN.
                        String title = item.getJSONObject(description_key).getJSONObject(language_key).getString(AppUtils.getPreference(VtvBundlesActivity.this, language_key, "sw").toUpperCase());
                        // The base price is read from price.base.price.
                        String price = item.getJSONObject(price_key).getJSONObject("base").getString(price_key);
                        // The special price replaces the base price only when "published" is true.
                        // A missing "special" object keeps the base price.
                        JSONObject special = item.getJSONObject(price_key).optJSONObject("special");
                        if (special != null && special.optBoolean("published")) {
                            price = special.getString(price_key);
                        }

                        // subscriptionId becomes the code posted on purchase; buyForAFriend is
                        // required, so an item without it throws.
                        String code = item.getString("subscriptionId");
                        boolean isBuyForFriend = item.getBoolean("buyForAFriend");

                        bundles.add(new BundleModel(title, price, code, isBuyForFriend));
                    }
                    // The status view is shown on an empty result and is hidden again when the
                    // next load starts.
                    if (bundles.size() == 0) {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }
                    bundlesAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    if (bundles.size() == 0) {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }
                    bundlesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtv_bundles);

        selectedBundleText = findViewById(R.id.text_view_selected_bundle);

        Intent intent = getIntent();
        if (intent.hasExtra("category")) {
            this.category = (BundleCategoryModel) intent.getSerializableExtra("category");
        }
        if (this.category != null) {
            selectedBundleText.setText(this.category.getTitle());
        }
        bundles = new ArrayList<>();
        bundlesList = findViewById(R.id.bundles);
        validityList = findViewById(R.id.validities);

        bundlesList.setLayoutManager(
                new GridLayoutManager(this, 2)
        );
        bundlesAdapter = new VtvSelmeTor(this, bundles);
        bundlesList.setAdapter(bundlesAdapter);
        bundlesAdapter.clickListener = new BundleClickHandler(this);

        findViewById(R.id.buy_me_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex > -1) {
                    String category_name = category.getTitle();
                    // Line breaks are stripped from the title, e.g. "Daily\nPack" becomes
                    // "DailyPack".
                    String bundle_name = bundles.get(selectedIndex).getTitle().replace("\n", "").replace("\r", "");
                    String code = bundles.get(selectedIndex).getCode();

                    String urlWithParams = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "bundle/base_center/buy-vtv-bundle");
                    ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(urlWithParams);

                    // Only the bundle code goes in the JSON body, under "bundle-code".
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("bundle-code", code);
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                    payload.toString();

                    request.addHeaders("Authorization", ServerActivity.getUserToken(VtvBundlesActivity.this));
                    request.addHeaders("Content-Type", "application/json");
                    request.priority = Priority.LOW;

                    // Progress shows before the request is sent; the purchase callback gets this
                    // activity.
                    findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    a7.s_2.a(request, payload, request).getAsJSONObject(new VtvBundlesPurchaseCallback(VtvBundlesActivity.this));


                }
            }
        });

        category.getValidity().toString();
        // The adapter is built over the category's validity list, whose selected flags the tap
        // handler changes in place.
        validityAdapter = new ValidityAdapter(this, category.getValidity());
        validityList.setLayoutManager(
                new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        );
        validityList.setAdapter(validityAdapter);
        validityAdapter.itemListener = new ValidityAdapter.ValidityItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                //set all to false
                for (int index = 0; index < category.getValidity().size(); index++) {
                    category.getValidity().get(index).setSelected(false);
                    if (position == index) {
                        category.getValidity().get(position).setSelected(true);
                    }
                }
                validityAdapter.notifyDataSetChanged();
                // loadBundles only sends the request; its reply is handled later on the main
                // thread, so the clear below still empties the list before the new bundles are
                // added.
                loadBundles(category.getValidity().get(position).getId());
                bundles.clear();
                bundlesAdapter.notifyDataSetChanged();
                // Brings the next validity into view; skipped for the last one, e.g. with 3
                // validities a tap on index 2 does not scroll.
                if ((position + 1) < category.getValidity().size()) {
                    validityList.scrollToPosition(position + 1);//scroll
                }
                //hide purchase button
                findViewById(R.id.buy_me_process).setVisibility(View.GONE);
            }
        };

        // The first validity is selected and loaded on open; an empty validity list loads nothing
        // and leaves the grid empty.
        if (category.getValidity().size() > 0) {
            if (category != null) {
                category.getValidity().get(0).setSelected(true);
                loadBundles(category.getValidity().get(0).getId());
                validityAdapter.notifyDataSetChanged();
            }
        }

        findViewById(R.id.image_view_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VtvBundlesActivity.this.finish();
            }
        });
    }

    /** The bundle list's listener: VtvSelmeTor marks the tapped bundle on the screen it holds. */
    public static class BundleClickHandler implements VtvSelmeTor.BundleClickListener {
        public final VtvBundlesActivity activity;

        public BundleClickHandler(VtvBundlesActivity activity) {
            this.activity = activity;
        }
    }
}
