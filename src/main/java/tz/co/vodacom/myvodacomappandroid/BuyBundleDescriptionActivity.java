/*
 * Shows the bundles of one category, passed in as the "category" extra, and lets the user pick a
 * validity, a bundle and a payment channel before moving to a purchase summary. Picking a validity
 * calls loadBundles, which fetches that validity's bundles and then asks fetchBundles for
 * recommended and top-purchase lists. Tab position plus multipleMode decides the path. A sum of 0
 * buys for the user, 1 buys for another number after optional checkpoint validation, and 2 posts a
 * confirm request for a friend. Shared state is the bundles list, selectedBundleIndex,
 * selectedPayment and the bundleRequest counter, which stops stale responses from filling the
 * list.
 */
package tz.co.vodacom.myvodacomappandroid;

import network.ApiCalls;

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

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import callbacks.JsonObjectCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.BuyBundleDescriptionListener;
import app.callbacks2.BuyBundleFriendListener;

import app.adapters2.PaymentsAdapter;
import app.adapters2.SelmeTor;
import app.adapters2.ValidityAdapter;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

/**
 * Every listener is wired in onCreate, so no click can reach the bundle, payment or validity lists
 * before they are created there.
 */
public class BuyBundleDescriptionActivity extends AppCompatActivity
{
    public TextView selectedBundleText;
    public ImageView goBackImage;

    public RecyclerView paymentList, bundleList, validityList;

    public ArrayList<PaymentModel> payments;
    public ArrayList<BundleModel> bundles;

    public PaymentModel selectedPayment;
    /**
     * Index into bundles of the tapped bundle, or -1 when none is chosen. It is reset to -1
     * whenever a new validity is tapped because the list is rebuilt.
     */
    public int selectedBundleIndex = -1;
    /**
     * Counts loadBundles calls so that each response can tell whether a newer request has been
     * started since it was sent.
     */
    private int bundleRequest;
    public Button processButton;

    public LinearLayout paymentsLayout;

    public BundleCategoryModel category;
    public EditText msisdn;

    public SelmeTor selmeTor;
    public ValidityAdapter validityAdapter;

    public BundleModel selectedBundle;

    public static final int DEFAULT_POSITION = 0;
    public LinearLayout msisdnLayout;
    public TabLayout tabs;
    /**
     * Becomes 1 when a preset multiple number is given, which hides the tabs. For example, tab 0
     * plus mode 1 gives 1, the other-number path, the same as tab 1 plus mode 0.
     */
    public int multipleMode = 0;
    public String multipleNumber = "";

    /**
     * True only while tab 2 is selected. It makes a bundle tap open the confirm panel instead of
     * the payments panel.
     */
    public boolean buyForFriend = false;

