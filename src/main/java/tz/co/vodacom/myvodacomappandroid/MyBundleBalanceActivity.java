/*
 * Shows bundle balances in a list and builds seven-day usage series from JSON. onCreate wires a
 * back image and two layouts that open the info screens, backs a vertical RecyclerView with items,
 * and shows a progress view. It then sends a GET to serviceBalance/bundleDetailedAndUsage, and the
 * JSON object response goes to a BundleBalanceCallback holding this activity. buildWeeklyUsage is
 * static and takes the activity as a parameter; it reads the usage array for one bundle type and
 * returns one entry per day. The adapter reaches the activity through
 * BundleBalanceActivityListener.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.text.r;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.BundleBalanceCallback;

import app.adapters2.BundleBalanceAdapter;

import app.model3.Campaign;


public class MyBundleBalanceActivity extends AppCompatActivity {
    public ImageView goBackImage;
    public ArrayList<Campaign> items;
    public RecyclerView recyclerView;
    public BundleBalanceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bundle_balance);

        goBackImage = findViewById(R.id.image_view_my_balance_go_back_1);
        LinearLayout linearLayoutMyBundleBalance1 = findViewById(R.id.linear_layout_my_bundle_balance_1);
        LinearLayout linearLayoutMyBundleBalance2 = findViewById(R.id.linear_layout_my_bundle_balance_2);
        linearLayoutMyBundleBalance1.setOnClickListener(v -> startActivity(new Intent(this, MyBundleBalanceInfoActivity.class)));
        linearLayoutMyBundleBalance2.setOnClickListener(v -> startActivity(new Intent(this, MyBundleBalanceInfoDataActivity.class)));


        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        recyclerView=findViewById(R.id.list);

        items=new ArrayList<>();


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new BundleBalanceAdapter(this,items);

        recyclerView.setAdapter(adapter);
        // The progress view is made visible before the request is sent; this method does not hide
        // it again.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        String url=androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "serviceBalance/bundleDetailedAndUsage");

            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(url);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(MyBundleBalanceActivity.this));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.priority = Priority.LOW;
            ANRequest apiRequest=new ANRequest<>(getRequestBuilder);
            apiRequest.getAsJSONObject(new BundleBalanceCallback(this));


        adapter.listener = new BundleBalanceActivityListener(this);



    }

    /**
     * For each usage element that has the bundle type as a key, adds seven entries, today first,
     * each pairing a date string with its megabytes; a day with no record counts as 0. Two
     * matching elements give fourteen entries. A JSONException stops the loop and returns what was
     * built so far; the activity parameter is not read.
     */
    public static ArrayList buildWeeklyUsage(MyBundleBalanceActivity myBundleBalanceActivity, JSONArray bundleUsage, String bundleType) {

        ArrayList<r> usageList=new ArrayList<>();


        String[] Weeks = {"yyyy-MM-dd"};
        try {

            // the last seven days, newest first
            String[] days=new String[7];
            // days[0] is today and days[6] is six days earlier, each formatted as yyyy-MM-dd in
            // the English locale.
            for (int i = 0; i < days.length; i++) {
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DATE, -i);

                    SimpleDateFormat  sdf = new SimpleDateFormat(Weeks[0], Locale.ENGLISH);

                    days[i]=sdf.format(cal.getTime());

                } catch (Exception e) {
                    break;
                }
            }


            JSONObject object;


            for (int i=0;i<bundleUsage.length();i++){
                object=bundleUsage.getJSONObject(i);


                // usage keys use underscores in place of spaces
                bundleType=bundleType.replace(" ","_");

                if(object.has(bundleType)){

                    JSONObject bundleObject=object.getJSONObject(bundleType);

                    for (int k=0;k<days.length;k++){
                        float dayResource=0;

                        if(bundleObject.has(days[k])){

                            JSONObject dayObject=bundleObject.getJSONObject(days[k]);
                            // quantityMb is read as a double and narrowed to float.
                            dayResource=(float) dayObject.getDouble("quantityMb");
                        }
                       r trigger=new r(days[k],dayResource);






                        usageList.add(trigger);
                    }



                }

            }



        }catch (JSONException ee){

        }

        return usageList;
    }

    /** The adapter's listener: the adapter reaches this screen through it. */
    public static class BundleBalanceActivityListener implements BundleBalanceAdapter.BundleBalanceListener {
        /**
         * Set once in the constructor and final, so the listener always refers to the activity
         * that created it.
         */
        public final MyBundleBalanceActivity this$0;

        public BundleBalanceActivityListener(MyBundleBalanceActivity activity) {
            this.this$0 = activity;
        }
    }
}
