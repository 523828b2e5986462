/*
 * Lets a user buy a special bundle: a POST fetches the offers through
 * SpecialBundleResponseListener, the user taps a bundle in a two-column grid, which opens the
 * payments panel, then picks airtime or M-Pesa and presses process. The choice is held in
 * selectedBundleIndex and selectedPayment, both set by the adapters' click listeners and read by
 * the process button. Airtime goes through a confirmation dialog and M-Pesa through a PIN dialog;
 * both end in purchaseBundle, which posts the request and opens ReceiptActivity when the response
 * has no "message".
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.RequestUrls;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;


import app.adapters2.J4uSelmeTor;
import app.adapters2.PaymentsAdapter;
import callbacks.PinListener;
import app.callbacks2.SpecialBundleResponseListener;
import app.ui2.AppUtils;


import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class SpecialBundleActivity extends AppCompatActivity {

    public ArrayList<PaymentModel> paymentMethods;
    /**
     * Bundle list shared with the J4uSelmeTor adapter, so changes to it show after
     * notifyDataSetChanged.
     */
    public ArrayList<J4UBundleModel> bundles;

    public RecyclerView paymentList;
    public RecyclerView bundleList;

    public LinearLayout paymentsPanel;
    public J4uSelmeTor selmeTor;

    /**
     * Position in bundles of the chosen bundle; -1 means none is chosen and keeps the process
     * button from acting.
     */
    public int selectedBundleIndex = -1;
    public String actionLabel = "Action";
    /**
     * JSON key under which the chosen bundle's parts are sent.
     */
    public String partsKey = "parts";

    /**
     * Null until a payment method is tapped; the process button needs it set.
     */
    public PaymentModel selectedPayment;

    /**
     * Posts requestObj to the M-Pesa endpoint when paymentType is 1 and to the plain
     * buy-cvm-bundle endpoint for any other value; the callers in this class pass 0 for airtime
     * and 1 for M-Pesa.
     */
    public void purchaseBundle(JSONObject requestObj, int paymentType) {
        MyVodacom.logEvent("j4u_buy_bundle", "J4U Buy Bundle");

        String endpoint;

        if (paymentType == 1) {
            endpoint = "CustomerAccount/buy-cvm-bundle-mpesa-v3";
        } else {
            endpoint = "CustomerAccount/buy-cvm-bundle";
        }

        // Only the path is chosen above; onBaseUrl turns it into the full request address.
        endpoint = RequestUrls.onBaseUrl(new StringBuilder(), endpoint);

        ANRequest.PostRequestBuilder apiRequestBuilder = new ANRequest.PostRequestBuilder<>(endpoint);
        apiRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        apiRequestBuilder.addHeaders("Content-Type", "application/json");
        apiRequestBuilder.addJSONObjectBody(requestObj);
        apiRequestBuilder.priority = Priority.LOW;
        ANRequest apiRequest = new ANRequest<>(apiRequestBuilder);

        apiRequest.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                // Only errors with a nonzero code reach ErrorResponses.log; code 0 shows a plain failure message.
                if (error.getErrorCode() != 0) {
                    ErrorResponses.log(error);
                } else {
                    AppUtils.showErrorMessage(SpecialBundleActivity.this, "Payment failed, please try again");
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A "message" field means failure: its text is read from message.language
                    // under the uppercased language preference, so a stored "sw" reads the "SW"
                    // entry.
                    if(response.has("message")) {
                        AppUtils.showErrorMessage(SpecialBundleActivity.this, response.getJSONObject("message").getJSONObject("language")
                                .getString(AppUtils.getPreference(SpecialBundleActivity.this, "language", "sw").toUpperCase()));
                    } else if (response.has("type")) {
                        AppUtils.showSuccessMessage(SpecialBundleActivity.this, "Payment was successful");

                        Intent intent = new Intent(SpecialBundleActivity.this, ReceiptActivity.class);

                        // msisdn is forwarded to the receipt only when the caller put one in the
                        // request.
                        if (requestObj.has("msisdn"))
                            intent.putExtra("msisdn", requestObj.getString("msisdn"));

                        startActivity(intent);
                    } else {
                        AppUtils.showSuccessMessage(SpecialBundleActivity.this, "Payment was successful");

                        Intent intent = new Intent(SpecialBundleActivity.this, ReceiptActivity.class);

                        if (requestObj.has("msisdn"))
                            intent.putExtra("msisdn", requestObj.getString("msisdn"));

                        startActivity(intent);
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_bundle);

        paymentMethods = new ArrayList<>();
        bundles = new ArrayList<>();

        paymentList = (RecyclerView) findViewById(R.id.list);
        bundleList = (RecyclerView)findViewById(R.id.bundles);
        paymentsPanel = (LinearLayout)findViewById(R.id.payments);

        paymentList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Airtime is added first and M-Pesa second; the process button later matches the choice by
        // title text, not by position.
        paymentMethods.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
        paymentMethods.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));

        PaymentsAdapter adapter = new PaymentsAdapter(this, paymentMethods);
        paymentList.setAdapter(adapter);

        adapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every method is cleared before the tapped one is marked, then
                // the whole list is redrawn.
                for(int i = 0; i < paymentMethods.size(); i++) {
                    paymentMethods.get(i).setSelected(false);
                }

                paymentMethods.get(position).setSelected(true);
                adapter.notifyDataSetChanged();

                selectedPayment = paymentMethods.get(position);
            }
        };

        J4UBundleCategoryModel category = (J4UBundleCategoryModel)getIntent().getSerializableExtra("category");

        // Replaces the vertical LinearLayoutManager set above, so the payment methods show in a
        // three-column grid.
        paymentList.setLayoutManager(new GridLayoutManager(this, 3));

        bundleList.setLayoutManager(new GridLayoutManager(this, 2));
        selmeTor = new J4uSelmeTor(this, bundles);
        bundleList.setAdapter(selmeTor);

        selmeTor.itemListener = new J4uSelmeTor.J4uBundleItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same single-selection pattern as the payments; a tap also shows the payments
                // panel so a method can be chosen.
                for(int i = 0; i < bundles.size(); i++) {
                    bundles.get(i).setSelected(false);
                }

                bundles.get(position).setSelected(true);
                selmeTor.notifyDataSetChanged();

                selectedBundleIndex = position;

                paymentsPanel.setVisibility(View.VISIBLE);
            }
        };

        findViewById(R.id.buttom_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a bundle and a payment method must be chosen; otherwise the tap does
                // nothing.
                if (selectedBundleIndex > -1 && selectedPayment != null) {
                    // Titles are compared case-insensitively with the resource strings under a
                    // fixed English locale, so a method matches only if its title equals the
                    // airtime or M-Pesa string; a title matching neither falls through both
                    // branches.
                    if (selectedPayment.getTitle().toLowerCase(Locale.ENGLISH).equals(getString(R.string.airtime).toLowerCase(Locale.ENGLISH))) {
                            MyVodacom.logEvent("j4u_buy_airtime", "J4U Buy By Airtime");

                            // The confirmation shows the bundle title and its price, which is held
                            // in cents and formatted by AppUtils.
                            new AlertDialog.Builder(SpecialBundleActivity.this)
                                    .setTitle(getString(R.string.confirm_purchase))
                                    .setMessage(String.format(getString(R.string.j4u_info), bundles.get(selectedBundleIndex).getTitle(),
                                            AppUtils.formatAmountFromCents(bundles.get(selectedBundleIndex).getPrice())))
                                    .setPositiveButton(getString(R.string.continue_key), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            JSONObject requestObj = new JSONObject();

                                            try {
                                                // Airtime requests carry only the parts, with no
                                                // price or PIN.
                                                requestObj.put(partsKey, bundles.get(selectedBundleIndex).getParts());

                                                purchaseBundle(requestObj, 0);
                                            } catch (Exception e) {
                                            }
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                    } else if (selectedPayment.getTitle().toLowerCase(Locale.ENGLISH).equals(getString(R.string.m_pesa).toLowerCase(Locale.ENGLISH))) {
                            MyVodacom.logEvent("j4u_buy_mpesa", "J4U Buy By M-Pesa");
                            // Final so the PIN listener can add to the same object after the
                            // dialog closes.
                            final JSONObject requestObj = new JSONObject();

                            try {
                                requestObj.put(partsKey, bundles.get(selectedBundleIndex).getParts());
                                // The price is sent as stored on the bundle, not in the formatted
                                // form used for display.
                                requestObj.put("price", bundles.get(selectedBundleIndex).getPrice());

                                PinListener pinListener = new PinListener() {
                                    @Override
                                    public void onPinEntered(String pin) {
                                        try {
                                            // The PIN is encrypted by AppUtils before it goes into
                                            // the request.
                                            requestObj.put("pin", AppUtils.encryptString(SpecialBundleActivity.this, pin));
                                        } catch (Exception e) {
                                        }

                                        purchaseBundle(requestObj, 1);
                                    }
                                };

                                // Nothing is sent until the PIN dialog reports an entered PIN.
                                AppUtils.showPinDialog(SpecialBundleActivity.this, pinListener);
                            } catch (Exception e) {
                            }
                    }
                }
            }
        });

        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel keeps the current bundle and payment choice.
                paymentsPanel.setVisibility(View.GONE);
            }
        });

        ImageView goBackButton = (ImageView)findViewById(R.id.image_view_j4u_more_go_back);
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Initial load: a POST with no body for the special offers, whose response goes to
        // SpecialBundleResponseListener built with this activity.
        String endpoint = RequestUrls.onBaseUrl(new StringBuilder(), "customerMarketingProduct/special-offer");
        ANRequest.PostRequestBuilder apiRequestBuilder = new ANRequest.PostRequestBuilder<>(endpoint);
        apiRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        apiRequestBuilder.addHeaders("Content-Type", "application/json");
        apiRequestBuilder.priority = Priority.LOW;
        ANRequest apiRequest = new ANRequest<>(apiRequestBuilder);

        apiRequest.getAsJSONArray(new SpecialBundleResponseListener(this));
    }
}
