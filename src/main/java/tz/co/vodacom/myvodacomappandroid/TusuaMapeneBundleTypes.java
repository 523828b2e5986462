/*
 * Shows bundle categories in a two-column grid and opens the matching screen when one is tapped.
 * The list is empty at first and shared with the adapter; the category request is sent at the end
 * of onCreate, and its callback is handed this activity. A tap is routed by checks tried in a
 * fixed order: the id is checked for "international" and then "roaming", then nested categories, a
 * page flag or an iPoint value are tried, and anything else falls back to a description screen.
 * Most branches also log an analytics event.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.adapters2.BundleCategoryAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.core.util.RequestUrls;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.callbacks2.BundleCategoriesCallback;

import requests.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;

import app.ui2.AppUtils;

public class TusuaMapeneBundleTypes extends AppCompatActivity {

    /**
     * The same list object is passed to the adapter, so it must be filled in place, not replaced,
     * for the grid to show it.
     */
    public ArrayList<BundleCategoryModel> categories;

    public BundleCategoryAdapter categoryAdapter;

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tusua_mapene_bundle_types);

        categories = new ArrayList<>();

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        categoryAdapter = new BundleCategoryAdapter(this, categories);
        recyclerView.setAdapter(categoryAdapter);

        categoryAdapter.itemClickListener = new BundleCategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id match is a case-insensitive substring test. An id such as
                // "Intl_International_Pack" goes to the international screen, and an id containing
                // both words is treated as international because that check comes first.
                if (categories.get(position).getId().toLowerCase().contains("international".toLowerCase())) {
                    MyVodacom.logEvent("International", "International");
                    Intent intent = new Intent(TusuaMapeneBundleTypes.this, InternationalChoose.class);
                    intent.putExtra("title", getString(R.string.international));
                    startActivity(intent);
                } else if (categories.get(position).getId().toLowerCase().contains("roaming".toLowerCase())) {
                    MyVodacom.logEvent("RoamingMore", "Roaming More");
                    Intent intent = new Intent(TusuaMapeneBundleTypes.this, InterRoamingChoose.class);
                    intent.putExtra("title", getString(R.string.roaming));
                    startActivity(intent);
                } else if (categories.get(position).getCategories() != null) {
                    MyVodacom.logEvent("bundle_super_category", r.builderOf("Bundle Super Category - ").append(categories.get(position).getTitle()).toString());
                    Intent intent = new Intent(TusuaMapeneBundleTypes.this, BuyBundleActivity.class);
                    intent.putExtra("categories", categories.get(position).getCategories());
                    startActivity(intent);

                } else if (categories.get(position).isPage()) {
                    AppUtils.openShortcut(TusuaMapeneBundleTypes.this, categories.get(position).getId());

                } else if (categories.get(position).getiPoint() != null) {

                    Intent intent = new Intent(TusuaMapeneBundleTypes.this, J4UMoreInformationActivity.class);
                    intent.putExtra("category", AppUtils.toJ4UBundleCategory(TusuaMapeneBundleTypes.this, categories.get(position)));
                    startActivity(intent);
                } else {
                    MyVodacom.logEvent("bundle_category", r.builderOf("Bundle Category - ").append(categories.get(position).getTitle()).toString());
                    Intent intent = new Intent(TusuaMapeneBundleTypes.this, BuyBundleDescriptionActivity.class);
                    intent.putExtra("category", categories.get(position));
                    startActivity(intent);
                }
            }
        };

        // Made visible before the request is sent; nothing else in this class hides it.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        // The request carries the stored user token and uses low priority.
        String url = RequestUrls.onBaseUrl(new StringBuilder(), "bundle/base_center/checkpoint/get_categories/v/5");
        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder<>(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        ApiRequest request = new ApiRequest<>(builder);
        request.getArray(new BundleCategoriesCallback(TusuaMapeneBundleTypes.this));


    }
}