    /**
     * Reads the extras, builds the three lists and their adapters, and wires every click and tab
     * listener. It then selects the first validity so bundles load at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_bundle_description);

        selectedBundleText = findViewById(R.id.text_view_selected_bundle);
        goBackImage = findViewById(R.id.image_view_go_back);
        processButton = findViewById(R.id.buttom_process);
        paymentsLayout = findViewById(R.id.payments);
        CardView recommended = findViewById(R.id.recommended);

        // A non-empty multipleNumber later locks the number field to this value and switches on
        // multipleMode.
        if (getIntent().hasExtra("multipleNumber")) {
            multipleNumber = getIntent().getExtras().getString("multipleNumber", "");
        }

        Intent intent = getIntent();
        // The category is the source of the title, payment channels, validities and ids used in
        // every request URL below.
        if (intent.hasExtra("category")) {
            category = ((BundleCategoryModel)intent.getSerializableExtra("category"));
        }

        if (category != null) {
            selectedBundleText.setText(category.getTitle());
        }

        msisdnLayout = findViewById(R.id.linear_layout_msisdn);
        tabs = findViewById(R.id.tabs);

        TabLayout.OnTabSelectedListener OnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }

            // Each tab clears the bundle highlight and hides the payments panel, so a bundle must
            // be tapped again after switching. Tab 0 hides the number field, while tabs 1 and 2
            // show it. Only tab 2 sets buyForFriend.
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                switch (tab.getPosition()) {
                    case 0:
                        msisdnLayout.setVisibility(View.GONE);
                        paymentsLayout.setVisibility(View.GONE);
                        if (selectedBundleIndex > -1) {
                            bundles.get(selectedBundleIndex).setSelected(false);
                        }
                        selmeTor.notifyDataSetChanged();
                        findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
                        buyForFriend = false;
                        break;
                    case 1:
                        msisdnLayout.setVisibility(View.VISIBLE);
                        paymentsLayout.setVisibility(View.GONE);
                        if (selectedBundleIndex > -1) {
                            bundles.get(selectedBundleIndex).setSelected(false);
                        }
                        selmeTor.notifyDataSetChanged();
                        findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
                        buyForFriend = false;
                        break;
                    case 2:
                        msisdnLayout.setVisibility(View.VISIBLE);
                        paymentsLayout.setVisibility(View.GONE);
                        if (selectedBundleIndex > -1) {
                            bundles.get(selectedBundleIndex).setSelected(false);
                        }
                        selmeTor.notifyDataSetChanged();
                        buyForFriend = true;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }
        };
        tabs.addOnTabSelectedListener(OnTabSelectedListener);

        // Categories that do not allow buying for a friend lose the friend section entirely.
        if (!category.isBuy_for_friend()) {
            findViewById(R.id.friend_body).setVisibility(View.GONE);
        }

        EditText scratchNumber = findViewById(R.id.edit_text_scratch_number);
        msisdn = findViewById(R.id.msisdn);

        Button processedButton = findViewById(R.id.button_processed);
        payments = new ArrayList<>();
        bundles = new ArrayList<>();

        paymentList = findViewById(R.id.list);
        bundleList = findViewById(R.id.bundles);
        validityList = findViewById(R.id.validities);

        TextView friendNumber = findViewById(R.id.friend_number);

        // With a preset number the field is filled and disabled, and contacts and tabs are hidden.
        // This means the user cannot change the target number, and the tab position stays 0.
        if (!multipleNumber.equals("") || !multipleNumber.isEmpty()) {
            msisdnLayout.setVisibility(View.VISIBLE);
            msisdn.setText(multipleNumber);
            msisdn.setEnabled(false);
            multipleMode = 1;
            friendNumber.setText(R.string.friend_multiple_number);
            findViewById(R.id.contacts).setVisibility(View.GONE);
            findViewById(R.id.separator).setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
        }

        paymentList.setLayoutManager(new GridLayoutManager(this, 3));
        // Only payment titles that match one of the two known names, compared in lower case, are
        // kept. They get a localized label and an icon, and any other title is dropped.
        // Locale.ENGLISH keeps the lower-casing independent of the device language.
        for (int i = 0; i < category.getPaymentModels().size(); i++) {
            if (category.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("Airtime".toLowerCase(Locale.ENGLISH))) {
                payments.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
            } else if (category.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("M-Pesa".toLowerCase(Locale.ENGLISH))) {
                payments.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));
            }
        }

        PaymentsAdapter adapter = new PaymentsAdapter(this, payments);
        paymentList.setAdapter(adapter);

        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is opened only with contact permission. Otherwise the permission is
                // requested with code 79, and onRequestPermissionsResult opens the picker if it is
                // granted.
                if (androidx.core.content.ContextCompat.checkSelfPermission(BuyBundleDescriptionActivity.this, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(BuyBundleDescriptionActivity.this, MVAPhoneBook.class), 720);
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(BuyBundleDescriptionActivity.this, new String[]{android.Manifest.permission.READ_CONTACTS}, 79);
                }
            }
        });

        // Single selection: every payment is cleared and then only the tapped one is marked. The
        // model is kept in selectedPayment for the process button.
        adapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < payments.size(); i++) {
                    payments.get(i).setSelected(false);
                }

                payments.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                selectedPayment = payments.get(position);
            }
        };

        bundleList.setLayoutManager(new GridLayoutManager(this, 2));

        selmeTor = new SelmeTor(this, bundles);
        bundleList.setAdapter(selmeTor);
        // Single selection as for payments. The panel that opens depends on buyForFriend: the
        // confirm panel on tab 2, the payments panel otherwise.
        selmeTor.listener = new SelmeTor.BundleClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < bundles.size(); i++) {
                    bundles.get(i).setSelected(false);
                }

                bundles.get(position).setSelected(true);
                selmeTor.notifyDataSetChanged();
                selectedBundleIndex = position;
                if (buyForFriend) {
                    findViewById(R.id.proceed_buy_me).setVisibility(View.VISIBLE);
                    paymentsLayout.setVisibility(View.GONE);
                } else {
                    paymentsLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
                }
            }
        };

        validityAdapter = new ValidityAdapter(this, category.getValidity());

        validityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        validityList.setAdapter(validityAdapter);

        validityAdapter.itemListener = new ValidityAdapter.ValidityItemListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Clears each validity and marks only the tapped position. For example, with three
                // validities and a tap on 1, items 0 and 2 end up unselected.
                for (int i = 0; i < category.getValidity().size(); i++) {
                    category.getValidity().get(i).setSelected(false);

                    if (position == i) {
                        category.getValidity().get(position).setSelected(true);
                    }
                }

                validityAdapter.notifyDataSetChanged();
                // The list is emptied and the index reset so the old validity's bundles cannot
                // stay selectable. The response for this request then fills the list again.
                loadBundles(category.getValidity().get(position).getId());
                bundles.clear();
                selectedBundleIndex = -1;
                selmeTor.notifyDataSetChanged();

                // Bring the next validity option into view
                if (position + 1 < category.getValidity().size()) {
                    validityList.scrollToPosition(position + 1);
                }
            }
        };

        // With no validities nothing is loaded, and the bundle list stays empty.
        if (category.getValidity().size() > 0) {
            if (category != null) {
                category.getValidity().get(0).setSelected(true);

                loadBundles(category.getValidity().get(0).getId());
                validityAdapter.notifyDataSetChanged();
            }
        }

        // Nothing happens unless both a bundle and a payment are chosen. Either missing leaves the
        // tap silently ignored.
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBundleIndex > -1 && selectedPayment != null) {
                    final Intent intent = new Intent(BuyBundleDescriptionActivity.this, PurchaseSummaryActivity.class);

                    // Tab 1, or a preset multiple number, means buying for another number
                    if (tabs.getSelectedTabPosition() + multipleMode == 1) {
                        // On the other-number path, the number must be valid and the chosen bundle
                        // must allow buying for a friend. Otherwise an error is shown and no
                        // summary opens.
                        if (!AppUtils.validatePhoneNumber(BuyBundleDescriptionActivity.this, msisdn)) {
                            msisdn.setError(getString(R.string.invalid_phone));
                            return;
                        } else if (!bundles.get(selectedBundleIndex).isBuyForAFriend()) {
                            AppUtils.showErrorMessage(BuyBundleDescriptionActivity.this, getString(R.string.buy_friend_no_support));
                            return;
                        }

                        intent.putExtra("msisdn", AppUtils.normalizePhoneNumber(msisdn.getText().toString()));
                        MyVodacom.logEvent("buy_bundle_friend", "Buy Bundle Friend");
                    }

                    intent.putExtra("paymentChannel", selectedPayment.getTitle());
                    // is_tusua is true only when the category id equals one of the two listed ids
                    // exactly.
                    intent.putExtra("is_tusua", category.getId().equals("tusua_mapene_pindua") || category.getId().equals("tusua_mapene_cheka"));
                    intent.putExtra("bundle", bundles.get(selectedBundleIndex));
                    intent.putExtra("title", category.getTitle());

                    // Categories whose id starts with "uni_" or "staff_" are checked against the
                    // server for the target number first. The summary opens only if the response
                    // has "status" true. A missing or non-boolean "status" raises JSONException
                    // and shows the same error as false.
                    if (tabs.getSelectedTabPosition() + multipleMode == 1) {
                        if (category.getId().startsWith("uni_")) {
                            AppUtils.validateCheckpoint(BuyBundleDescriptionActivity.this, "student", AppUtils.normalizePhoneNumber(msisdn.getText().toString()), new JsonObjectCallback()
                            {
                                @Override
                                public void onObjectLoaded(JSONObject jsonObject)
                                {
                                    jsonObject.toString();
                                    try {
                                        if (jsonObject.getBoolean("status")) {
                                            startActivity(intent);
                                        } else {
                                            AppUtils.showErrorMessage(BuyBundleDescriptionActivity.this, getString(R.string.error_student));
                                        }
                                    } catch (JSONException e) {
                                        AppUtils.showErrorMessage(BuyBundleDescriptionActivity.this, getString(R.string.error_student));
                                    }
                                }
                            });
                        } else if (category.getId().startsWith("staff_")) {
                            AppUtils.validateCheckpoint(BuyBundleDescriptionActivity.this, "staff", AppUtils.normalizePhoneNumber(msisdn.getText().toString()), new JsonObjectCallback()
                            {
                                @Override
                                public void onObjectLoaded(JSONObject jsonObject)
                                {
                                    try {
                                        if (jsonObject.getBoolean("status")) {
                                            startActivity(intent);
                                        } else {
                                            AppUtils.showErrorMessage(BuyBundleDescriptionActivity.this, getString(R.string.error_staff));
                                        }
                                    } catch (JSONException e) {
                                        AppUtils.showErrorMessage(BuyBundleDescriptionActivity.this, getString(R.string.error_staff));
                                    }
                                }
                            });
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        // Buying for the user's own number skips every number check and opens the
                        // summary directly.
                        startActivity(intent);
                    }
                }
            }
        });

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().hasExtra("notification")) {
                    finish();
                } else {
                    finish();
                }


            }
        });

        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentsLayout.setVisibility(View.GONE);
            }
        });
        // Runs only on the friend path, where tab position plus multipleMode is 2, and only with a
        // bundle chosen. It shows the progress view and posts the confirm request, whose response
        // BuyBundleFriendListener handles.
        findViewById(R.id.buy_me_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBundleIndex > -1) {
                    if (tabs.getSelectedTabPosition() + multipleMode == 2) {
                        if (!AppUtils.validatePhoneNumber(BuyBundleDescriptionActivity.this, msisdn)) {
                            msisdn.setError(getString(R.string.invalid_phone));
                            return;
                        }

                        // Line breaks are stripped from the bundle title. For example, category
                        // "Daily" and title "1GB\n24h" give "Daily - 1GB24h".
                        String bundleName = category.getTitle() + " - " + bundles.get(selectedBundleIndex).getTitle().replace("\n", "").replace("\r", "");
                        String bundleId = bundles.get(selectedBundleIndex).getCode();
                        String phone = msisdn.getText().toString();

                        findViewById(R.id.progress).setVisibility(View.VISIBLE);
                        findViewById(R.id.status).setVisibility(View.GONE);

                        JSONObject body = new JSONObject();
                        try {
                            body.put("msisdn", phone);
                            body.put("bundleName", bundleName);
                            body.put("bundleId", bundleId);
                        } catch (JSONException e) {
                            e.toString();
                        }

                        ANRequest.PostRequestBuilder builder = new ANRequest.PostRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "cheka-finance/confirm"));
                        // The same authorization header and low priority are used here as in
                        // loadBundles and fetchBundles.
                        builder.addHeaders("Authorization", ServerActivity.getUserToken(BuyBundleDescriptionActivity.this));
                        builder.addHeaders("Content-Type", "application/json");
                        builder.priority = Priority.LOW;
                        ApiCalls.buildJsonRequest(builder, body, builder).getAsJSONObject(new BuyBundleFriendListener(BuyBundleDescriptionActivity.this));
                    }
                }
            }
        });

        // Closing the confirm panel leaves the bundle selection as it is.
        findViewById(R.id.close_proceed_buy_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Handles only the contact picker, request code 720. A successful pick with a contact copies
     * its phone into the number field, and cancelled or empty results change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 720:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        UserContactModel contactModel = (UserContactModel)data.getSerializableExtra("contact");

                        if (contactModel != null) {
                            msisdn.setText(contactModel.getPhone());
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles only permission request 79. The picker opens when the first result is granted, and a
     * denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 79:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(BuyBundleDescriptionActivity.this, MVAPhoneBook.class), 720);
                }

                break;
        }
    }

    /**
     * Fetches the bundles of one validity and appends them to bundles. Callers clear the list
     * first when switching validity.
     */
    public void loadBundles(String validityId) {
        // Captures this call's number. For example, tapping validity A sends request 1 and then
        // validity B sends request 2, so A's late response sees 1 != 2 and is dropped.
        final int request = ++bundleRequest;
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);

