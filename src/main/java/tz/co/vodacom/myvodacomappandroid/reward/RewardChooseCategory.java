/*
 * Shows reward bundle categories in a three-column grid and routes the user's choice onward. The
 * top level fetches its list from get_reward_categories through RewardCategoryCallback, while a
 * nested level gets its list from the "categories" extra. International and roaming categories
 * open InterRoamingChoose. A category with sub-categories opens another instance of this screen,
 * and a plain category opens RewardChooseBundle. The last two are started for request 234, and
 * their result is passed back up with setResult, so each level closes in turn until the bundle
 * choice reaches RewardBundleActivity.
 */
package tz.co.vodacom.myvodacomappandroid.reward;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.BundleCategoryAdapter;

import app.reward.callbacks.RewardCategoryCallback;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.InterRoamingChoose;
import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.SearchResult;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class RewardChooseCategory extends AppCompatActivity {

    public RecyclerView categoryList, repurchaseList;
    public ImageButton closeButton;
    public ArrayList<BundleCategoryModel> categories;
    public BundleCategoryAdapter categoryAdapter;

    /**
     * Request code 0 is read in onActivityResult as a speech recognition result.
     */
    public static final int defaultRequestCode = 0;

    /**
     * Turns one category object into a model, including its validities and payments. The result is
     * null for "International SMS" and for any JSONException, so callers have to expect null.
     */
    public final BundleCategoryModel parseCategory(JSONObject category) {
        try {
            String categoryId = category.getString("categoryId");
            // The English name is read for the filter whatever the app language is. A category
            // without an "EN" name therefore fails to parse completely.
            String category_en = category.getJSONObject("name").getJSONObject("language").getString("EN");

            if (category_en.equals("International SMS")) return null; // Skip the International SMS category

            String title_ = category.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(RewardChooseCategory.this, "language", "sw").toUpperCase());

            String title = title_;
            // The id is matched case-insensitively. For example, "INTERNATIONAL_DATA" lowercases
            // to "international_data", which matches, so the title becomes the localised
            // R.string.international.
            if (categoryId.toLowerCase().contains("international".toLowerCase()))
                title = getString(R.string.international);
            String icon = category.getString("icon");
            JSONArray validity = category.getJSONArray("validity");
            JSONArray payment = category.getJSONArray("payment");
            boolean buyFriend = category.getBoolean("buyForAFriend");

            ArrayList<BundleValidityModel> validities = new ArrayList<>();
            ArrayList<PaymentModel> payments = new ArrayList<>();
            for (int i = 0; i < validity.length(); i++) {
                JSONObject obj = validity.getJSONObject(i);
                // Validity names use the same uppercased language preference as the title. The
                // code for each validity is read from "validtyId".
                String validity_ = obj.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(RewardChooseCategory.this, "language", "sw").toUpperCase());
                String validityCode = obj.getString("validtyId");

                validities.add(new BundleValidityModel(validity_, validityCode));
            }

            for (int i = 0; i < payment.length(); i++) {
                JSONObject obj = payment.getJSONObject(i);

                String payment_ = obj.getString("name");
                // Payments parsed here carry icon 0, meaning they have no icon resource.
                int icon_ = 0;

                payments.add(new PaymentModel(payment_, icon_));
            }

            BundleCategoryModel categoryModel = new BundleCategoryModel(categoryId, title, icon, validities, payments);
            categoryModel.setBuy_for_friend(buyFriend);
            return categoryModel;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The first recognised phrase is opened as a search in SearchResult.
        if (requestCode == defaultRequestCode && resultCode == RESULT_OK) {

            // Speech recognition result
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            startActivity(new Intent(RewardChooseCategory.this, SearchResult.class).putExtra("search_text", matches.get(0)));

        }
        else if (requestCode == 234 && resultCode == RESULT_OK) {
            // A bundle chosen in a child screen is passed up unchanged, and this screen then
            // closes. Example: top level, then sub-level, then RewardChooseBundle. The bundle
            // result reaches the sub-level, which forwards it to the top level, which forwards it
            // to RewardBundleActivity as request 233.
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_choose_category);

        closeButton = (ImageButton) findViewById(R.id.text_view_buy_bundle_go_close);
        LinearLayout body = (LinearLayout) findViewById(R.id.previous_body);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The extra marks a nested level. Its list is already known, so the progress view is
        // hidden and no fetch is made.
        if (getIntent().hasExtra("categories")) {
            categories = (ArrayList<BundleCategoryModel>) getIntent().getSerializableExtra("categories");
            findViewById(R.id.progress).setVisibility(View.GONE);
        } else {
            categories = new ArrayList<>();
        }

        categoryList = (RecyclerView) findViewById(R.id.list);
        repurchaseList = (RecyclerView) findViewById(R.id.repurchase);

        categoryList.setLayoutManager(new GridLayoutManager(this, 3));
        categoryAdapter = new BundleCategoryAdapter(this, categories);
        categoryList.setAdapter(categoryAdapter);

        repurchaseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        categoryAdapter.itemClickListener = new BundleCategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The checks run in order: an id containing "international", an id containing
                // "roaming", then sub-categories, then a plain category. The first two start their
                // screen without asking for a result, so no bundle comes back along that path.
                if (categories.get(position).getId().toLowerCase().contains("international".toLowerCase())) {
                    MyVodacom.logEvent("International", "International");
                    Intent intent = new Intent(RewardChooseCategory.this, InterRoamingChoose.class);
                    intent.putExtra("title", getString(R.string.international));
                    startActivity(intent);


                } else if (categories.get(position).getId().toLowerCase().contains("roaming".toLowerCase())) {
                    MyVodacom.logEvent("RoamingMore", "Roaming More");
                    Intent intent = new Intent(RewardChooseCategory.this, InterRoamingChoose.class);
                    intent.putExtra("title", getString(R.string.roaming));
                    startActivity(intent);


                } else if (categories.get(position).getCategories() != null) {

                    // Sub-categories open a new copy of this screen with them as its extra,
                    // started with request code 234 so a chosen bundle is passed back up.
                    MyVodacom.logEvent("voda_njiwa_super_category", "Voda Njiwa Super Category");
                    // The nested level receives the sub-category list and is started for 234, so
                    // its forwarded result lands in onActivityResult here.
                    Intent intent = new Intent(RewardChooseCategory.this, RewardChooseCategory.class);
                    intent.putExtra("categories", categories.get(position).getCategories());
                    startActivityForResult(intent, 234);

                } else {
                    MyVodacom.logEvent("voda_njiwa_category", "Voda Njiwa Category");
                    Intent intent = new Intent(RewardChooseCategory.this, RewardChooseBundle.class);
                    intent.putExtra("category", categories.get(position));
                    startActivityForResult(intent, 234);
                }

            }
        };


        // Only the top level fetches. RewardCategoryCallback receives this activity and 0.
        if (!getIntent().hasExtra("categories")) {
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "bundle/base_center/checkpoint/get_reward_categories");

            ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder<>(url);
            builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            builder.addHeaders("Content-Type", "application/json");
            builder.priority = Priority.LOW;
            new ApiRequest<>(builder).getAsJsonArray(new RewardCategoryCallback(this, 0));
        }
    }
}
