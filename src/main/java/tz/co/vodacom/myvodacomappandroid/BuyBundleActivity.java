/*
 * Shows a three-column grid of bundle categories and a horizontal repurchase list, and sends each
 * category tap to the screen for its kind. A category with sub-categories opens another instance
 * of this activity, with the sub-list passed as an extra. Such nested instances skip the server
 * fetch; only an instance started without that extra requests categories. A multipleNumber extra,
 * when present, is forwarded to search, voice search results, nested lists, international and
 * plain category screens. Voice search is started with request code 0, and its first recognized
 * phrase becomes the search text.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.RequestUrls;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.BundleCategoryAdapter;
import app.adapters2.RepurchaseSelmeTor;
import app.callbacks2.BuyBundleResponseListener;
import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class BuyBundleActivity extends AppCompatActivity
{

    public static final int DEFAULT_INDEX = 0;
    public ImageButton closeButton;
    public RecyclerView categoryList;
    public BundleCategoryAdapter categoryAdapter;
    public ArrayList<BundleCategoryModel> categories;
    public RecyclerView repurchaseList;
    /**
     * Empty unless the intent carries multipleNumber. A non-empty value is passed on when opening
     * search and most category screens.
     */
    public String multipleNumber = "";
    public ArrayList<BundleModel> repurchaseItems;
    public RepurchaseSelmeTor repurchaseAdapter;
    public LinearLayout previousBody;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 0 is the voice search started from search_voice. The first entry of EXTRA_RESULTS
        // is taken as the spoken text.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String spokenText = results.get(0);
            Intent searchResultIntent = new Intent(this, SearchResult.class).putExtra("search_text", spokenText);

            if (!multipleNumber.equals("") || !multipleNumber.isEmpty())
            {
                searchResultIntent.putExtra("multipleNumber", multipleNumber);
            }

            startActivity(searchResultIntent);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_bundle);

        if (getIntent().hasExtra("multipleNumber"))
        {
            multipleNumber = getIntent().getExtras().getString("multipleNumber", "");
        }

        closeButton = findViewById(R.id.text_view_buy_bundle_go_close);
        previousBody = findViewById(R.id.previous_body);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent searchIntent = new Intent(BuyBundleActivity.this, SearchResult.class);
                if (!multipleNumber.equals("") || !multipleNumber.isEmpty())
                {
                    searchIntent.putExtra("multipleNumber", multipleNumber);
                }
                startActivity(searchIntent);
            }
        });

        // A categories extra comes from a parent instance opening a nested category. The list is
        // already known, so the spinner is hidden.
        if (getIntent().hasExtra("categories"))
        {
            categories = (ArrayList<BundleCategoryModel>) getIntent().getSerializableExtra("categories");
            findViewById(R.id.progress).setVisibility(View.GONE);
        }
        else
        {
            categories = new ArrayList<>();
        }

        categoryList = (RecyclerView) findViewById(R.id.list);
        repurchaseList = (RecyclerView) findViewById(R.id.repurchase);
        categoryList.setLayoutManager(new GridLayoutManager(this, 3));
        categoryAdapter = new BundleCategoryAdapter(this, categories);
        categoryList.setAdapter(categoryAdapter);

        repurchaseList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        repurchaseItems = new ArrayList<>();

        categoryAdapter.itemClickListener = new BundleCategoryAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {

                // Checks run in a fixed order and the first match wins. An id containing
                // "international" in any case goes to InternationalChoose even if the category
                // also has sub-categories; for example, id "International_Roaming" never reaches
                // the roaming branch.
                if (categories.get(position).getId().toLowerCase().contains("international".toLowerCase()))
                {
                    MyVodacom.logEvent("International", "International");
                    Intent intent = new Intent(BuyBundleActivity.this, InternationalChoose.class);
                    intent.putExtra("title", getString(R.string.international));

                    if (!multipleNumber.equals("") || !multipleNumber.isEmpty())
                    {
                        intent.putExtra("multipleNumber", multipleNumber);
                    }
                    startActivity(intent);
                }
                else if (categories.get(position).getId().toLowerCase().contains("roaming".toLowerCase()))
                {
                    MyVodacom.logEvent("RoamingMore", "Roaming More");
                    Intent intent = new Intent(BuyBundleActivity.this, RoamingBundleActivity.class);
                    startActivity(intent);
                }
                else if (categories.get(position).getCategories() != null)
                {
                    MyVodacom.logEvent("bundle_super_category", "Bundle Super Category - " + categories.get(position).getTitle());

                    Intent intent = new Intent(BuyBundleActivity.this, BuyBundleActivity.class);
                    intent.putExtra("categories", categories.get(position).getCategories());
                    if (!multipleNumber.equals("") || !multipleNumber.isEmpty())
                    {
                        intent.putExtra("multipleNumber", multipleNumber);
                    }
                    startActivity(intent);
                }
                else if (categories.get(position).isPage())
                {
                    // Page categories are opened through AppUtils.openShortcut, using their id.
                    AppUtils.openShortcut(BuyBundleActivity.this, categories.get(position).getId());
                }
                else if (categories.get(position).getiPoint() != null)
                {
                    // A non-null iPoint sends the category, converted by
                    // AppUtils.toJ4UBundleCategory, to J4UMoreInformationActivity.
                    Intent j4uIntent = new Intent(BuyBundleActivity.this, J4UMoreInformationActivity.class);
                    j4uIntent.putExtra("category", AppUtils.toJ4UBundleCategory(BuyBundleActivity.this, categories.get(position)));
                    startActivity(j4uIntent);
                }
                else
                {
                    // Any category not matched above opens in BuyBundleDescriptionActivity.
                    MyVodacom.logEvent("bundle_category", "Bundle Category - " + categories.get(position).getTitle());
                    Intent intent = new Intent(BuyBundleActivity.this, BuyBundleDescriptionActivity.class);
                    intent.putExtra("category", categories.get(position));
                    if (!multipleNumber.equals("") || !multipleNumber.isEmpty())
                    {
                        intent.putExtra("multipleNumber", multipleNumber);
                    }

                    startActivity(intent);
                }
            }
        };

        findViewById(R.id.search_voice).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Free-form recognition, read back in onActivityResult under request code 0.
                Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                startActivityForResult(i, 0);
            }
        });


        repurchaseAdapter = new RepurchaseSelmeTor(this, repurchaseItems);
        repurchaseList.setAdapter(repurchaseAdapter);
        // Repurchase taps go to BuyBundleActivityListener, which is given this activity.
        repurchaseAdapter.listener = new BuyBundleActivityListener(this);

        // Only an instance started without a categories extra fetches. The spinner is made visible
        // first, and the GET reply goes to BuyBundleResponseListener with this activity and 0.
        if (!getIntent().hasExtra("categories"))
        {
            Constant.init();
            String token = ServerActivity.getUserToken(this);
            findViewById(R.id.progress).setVisibility(View.VISIBLE);

            ANRequest.GetRequestBuilder<ANRequest.GetRequestBuilder> request = new ANRequest.GetRequestBuilder<>(RequestUrls.onBaseUrl(new StringBuilder(), "bundle/base_center/checkpoint/get_categories/v/4"));
            request.addHeaders("Authorization", ServerActivity.getUserToken(this))
                    .addHeaders("Content-Type", "application/json")
                    .setPriority(Priority.LOW)
                    .build().getAsJSONArray(new BuyBundleResponseListener(this, 0));
        }
    }
}