        // The path carries the category id and the validity id, plus the country id when one is
        // set. For example, category "c", validity "v" and country "k" give
        // ".../get_categories/c/v/k".
        String url = "bundle/base_center/checkpoint/get_categories/" + category.getId() + "/" + validityId;

        if (category.getCountry_id() != null) {
            url += "/" + category.getCountry_id();
        }

        ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url));
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;

        new ANRequest<>(builder).getAsJSONArray(new JSONArrayRequestListener()
        {
            @Override
            public void onResponse(JSONArray response)
            {
                // Only the answer to the latest validity tapped fills the list.
                if (request != bundleRequest) {
                    return;
                }
                findViewById(R.id.progress).setVisibility(View.GONE);
                response.toString();

                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject bundle = response.getJSONObject(i);
                        // The title key is the saved language in upper case, "SW" by default. If a
                        // bundle lacks that key, the loop stops. Bundles read before it stay in
                        // the list and the adapter is notified, but the recommended lists are not
                        // fetched.
                        String title = bundle.getJSONObject("description").getJSONObject("language").getString(AppUtils.getPreference(BuyBundleDescriptionActivity.this, "language", "sw").toUpperCase());

                        // The base price is used unless the special price is published, in which
                        // case the special price replaces it. A missing price object ends the loop
                        // like a missing title.
                        String price = bundle.getJSONObject("price").getJSONObject("base").getString("price");

                        if (bundle.getJSONObject("price").getJSONObject("special").getBoolean("published")) {
                            price = bundle.getJSONObject("price").getJSONObject("special").getString("price");
                        }

                        String id = bundle.getString("subscriptionId");
                        boolean buyForFriend = bundle.getBoolean("buyForAFriend");

                        bundles.add(new BundleModel(title, price, id, buyForFriend));
                    }

                    // An empty result shows the status view instead of the list.
                    if (bundles.size() == 0) {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }

                    selmeTor.notifyDataSetChanged();
                    // Recommended bundles are fetched after the main list only when the whole
                    // array has parsed without a JSON error.
                    fetchBundles(BuyBundleDescriptionActivity.this, 0);
                    fetchBundles(BuyBundleDescriptionActivity.this, 1);
                } catch (JSONException e) {
                    if (bundles.size() == 0) {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }
                    selmeTor.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ANError anError)
            {
                // Every error hides the progress view. Errors with a nonzero code, which the
                // networking library uses for a server response, go to ErrorResponses.log, while
                // zero-code errors are not logged.
                findViewById(R.id.progress).setVisibility(View.GONE);
                anError.getMessage();
                anError.getErrorCode();
                Objects.toString(anError.getResponse());
                if (anError.getErrorCode() != 0) {
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }

                    ErrorResponses.log(anError);

                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }

    // Type 0 loads recommended bundles, type 1 the top purchases
    public static void fetchBundles(BuyBundleDescriptionActivity activity, int id) {

        // Any id other than 1 uses the recommend path. Both paths end with the category id, and
        // BuyBundleDescriptionListener receives the id to tell the two responses apart.
        String url = "customerServiceUsage/get-bundle-recommend/cache/" + activity.category.getId();

        if (id == 1) {
            url = "customerServiceUsage/get-top3-purchase/cache/" + activity.category.getId();
        }

        ANRequest.GetRequestBuilder builder = new ANRequest.GetRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url));
        builder.addHeaders("Authorization", ServerActivity.getUserToken(activity));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;

        new ANRequest<>(builder).getAsJSONArray(new BuyBundleDescriptionListener(activity, id));
    }
}
