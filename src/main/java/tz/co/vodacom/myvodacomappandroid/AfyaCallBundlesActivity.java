/*
 * Runs the same two-step pick as AfyaCallBundleTypes for the subscription list: a two-column grid
 * of bundles and a three-column grid of payment options, each keeping one item selected. The
 * bundles are requested with an asynchronous GET for type=subscription, and the response goes to
 * AfyaCallBundlesCallback along with this activity. Proceed opens AfyaCallSummaryActivity with the
 * payment title, the saved MSISDN and the chosen bundle, but only when both choices exist.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.SelmeTor;
import app.adapters2.PaymentsAdapter;
import app.callbacks2.AfyaCallBundlesCallback;
import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.braretra.AfyaCall;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class AfyaCallBundlesActivity extends AppCompatActivity {
    public SelmeTor selmeTor;
    public RecyclerView paymentList, bundleList;
    public ArrayList<PaymentModel> payments;
    public ArrayList<BundleModel> bundles;
    public LinearLayout paymentsLayout;
    public Button proceedButton;
    public String msisdnKey = "userMsisdn", channelKey = "ACTION";
    public ImageView backButton;
    /**
     * Starts at -1 so the proceed check fails until a bundle tile is tapped. selectedPayment
     * likewise stays null until a payment tile is tapped.
     */
    public int selectedIndex = -1;
    public PaymentModel selectedPayment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afya_call_bundles);
        AppUtils.getPreference(this, msisdnKey, "");
        proceedButton = findViewById(R.id.buttom_process);
        payments = new ArrayList<>();
        bundles = new ArrayList<>();
        paymentList = findViewById(R.id.list);
        bundleList = findViewById(R.id.lists);
        backButton = findViewById(R.id.image_view_go_back);
        paymentsLayout = findViewById(R.id.payments);
        paymentList.setLayoutManager(new GridLayoutManager(this, 3));
        // Airtime is added first, so it sits at position 0, the index the payment listener tests
        // to pick its event key.
        payments.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
        payments.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));
        PaymentsAdapter paymentsAdapter = new PaymentsAdapter(this, payments);
        paymentList.setAdapter(paymentsAdapter);
        bundleList.setLayoutManager(new GridLayoutManager(this, 2));
        selmeTor = new SelmeTor(this, bundles);
        bundleList.setAdapter(selmeTor);
        selmeTor.listener = new SelmeTor.BundleClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Every bundle is cleared before the tapped one is set, which keeps exactly one
                // selected. The payment section becomes visible only from this point.
                for (int i = 0; i < bundles.size(); i++) {
                    bundles.get(i).setSelected(false);
                }
                bundles.get(position).setSelected(true);
                selmeTor.notifyDataSetChanged();
                selectedIndex = position;
                paymentsLayout.setVisibility(View.VISIBLE);
            }
        };


        try {
            // The type=subscription query decides which list the server is asked for, and the
            // Authorization header carries the stored user token.
            String url = Constant.getBaseUrl()+"afya-call/bundles?type=subscription";
            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(url);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.priority = Priority.LOW;
            ANRequest getRequest = new ANRequest<>(getRequestBuilder);
            // The call is asynchronous, so onCreate carries on at once. Any exception is caught so
            // the listener setup below still runs.
            getRequest.getAsJSONObject(new AfyaCallBundlesCallback(this));
        } catch (Exception e) {
            e.getMessage();
        }

        paymentsAdapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                for (int i = 0; i < payments.size(); i++) {
                    payments.get(i).setSelected(false);
                }
                // paymentsAdapter is effectively final, which lets this anonymous listener refresh
                // it. notifyDataSetChanged redraws every tile to show the new single selection.
                payments.get(position).setSelected(true);
                paymentsAdapter.notifyDataSetChanged();
                selectedPayment = payments.get(position);
                if (position != 0) {
                    MyVodacom.logEvent("special_offer_mpesa", "Special Offer By M-Pesa");
                } else {
                    MyVodacom.logEvent("special_offer_airtime", "Special Offer By Airtime");
                }
            }
        };

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A notification extra on the launching intent makes back open AfyaCall and leave
                // this activity open below; otherwise back just finishes.
                if(getIntent().hasExtra("notification")){
                    startActivity(new Intent(AfyaCallBundlesActivity.this, AfyaCall.class));
                }else {
                    finish();
                }
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no bundle or no payment chosen, the tap does nothing.
                if (selectedIndex > -1 && selectedPayment != null) {
                    Intent intent = new Intent(AfyaCallBundlesActivity.this, AfyaCallSummaryActivity.class);
                    intent.putExtra("paymentChannel", selectedPayment.getTitle());
                    intent.putExtra("msisdn", AppUtils.getPreference(AfyaCallBundlesActivity.this, msisdnKey, ""));
                    // selectedIndex is used as an index into bundles, so the list must still hold
                    // that entry when proceed is tapped.
                    intent.putExtra("bundle", bundles.get(selectedIndex));
                    startActivity(intent);

                }
            }
        });
    }

}
