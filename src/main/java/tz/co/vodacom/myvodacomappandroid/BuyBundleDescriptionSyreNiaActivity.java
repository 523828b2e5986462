/*
 * Shows the bundles of one category, filtered by a chosen validity period, and passes the chosen
 * bundle, payment channel and optional recipient number to PurchaseSummaryActivity. onCreate reads
 * the category and a JSON array of bundles from the intent and wires three lists: payment
 * channels, bundles and validities. Picking a validity clears bundleModels and refills it from
 * validityJson through loadBundlesForValidity. That method then fires two requests through
 * loadBundleSuggestions, which flag matching bundles as recommended or repurchased. The contacts
 * button, the permission result (code 79) and onActivityResult (code 720) form one loop that fills
 * the recipient number field.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.SelmeTor;
import app.adapters2.PaymentsAdapter;
import app.adapters2.ValidityAdapter;
import app.ui2.AppUtils;

import callbacks.JsonObjectCallback;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Locale;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

import permissions.PermissionRequester;

import compat.ColorResolver;

/**
 * The public fields are shared state between onCreate and its listeners: the bundle and payment
 * click listeners write the selection, and the process button reads it.
 */
public class BuyBundleDescriptionSyreNiaActivity extends AppCompatActivity {
    public TextView selectedBundleText;
    public ImageView goBackImage;
    public Button processButton;
    public SelmeTor selmeTor;
    public ValidityAdapter validityAdapter;
    public RecyclerView paymentsRecycler, bundlesRecycler, validitiesRecycler;
    public ArrayList<PaymentModel> paymentModels;
    public ArrayList<BundleModel> bundleModels;
    public BundleCategoryModel category;
    /**
     * Holds -1 while no bundle is chosen; a validity change resets it, and the process button
     * needs it above -1.
     */
    public int selectedBundleIndex = -1;
    /**
     * Stays null until a payment channel is tapped; the process button does nothing while it is
     * null.
     */
    public PaymentModel selectedPayment;
    public LinearLayout paymentsLayout, msisdnLayout;
    public EditText msisdnInput;
    /**
     * Rebuilt for each item of a suggestion response and never added to bundleModels, so only the
     * flags set on the list entries reach the screen.
     */
    public BundleModel fetchedBundle;
    /**
     * The full bundle array from the "validity" extra; it stays an empty array when the extra is
     * absent or fails to parse.
     */
    public JSONArray validityJson;
    public TabLayout tabLayout;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 720 && resultCode == RESULT_OK) {
            if (data != null) {
                UserContactModel contact = (UserContactModel) data.getSerializableExtra("contact");
                if (contact != null) {
                    msisdnInput.setText(contact.getPhone());
                }
            }
        }
    }

    /**
     * A repurchase value of 0 asks the recommend endpoint and 1 asks the top-3 purchase endpoint;
     * in both cases the path ends with the category id. Each returned bundle is matched by
     * subscriptionId against bundleModels. For example, if the list holds codes A and X and the
     * response contains X with repurchase 1, entry 1 gets setRepurchase(true).
     */
    public final void loadBundleSuggestions(int repurchase) {
        String url = "customerServiceUsage/get-bundle-recommend/cache/" + category.getId();

        if (repurchase == 1) {
            url = "customerServiceUsage/get-top3-purchase/cache/" + category.getId();
        }

        // The relative path goes through RequestUrls.onBaseUrl, and its result is the URL the GET
        // uses.
        url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url);

        ApiRequest.GetRequestBuilder mArrayRequest = new ApiRequest.GetRequestBuilder<>(url);
        mArrayRequest.addHeader("Authorization", ServerActivity.getUserToken(this));
        mArrayRequest.addHeader("Content-Type", "application/json");
        mArrayRequest.priority = Priority.LOW;

        ApiRequest request = new ApiRequest<>(mArrayRequest);
        request.getAsJSONArray(new ArrayResponseListener() {

            @Override
            public void onResponse(JSONArray response) {
                // This hides the spinner that loadBundlesForValidity showed, so the first of the
                // two suggestion requests to finish hides it.
                findViewById(R.id.progress).setVisibility(View.GONE);
                try {
                    String dummyResponse = response.toString();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject item = response.getJSONObject(i);
                        // The language preference (default "sw") is upper-cased to pick the key,
                        // such as "SW", inside the description's language object.
                        String name = item.getJSONObject("bundle").getJSONObject("description").getJSONObject("language").getString(AppUtils.getPreference(BuyBundleDescriptionSyreNiaActivity.this, "language", "sw").toUpperCase());
                        String price = item.getJSONObject("bundle").getJSONObject("price").getJSONObject("base").getString("price");
                        String code = item.getJSONObject("bundle").getString("subscriptionId");

                        // The special price replaces the base price only when special.published is
                        // true; otherwise the base price stays.
                        if (item.getJSONObject("bundle").getJSONObject("price").getJSONObject("special").getBoolean("published"))
                            price = item.getJSONObject("bundle").getJSONObject("price").getJSONObject("special").getString("price");

                        JSONObject validityObject = item.getJSONObject("bundle").getJSONObject("validity");

                        fetchedBundle = new BundleModel(name, price, code);

                        fetchedBundle.setValidity(validityObject.getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(BuyBundleDescriptionSyreNiaActivity.this, "language", "sw").toUpperCase()));

                        //Check if is recommended
                        if (repurchase == 0) fetchedBundle.setRecommended(true);
                        if (repurchase == 1) fetchedBundle.setRepurchase(true);

                        // The loop stops at the first bundle with the same code. Which flag it
                        // sets depends on the repurchase argument, and the adapter is refreshed
                        // after each match.
                        for (int z = 0; z < bundleModels.size(); z++) {
                            //to compare it with current bundles

                            if (bundleModels.get(z).getCode().equals(code)&&repurchase==0) {
                                bundleModels.get(z).setRecommended(true);
                                selmeTor.notifyDataSetChanged();
                                break;
                            } else if (bundleModels.get(z).getCode().equals(code)&&repurchase==1) {
                                bundleModels.get(z).setRepurchase(true);
                                selmeTor.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onError(ANError anError) {
                findViewById(R.id.progress).setVisibility(View.GONE);

                String errorResponse = anError.getMessage();
                String errorCode = anError.getErrorCode() + "";
                String errorBody = anError.getResponse() + "", errorDetail = "";

                // A non-zero error code is passed to ErrorResponses.log; for a zero code only the
                // error detail is read.
                if (anError.getErrorCode() != 0) {
                    ErrorResponses.log(anError);
                } else {
                    errorDetail = anError.getErrorDetail();
                }
            }
        });
    }

    /**
     * Appends to bundleModels every bundle in validityJson whose validity "validtyId" equals
     * validityId, so callers must clear the list first. Each item has its own try, so an item
     * missing a key is skipped while the rest are still read.
     */
    public void loadBundlesForValidity(String validityId) {

        // The spinner shown here is hidden only by the callbacks of loadBundleSuggestions.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);

        JSONArray array = validityJson;
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                try {
                String name = object.getJSONObject("description").getJSONObject("language").getString(AppUtils.getPreference(BuyBundleDescriptionSyreNiaActivity.this, "language", "sw").toUpperCase());
                String price = object.getJSONObject("price").getJSONObject("base").getString("price");
                if (object.getJSONObject("price").getJSONObject("special").getBoolean("published"))
                    price = object.getJSONObject("price").getJSONObject("special").getString("price");
                String code = object.getString("subscriptionId");

                String bundleValidityId = object.getJSONObject("validity").getString("validtyId");

                if (bundleValidityId.equals(validityId))
                    bundleModels.add(new BundleModel(name, price, code));
                } catch (JSONException e) {
                }
            }

            // The status view appears when no bundle in the array matched the validity.
            if (bundleModels.size() == 0) {
                findViewById(R.id.status).setVisibility(View.VISIBLE);
            }

            // Notify bundle adapter
            selmeTor.notifyDataSetChanged();

            // Check for suggestions
            loadBundleSuggestions(0);

            //Check for frequent buyers
            loadBundleSuggestions(1);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because the listeners set up below refer to them.
        setContentView(R.layout.activity_buy_bundle_description);
        selectedBundleText = findViewById(R.id.text_view_selected_bundle);
        goBackImage = findViewById(R.id.image_view_go_back);
        processButton = findViewById(R.id.buttom_process);
        paymentsLayout = findViewById(R.id.payments);
        CardView recommendedLayout = findViewById(R.id.recommended);
        TabItem buy_friend = findViewById(R.id.buy_friend);

        try {
            // Starting from an empty array lets loadBundlesForValidity run without error when no
            // "validity" extra is passed.
            validityJson = new JSONArray("[]");
        } catch (JSONException e) {
        }

        Intent intent = getIntent();

        if (intent.hasExtra("category"))
            category = (BundleCategoryModel) intent.getSerializableExtra("category");

        if (intent.hasExtra("validity")) {
            try {
                validityJson = new JSONArray(intent.getStringExtra("validity"));
            } catch (JSONException e) {
            }
        }

        if (category != null)
            selectedBundleText.setText(category.getTitle());

        msisdnLayout = findViewById(R.id.linear_layout_msisdn);
        tabLayout = findViewById(R.id.tabs);
        // The tab layout starts hidden, but its selected position still decides the number field
        // and the purchase path.
        tabLayout.setVisibility(View.GONE);
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 buys for the user and hides the number field; tab 1 buys for another
                // number and shows it.
                switch (tab.getPosition()) {
                    case 0:
                        msisdnLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        msisdnLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        // Register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabListener);
        // From here on category is dereferenced without a check, so the intent must carry a
        // "category" extra.
        if (!category.isBuy_for_friend()) {
            findViewById(R.id.friend_body).setVisibility(View.GONE);
        }
        // Only tab 1's label is set, and the choice between the two labels follows the same
        // language preference used for bundle names.
        if (AppUtils.getPreference(this, "language", "sw").toUpperCase().equals("SW"))
            tabLayout.getTabAt(1).setText("Tuma Shakes");
        else
            tabLayout.getTabAt(1).setText("Send Shakes");
        EditText scratchNumber = findViewById(R.id.edit_text_scratch_number);
        msisdnInput = findViewById(R.id.msisdn);
        Button processedButton = findViewById(R.id.button_processed);
        paymentModels = new ArrayList<>();
        bundleModels = new ArrayList<>();
        paymentsRecycler = findViewById(R.id.list);
        bundlesRecycler = findViewById(R.id.bundles);
        validitiesRecycler = findViewById(R.id.validities);
        paymentsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Only channels whose titles match "Airtime" or "M-Pesa" ignoring case in the English
        // locale are kept, in the category's order. Each one is rebuilt with a localized title and
        // icon, and any other channel is dropped.
        for (int i = 0; i < category.getPaymentModels().size(); i++) {
            if (category.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("Airtime".toLowerCase(Locale.ENGLISH)))
                paymentModels.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
            else if (category.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("M-Pesa".toLowerCase(Locale.ENGLISH)))
                paymentModels.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));
        }

        PaymentsAdapter paymentsAdapter = new PaymentsAdapter(this, paymentModels);

        paymentsRecycler.setAdapter(paymentsAdapter);

        // With contacts permission the phone book opens for result 720. Without it, the permission
        // is requested with code 79, and onRequestPermissionsResult then opens the phone book.
        findViewById(R.id.contacts).setOnClickListener(view -> {
            if (ColorResolver.checkPermission(BuyBundleDescriptionSyreNiaActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Intent intent1 = new Intent(BuyBundleDescriptionSyreNiaActivity.this, MVAPhoneBook.class);
                startActivityForResult(intent1, 720);
            } else {
                Activity activity = BuyBundleDescriptionSyreNiaActivity.this;
                String permission = Manifest.permission.READ_CONTACTS;


                if (!PermissionRequester.shouldShowRationale(activity, permission)) {
                    PermissionRequester.requestPermissions(activity, new String[]{permission}, 79);
                }

                if (PermissionRequester.shouldShowRationale(activity, Manifest.permission.READ_CONTACTS)) {
                    PermissionRequester.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                }

                return;
            }
        });

        paymentsAdapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Clearing every flag before setting the tapped one keeps at most one channel
                // selected.
                for (int i = 0; i < paymentModels.size(); i++) {
                    paymentModels.get(i).setSelected(false);
                }
                paymentModels.get(position).setSelected(true);
                paymentsAdapter.notifyDataSetChanged();

                selectedPayment = paymentModels.get(position);
            }
        };

        bundlesRecycler.setLayoutManager(new GridLayoutManager(this, 2));


        // The adapter is given the same bundleModels list, so clearing or adding to the list and
        // then notifying updates the grid.
        selmeTor = new SelmeTor(this, bundleModels);
        bundlesRecycler.setAdapter(selmeTor);

        selmeTor.listener = new SelmeTor.BundleClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Single selection, as for payments. Choosing a bundle reveals the payments panel,
                // which close_payments hides again.
                for (int i = 0; i < bundleModels.size(); i++) {
                    bundleModels.get(i).setSelected(false);
                }
                bundleModels.get(position).setSelected(true);
                selmeTor.notifyDataSetChanged();

                selectedBundleIndex = position;
                paymentsLayout.setVisibility(View.VISIBLE);
            }
        };

        validityAdapter = new ValidityAdapter(this, category.getValidity());
        validitiesRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        validitiesRecycler.setAdapter(validityAdapter);
        validityAdapter.itemListener = new ValidityAdapter.ValidityItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only the tapped validity stays selected, because every other entry is set to
                // false in the same pass.
                for (int i = 0; i < category.getValidity().size(); i++) {
                    category.getValidity().get(i).setSelected(false);
                    if (position == i)
                        category.getValidity().get(position).setSelected(true);
                }
                validityAdapter.notifyDataSetChanged();

                // The index is reset along with the clear so that it cannot point into the rebuilt
                // list.
                bundleModels.clear();
                selectedBundleIndex = -1;
                loadBundlesForValidity(category.getValidity().get(position).getId());
                selmeTor.notifyDataSetChanged();

                // Scrolling to the next position keeps the following validity in view; for the
                // last entry the index would be out of range, so no scroll happens.
                if (position + 1 < category.getValidity().size())
                    validitiesRecycler.scrollToPosition(position + 1);
            }
        };

        // On start the first validity is preselected and its bundles are loaded, so the grid is
        // not empty when validities exist.
        if (category.getValidity().size() > 0 && category != null) {
            category.getValidity().get(0).setSelected(true);
            loadBundlesForValidity(category.getValidity().get(0).getId());
            validityAdapter.notifyDataSetChanged();
        }

        processButton.setOnClickListener(view -> {
            // Nothing happens unless both a bundle and a payment channel are selected.
            if (selectedBundleIndex > -1 && selectedPayment != null) {
                Intent intent1 = new Intent(BuyBundleDescriptionSyreNiaActivity.this, PurchaseSummaryActivity.class);
                // On tab 1 an invalid number marks the field and stops. A valid number is
                // normalized and sent as the "msisdn" extra.
                if (tabLayout.getSelectedTabPosition() == 1) {
                    if (!AppUtils.validatePhoneNumber(BuyBundleDescriptionSyreNiaActivity.this, msisdnInput)) {
                        msisdnInput.setError(getString(R.string.invalid_phone));
                        return;
                    }

                    String msisdnGiftTo = AppUtils.normalizePhoneNumber(msisdnInput.getText().toString());
                    intent1.putExtra("msisdn", msisdnGiftTo);

                    MyVodacom.logEvent("BuyBundleFriend", "Buy Bundle Friend");
                }
                intent1.putExtra("paymentChannel", selectedPayment.getTitle());
                // The bundle sent is the list entry at selectedBundleIndex, which is valid because
                // a validity change resets the index.
                intent1.putExtra("bundle", bundleModels.get(selectedBundleIndex));
                intent1.putExtra("title", category.getTitle());
                intent1.putExtra("isBrivaRia", true);

                MyVodacom.logEvent("BuyBundle", "Buy Bundle " + selectedPayment.getTitle());

                // Gifts in categories whose id starts with "uni_" or "staff_" first pass the
                // recipient through validateCheckpoint. A true "status" opens the summary; false
                // or a missing "status" shows the matching error.
                if (tabLayout.getSelectedTabPosition() == 1) {
                    if (category.getId().startsWith("uni_")) {
                        AppUtils.validateCheckpoint(this, "student", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()), new JsonObjectCallback() {
                            @Override
                            public void onObjectLoaded(JSONObject object) {
                                Object tag = object.toString();
                                try {
                                    if (object.getBoolean("status")) {
                                        startActivity(intent1);
                                    } else {
                                        AppUtils.showErrorMessage(BuyBundleDescriptionSyreNiaActivity.this, getString(R.string.error_student));
                                    }
                                } catch (JSONException e) {
                                    AppUtils.showErrorMessage(BuyBundleDescriptionSyreNiaActivity.this, getString(R.string.error_student));
                                }
                            }
                        });
                    } else if (category.getId().startsWith("staff_")) {
                        AppUtils.validateCheckpoint(this, "staff", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()), new JsonObjectCallback() {
                            @Override
                            public void onObjectLoaded(JSONObject object) {
                                try {
                                    if (object.getBoolean("status")) {
                                        startActivity(intent1);
                                    } else {
                                        AppUtils.showErrorMessage(BuyBundleDescriptionSyreNiaActivity.this, getString(R.string.error_staff));
                                    }
                                } catch (JSONException e) {
                                    AppUtils.showErrorMessage(BuyBundleDescriptionSyreNiaActivity.this, getString(R.string.error_staff));
                                }
                            }
                        });
                    } else {
                        startActivity(intent1);
                    }
                } else {
                    startActivity(intent1);
                }
            }
        });

        // The back image only finishes the activity and returns no result.
        goBackImage.setOnClickListener(view -> finish());

        findViewById(R.id.close_payments).setOnClickListener(view -> paymentsLayout.setVisibility(View.GONE));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 79 comes from the contacts button. When the permission is granted, the phone book
        // opens with the same result code 720 that onActivityResult handles.
        switch (requestCode) {
            case 79:
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent1 = new Intent(this, MVAPhoneBook.class);
                    startActivityForResult(intent1, 720);
                }
                break;
        }
    }

}
