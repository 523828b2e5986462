/*
 * Lists bundle categories handed over by the previous screen in a three-column grid, without any
 * network request. Tapping one opens BuyBundleDescriptionActivity for that category and carries
 * the optional multipleNumber along. InternationalChoose fills the "categories" extra when a
 * country has any number of categories other than one.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.BundleCategoryAdapter;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;

public class InternationalCategoryChoose extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public RecyclerView categoryList;
    public ArrayList<BundleCategoryModel> categories;
    public String multipleNumber = "";
    public BundleCategoryAdapter adapter;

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
                finish();
            }
        });

        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getIntent().getStringExtra("title"));

        if (getIntent().hasExtra("multipleNumber")) multipleNumber = getIntent().getExtras().getString("multipleNumber","");

        // The progress view is hidden at once because the data already comes in the intent.
        findViewById(R.id.progress).setVisibility(View.GONE);

        // The list is read back as a Serializable. Callers must supply it, since both the adapter
        // and openCategory use it directly.
        categories = (ArrayList<BundleCategoryModel>) getIntent().getSerializableExtra("categories");

        categoryList = findViewById(R.id.list);
        categoryList.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new BundleCategoryAdapter(this, categories);
        categoryList.setAdapter(adapter);
        adapter.itemClickListener = new BundleCategoryAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openCategory(position);
            }
        };
    }

    /**
     * position indexes the same list the adapter shows.
     */
    private void openCategory(int position) {
        Intent intent = new Intent(this, BuyBundleDescriptionActivity.class);
        intent.putExtra("category", categories.get(position));
        // The number is forwarded only when it is non-empty.
        if (!multipleNumber.equals("") || !multipleNumber.isEmpty()) intent.putExtra("multipleNumber", multipleNumber);
        startActivity(intent);
    }
}
