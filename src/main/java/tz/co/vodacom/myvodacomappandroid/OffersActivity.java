/*
 * Lets the user pick a special-offer bundle and a payment channel, optionally for another phone
 * number, then opens PurchaseSummaryActivity with the choice. onCreate wires two grids that each
 * keep a single selection. The bundle grid records selectedBundleIndex and reveals the payment
 * panel, and the payment grid records selectedPayment. The offers are requested in the stored
 * language, and the response goes to OffersCallback along with this activity. The second tab shows
 * a number field that can be typed in or filled from MVAPhoneBook. MVAPhoneBook needs the contacts
 * permission and returns through onActivityResult.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest.permission;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.SelmeTor;
import app.adapters2.PaymentsAdapter;
import app.callbacks2.OffersCallback;
import app.ui2.AppUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class OffersActivity extends AppCompatActivity {

    /**
     * -1 means no bundle is chosen. Otherwise it holds a position in bundles, read when
     * proceeding.
     */
    public int selectedBundleIndex = -1;
    public ImageView backButton;
    public TextView selectedBundleText;
    public LinearLayout paymentsLayout, msisdnLayout;
    public TabLayout tabs;
    public EditText msisdnField;
    /**
     * Given to the bundle grid adapter. Click positions index into it, and the proceed handler
     * reads the chosen entry back from it.
     */
    public ArrayList<BundleModel> bundles;

    public RecyclerView bundlesList;

    public RecyclerView paymentsList;

    public SelmeTor bundlesAdapter;

    public Button processButton;

    public ArrayList<PaymentModel> payments;
    /**
     * Null until a payment option is clicked; proceeding does nothing while it is null.
     */
    public PaymentModel selectedPayment;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 720 is the request code used to open MVAPhoneBook, both from the contacts click and
        // after the permission grant.
        if (requestCode == 720 && resultCode == RESULT_OK && data != null) {

            // The picked contact arrives as a serializable "contact" extra. Only its phone fills
            // the number field, and a missing contact leaves the field unchanged.
            UserContactModel user = (UserContactModel) data.getSerializableExtra("contact");
            if (user != null) {
                msisdnField.setText(user.getPhone());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        selectedBundleText = findViewById(R.id.text_view_selected_bundle);
        backButton = findViewById(R.id.image_view_go_back);
        processButton = findViewById(R.id.buttom_process);
        paymentsLayout = findViewById(R.id.payments);

        CardView recommended = findViewById(R.id.recommended);

        getIntent();

        selectedBundleText.setText("Special Offers");

        msisdnLayout = findViewById(R.id.linear_layout_msisdn);
        tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 hides the number field and tab 1 shows it. Any other position changes
                // nothing. The proceed handler reads the field only on tab 1.
                switch (tab.getPosition()) {
                    case 0: {
                        msisdnLayout.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        msisdnLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        EditText scratchNumber = findViewById(R.id.edit_text_scratch_number);
        // Get msisdn
        msisdnField = findViewById(R.id.msisdn);

        Button processedButton = findViewById(R.id.button_processed);

        payments = new ArrayList<>();
        bundles = new ArrayList<>();
        paymentsList = findViewById(R.id.list);
        bundlesList = findViewById(R.id.bundles);
        RecyclerView validities = findViewById(R.id.validities);

        // Three columns, so the two payment options sit on one row.
        paymentsList.setLayoutManager(new GridLayoutManager(this, 3));

        // Position 0 is airtime and position 1 is M-Pesa. The analytics switch in the click
        // handler relies on this order.
        payments.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
        payments.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));

        final PaymentsAdapter paymentsAdapter = new PaymentsAdapter(this, payments);
        paymentsList.setAdapter(paymentsAdapter);

        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With the permission already held, the phone book opens at once with code 720.
                // Otherwise the permission request completes in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(OffersActivity.this,
                        permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(OffersActivity.this, MVAPhoneBook.class), 720);
                } else {
                    // Contacts permission is requested once with code 79, whether or not a rationale
                    // is to be shown. onRequestPermissionsResult then opens the phone book.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(OffersActivity.this, permission.READ_CONTACTS))
                        ActivityCompat.requestPermissions(OffersActivity.this, new String[]{permission.READ_CONTACTS}, 79);
                    else
                        ActivityCompat.requestPermissions(OffersActivity.this, new String[]{permission.READ_CONTACTS}, 79);
                }
            }
        });

        paymentsAdapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Clearing every flag before setting one keeps exactly one payment marked.
                // notifyDataSetChanged then redraws the whole grid.
                for (int index = 0; index < payments.size(); index++) {
                    payments.get(index).setSelected(false);
                }

                payments.get(position).setSelected(true);

                paymentsAdapter.notifyDataSetChanged();

                selectedPayment = payments.get(position);
                // Position 0 logs the airtime event; every other position logs the M-Pesa event.
                switch (position) {
                    case 0: {
                        MyVodacom.logEvent("special_offer_airtime", "Special Offer By Airtime");
                        break;
                    }
                    default: {
                        MyVodacom.logEvent("special_offer_mpesa", "Special Offer By M-Pesa");
                        break;
                    }
                }
            }
        };

        bundlesList.setLayoutManager(new GridLayoutManager(this, 2));

        bundlesAdapter = new SelmeTor(this, bundles);
        bundlesList.setAdapter(bundlesAdapter);

        bundlesAdapter.listener = new SelmeTor.BundleClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Uses the same single-selection pattern as the payment grid: clear all, mark one,
                // redraw.
                for (int index = 0; index < bundles.size(); index++) {
                    bundles.get(index).setSelected(false);
                }

                bundles.get(position).setSelected(true);

                bundlesAdapter.notifyDataSetChanged();

                selectedBundleIndex = position;

                // The payment panel appears only after a bundle is chosen.
                paymentsLayout.setVisibility(View.VISIBLE);
                MyVodacom.logEvent("special_offer_bundle", "Special Offer Bundle");
            }
        };


        // The progress view is shown and the status view hidden before the offers request is sent.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);

        // The path ends with the saved language preference, or "sw" when none is stored, giving
        // for example bundle/base_center/offer/sw.
        String url = "bundle/base_center/offer/" + AppUtils.getPreference(this, "language",
                "sw");

        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder(Constant.getBaseUrl() + url);
        requestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        requestBuilder.addHeaders("Content-Type", "application/json");
        // The call returns at once. OffersCallback later receives the JSON array result together
        // with a reference to this activity.
        requestBuilder.setPriority(Priority.LOW).build().getAsJSONArray(new OffersCallback(this));

        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a bundle and a payment must be chosen. Otherwise the click does nothing and
                // shows no message.
                if (selectedBundleIndex > -1) {

                    if (selectedPayment != null) {

                        Intent buyBundleIntent = new Intent(OffersActivity.this,
                                PurchaseSummaryActivity.class);

                        // Check if user choose to buy for someone else

                        if (tabs.getSelectedTabPosition() == 1) {
                            // On the second tab the typed number must pass
                            // AppUtils.validatePhoneNumber. A failure marks the field with an
                            // error and returns before the summary screen opens. A pass adds the
                            // normalized number as the msisdn extra.
                            if (AppUtils.validatePhoneNumber(OffersActivity.this, msisdnField)) {
                                buyBundleIntent.putExtra("msisdn",
                                        AppUtils.normalizePhoneNumber(msisdnField.getText().toString()));
                                MyVodacom.logEvent("BuyBundleFriend", "Buy Bundle Friend");
                            } else {
                                msisdnField.setError(getString(R.string.invalid_phone));
                                return;
                            }
                        }

                        // On the first tab no msisdn extra is added, so the summary screen
                        // receives only the channel title, the bundle and the screen title.
                        MyVodacom.logEvent("special_offer_proceed", "Special Offer Proceed");
                        buyBundleIntent.putExtra("paymentChannel", selectedPayment.getTitle());
                        // The index was recorded at click time, so it must still point at the same
                        // entry in bundles when this runs.
                        buyBundleIntent.putExtra("bundle", bundles.get(selectedBundleIndex));
                        buyBundleIntent.putExtra("title", "Special Offers");
                        startActivity(buyBundleIntent);
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel does not reset selectedBundleIndex or selectedPayment, so the
                // earlier choices still apply on the next proceed.
                paymentsLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only a grant for code 79 opens the phone book. After a denial nothing happens, and the
        // next contacts tap calls requestPermissions again.
        if (requestCode == 79 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(OffersActivity.this, MVAPhoneBook.class), 720);
        }
    }
}
