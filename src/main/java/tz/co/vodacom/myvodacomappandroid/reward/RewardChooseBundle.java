/*
 * Lets the user pick a bundle from the category passed in the "category" extra, and returns that
 * choice as this activity's result instead of starting a purchase. Validities appear as a
 * horizontal row. Choosing one clears the bundle grid and calls loadBundles, which fills the
 * shared bundles list from the server. A counter discards replies from requests that have since
 * been superseded. Picking a bundle reveals the payment panel. The process button needs both a
 * bundle index and a payment, and it ends the activity with an intent for
 * RewardPurchaseSummaryActivity.
 */
package tz.co.vodacom.myvodacomappandroid.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import network.ApiRequest;

import listeners.ArrayResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.PaymentsAdapter;
import app.adapters2.SelmeTor;
import app.adapters2.ValidityAdapter;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class RewardChooseBundle extends AppCompatActivity {

    public RecyclerView paymentList, bundleList, validityList;
    public ArrayList<PaymentModel> payments;
    public ArrayList<BundleModel> bundles;
    public SelmeTor selmeTor;
    /**
     * Stays null until a payment tile is tapped, and the process button does nothing while it is
     * null.
     */
    public PaymentModel selectedPayment;
    public BundleCategoryModel category;
    public TextView titleView;
    public Button processButton;
    public ImageView goBackIcon;
    public LinearLayout payment_lay;

    /**
     * A value of -1 means no bundle is chosen. It is reset whenever the bundle list is cleared, so
     * it never points into a list it was not taken from.
     */
    public int selectedBundleIndex = -1;

    /**
     * Each loadBundles call increments this and captures the new value. Example: tapping validity
     * A gives 1 and then validity B gives 2, so A's reply arriving late sees 1 ≠ 2 and is ignored.
     */
    private int bundleRequestSeq;

    public ValidityAdapter validityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_choose_bundle);

        titleView = (TextView) findViewById(R.id.text_view_selected_bundle);
        goBackIcon = (ImageView) findViewById(R.id.image_view_go_back);
        processButton = (Button) findViewById(R.id.buttom_process);
        payment_lay = (LinearLayout) findViewById(R.id.payments);

        Intent intent = getIntent();


        // Bind to UI components
        titleView.setText("Bundle Reward");
        // Callers must supply a BundleCategoryModel under "category", because it is dereferenced
        // below without a check.
        category = (BundleCategoryModel) getIntent().getSerializableExtra("category");

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_layout_msisdn);
        Button button = (Button) findViewById(R.id.button_processed);

        payments = new ArrayList<>();
        bundles = new ArrayList<>();

        paymentList = (RecyclerView) findViewById(R.id.list);
        bundleList = (RecyclerView) findViewById(R.id.bundles);
        validityList = (RecyclerView) findViewById(R.id.validities);

        paymentList.setLayoutManager(new GridLayoutManager(this, 3));
        // There are always exactly these two payment tiles, whatever payments the category itself
        // lists.
        payments.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
        payments.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));

        validityAdapter = new ValidityAdapter(this, category.getValidity());
        validityList.setLayoutManager(new LinearLayoutManager(RewardChooseBundle.this, LinearLayoutManager.HORIZONTAL, false));
        validityList.setAdapter(validityAdapter);

        validityAdapter.itemListener = new ValidityAdapter.ValidityItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Every validity flag is cleared and only the tapped one is set, which keeps the
                // selection to a single entry.
                for (int i = 0; i < category.getValidity().size(); i++) {
                    category.getValidity().get(i).setSelected(false);
                    if (position == i) {
                        category.getValidity().get(position).setSelected(true);
                    }
                }
                validityAdapter.notifyDataSetChanged();
                loadBundles(category.getValidity().get(position).getId());
                // The bundle list is emptied and the index reset, so the old validity's bundles
                // are not selectable while the new ones load. The response listener appends to
                // this same list.
                bundles.clear();
                selectedBundleIndex = -1;
                selmeTor.notifyDataSetChanged();
                // The next chip is scrolled into view when one exists. With 5 validities, tapping
                // position 2 scrolls to 3, while tapping position 4 gives 5, which is not below 5,
                // so nothing scrolls.
                int adjustedPosition = position + 1;
                if (adjustedPosition < category.getValidity().size()) {
                    validityList.smoothScrollToPosition(adjustedPosition);
                }
            }
        };

        // The first validity is preselected and loaded at start. With no validities no request is
        // made and the grid stays empty.
        if (category.getValidity() != null && category.getValidity().size() > 0) {
            if (category != null) {
                category.getValidity().get(0).setSelected(true);
                loadBundles(category.getValidity().get(0).getId());
            }
        }


        PaymentsAdapter paymentsAdapter = new PaymentsAdapter(this, payments);
        paymentList.setAdapter(paymentsAdapter);
        paymentsAdapter.listener =
                new PaymentsAdapter.PaymentClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Single selection: all flags are cleared before the tapped tile is
                        // marked, and the model itself is kept in selectedPayment.
                        for (int i = 0; i < payments.size(); i++) {
                            payments.get(i).setSelected(false);
                        }
                        payments.get(position).setSelected(true);
                        paymentsAdapter.notifyDataSetChanged();
                        selectedPayment = payments.get(position);
                    }
                };


        bundleList.setLayoutManager(new GridLayoutManager(RewardChooseBundle.this, 2));
        selmeTor = new SelmeTor(this, bundles);
        bundleList.setAdapter(selmeTor);
        selmeTor.listener =
                new SelmeTor.BundleClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Only the position is stored. It is looked up again in bundles when the
                        // user presses process.
                        for (int i = 0; i < bundles.size(); i++) {
                            bundles.get(i).setSelected(false);
                        }
                        MyVodacom.logEvent("voda_njiwa_bundle", "Voda Njiwa Bundle");
                        bundles.get(position).setSelected(true);
                        selmeTor.notifyDataSetChanged();

                        selectedBundleIndex = position;
                        payment_lay.setVisibility(View.VISIBLE);
                    }
                };

        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no bundle or no payment chosen, the tap is ignored silently.
                if (selectedBundleIndex > -1 && selectedPayment != null) {

                    Intent intent = new Intent(RewardChooseBundle.this, RewardPurchaseSummaryActivity.class);

                    MyVodacom.logEvent("BuyBundleFriend", "Buy Bundle Friend");

                    // The channel is the tile's localised title text, so its value follows the
                    // app's language strings.
                    intent.putExtra("paymentChannel", selectedPayment.getTitle());
                    intent.putExtra("bundle", bundles.get(selectedBundleIndex));
                    intent.putExtra("title", "Bundle Reward");

                    MyVodacom.logEvent("BuyBundle", "Buy Bundle " + selectedPayment.getTitle());
                    // The intent is returned instead of started. RewardChooseCategory forwards it
                    // to RewardBundleActivity, which adds recipient, message and sender before
                    // starting it.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        goBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel keeps both the bundle and the payment selection as they are.
                payment_lay.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shows the progress view, hides the empty status and requests the bundles for one validity of
     * the current category. Example: category "c1" with validity "v2" gives
     * .../get_categories/c1/v2, and with country id "k3" the path becomes
     * .../get_categories/c1/v2/k3.
     */
    public void loadBundles(String validityId) {

        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);

        String url = "bundle/base_center/checkpoint/get_categories/" + category.getId() + "/" + validityId;
        if (category.getCountry_id() != null)
            url = "bundle/base_center/checkpoint/get_categories/" + category.getId() + "/" + validityId + "/" + (category.getCountry_id());

        url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url);

        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder<>(url);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        final int requestSeq = ++bundleRequestSeq;
        new ApiRequest<>(builder).getAsJsonArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray response) {
                // A stale reply returns before touching the progress view, so the spinner stays
                // visible for the newer request.
                if (requestSeq != bundleRequestSeq) {
                    return;
                }
                findViewById(R.id.progress).setVisibility(View.GONE);
                response.toString();
                try {
                    // A missing key ends the loop at that entry. Entries added before it stay in
                    // bundles and are still shown.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        // The title's language key is the stored language preference in upper
                        // case, with "sw" giving "SW" by default. If that key is missing, a
                        // JSONException is thrown.
                        String title = obj.getJSONObject("description").getJSONObject("language").getString(AppUtils.getPreference(RewardChooseBundle.this, "language", "sw").toUpperCase());
                        String price = obj.getJSONObject("price").getJSONObject("base").getString("price");

                        // When special.published is true the special price replaces the base
                        // price. The "special" object has to exist even when it is unpublished.
                        if (obj.getJSONObject("price").getJSONObject("special").getBoolean("published")) {
                            price = obj.getJSONObject("price").getJSONObject("special").getString("price");
                        }

                        // The subscriptionId becomes the product id of the BundleModel.
                        String productId = obj.getString("subscriptionId");

                        bundles.add(new BundleModel(title, price, productId));
                    }

                    // The empty status appears only when no entry was parsed.
                    if (bundles.size() == 0) {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }

                    selmeTor.notifyDataSetChanged();
                } catch (JSONException e) {
                    // Entries parsed before the malformed one are shown
                    if (bundles.size() == 0) {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }
                    selmeTor.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ANError anError) {
                // The reply is not checked against the request counter here. An error hides the
                // progress view but does not show the empty status.
                findViewById(R.id.progress).setVisibility(View.GONE);

                anError.getMessage();
                anError.getErrorCode();
                Objects.toString(anError.getResponse());

                // A nonzero code means an HTTP error response came back and is passed to
                // ErrorResponses.log. A zero code means no response was received.
                if (anError.getErrorCode() != 0) {
                    switch (anError.getErrorCode()) {
                        case 401:
                            break;
                        default:
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }
}
