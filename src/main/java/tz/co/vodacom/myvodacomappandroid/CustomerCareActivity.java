/*
 * Shows the customer-care menu as a two-column grid of ten badges. Its back control may route the
 * user into a satisfaction survey before leaving. The grid items are built once in onCreate and
 * handed to CustomerCareAdapter together with a click listener. requestOverScratchCard posts a
 * JSON body to the over-scratch-card endpoint behind a progress dialog, and passes both the
 * activity and that body to TopUpResponseCallback, which receives the server reply.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.CustomerCareAdapter;
import app.callbacks2.TopUpResponseCallback;
import app.model3.Badge;
import network.ApiRequest;
import app.ui2.AppUtils;

import callbacks.BooleanCallback;
import callbacks.TnpsQuestionsCallback;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class CustomerCareActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    public ArrayList<Badge> items;
    public String language = "language";
    public ProgressDialog dialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_care);

        // The back control does not close the screen at once: it first loads the "support" survey
        // questions, and finishes only when there are none or the user declines the survey.
        findViewById(R.id.image_view_self_care_point_go_back).setOnClickListener(view -> {
            AppUtils.loadSurveyQuestions(this, "support", (TnpsQuestionsCallback) questions -> {
                if (questions.size() > 0) {
                    AppUtils.showTnpsAskDialog(this, (BooleanCallback) answer -> {
                        if (answer) {
                            // Accepting opens TnpsActivity with the questions and leaves this
                            // activity on the back stack, since finish is not called on this
                            // branch.
                            startActivity(new Intent(this, TnpsActivity.class).putExtra("questions", questions));
                        } else {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            });
        });

        items = new ArrayList<>();
        mRecyclerView = findViewById(R.id.list);

        // Two columns, so the ten badges below fill five rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        mRecyclerView.setLayoutManager(layoutManager);

        // The order of these adds is the order the adapter receives, laid out left to right and
        // row by row.
        items.add(new Badge(getString(R.string.contact_us), R.mipmap.contact_us));
        items.add(new Badge(getString(R.string.vodashops), R.mipmap.vodashop));
        items.add(new Badge(getString(R.string.faqs), R.mipmap.faqs));
        items.add(new Badge(getString(R.string.my_profile), R.mipmap.profile_icon));
        items.add(new Badge(getString(R.string.network_coverege), R.mipmap.network_coverege));
        items.add(new Badge("PUK", R.mipmap.more_puk));
        items.add(new Badge(getString(R.string.registered_devices), R.mipmap.device_list));
        items.add(new Badge(getString(R.string.over_scratched_voucher), R.mipmap.over_scratched));
        items.add(new Badge(getString(R.string.service_booklet), R.mipmap.booklet));
        items.add(new Badge(getString(R.string.customer_queries), R.drawable.ic_customer_query));
        CustomerCareAdapter adapter = new CustomerCareAdapter(this, items);


        mRecyclerView.setAdapter(adapter);
        adapter.clickListener = new CustomerCareAdapter.CustomerCareItemListener() {
        };


    }


    public void requestOverScratchCard(JSONObject postData) {
        MyVodacom.logEvent("airtime_recharge_proceed", "Airtime Recharge Proceed");
        // The indeterminate dialog is stored in the dialog field and is not dismissed in this
        // method; the request below runs asynchronously.
        dialog = ProgressDialog.show(this, getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        // builds the request URL for the given path
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(dialog, false), "CustomerAccount/over-scratch-card");
        // Headers carry the user token for authorization and declare the JSON body; the request is
        // queued at low priority.
        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder(url);
        //add headers
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(this)).addHeader("Content-Type", "application/json").addJSONObjectBody(postData);
        requestBuilder.priority = Priority.LOW;
        //create api request object and pass the request builder
        ApiRequest request = new ApiRequest(requestBuilder);
        request.getAsJSONObject(new TopUpResponseCallback(this, postData));
    }
}
