/*
 * Shows one bundle category as a purchase screen: a row of validities, a grid of bundles fetched
 * from the server for the chosen validity, and the payment channels the category allows. Choosing
 * a validity issues a bundle request, and only the reply for the latest validity fills the shared
 * bundle list. Choosing a bundle opens either the payment panel, which leads to a purchase summary
 * screen, or a panel that posts a direct confirmation for another number. The selected tab plus
 * tabOffset decides the path: 1 means buying for another number, 2 means that confirmation path.
 */
package tz.co.vodacom.myvodacomappandroid;

import api.ApiCalls;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.compose.foundation.gestures.r;
import androidx.core.util.RequestUrls;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.PaymentsAdapter;
import app.adapters2.ShowMaxSelmeTor;
import app.adapters2.ValidityAdapter;
import app.callbacks2.BuyBundleFriendCallback;
import app.callbacks2.ShowMaxBundlesCallback;
import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import callbacks.JsonObjectCallback;

import java.util.ArrayList;
import java.util.Locale;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

import permissions.PermissionRequester;
import compat.ColorResolver;

public class ShowMaxBundlesDescriptionActivity extends AppCompatActivity {

    public TextView selectedBundleText;
    public BundleCategoryModel category;
    public ImageView goBackImage;
    public Button processButton;
    public LinearLayout paymentsLayout;
    public RecyclerView paymentsList;
    public RecyclerView bundlesList;
    public RecyclerView validitiesList;
    public ArrayList<PaymentModel> payments;
    public ArrayList<BundleModel> bundles;
    public ShowMaxSelmeTor bundlesAdapter;
    public ValidityAdapter validitiesAdapter;
    public PaymentModel selectedPayment;
    public BundleModel selectedBundle;
    /**
     * Index into bundles of the chosen bundle, or -1 when none is chosen; both purchase buttons do
     * nothing while it is -1.
     */
    public int selectedBundleIndex = -1;
    public LinearLayout msisdnLayout;
    public EditText msisdnInput;
    public TabLayout tabs;
    /**
     * Validity id of the most recent bundle request; replies for any other validity are dropped,
     * so a slow earlier reply cannot overwrite the list.
     */
    private String requestedValidity;

    /**
     * Added to the selected tab position when choosing the purchase path; it is set to 1 when a
     * fixed number is passed in and the tabs are hidden.
     */
    public int tabOffset = 0;
    public String multipleNumber = "";
    /**
     * True only while the third tab is selected; a bundle tap then opens the confirmation panel
     * instead of the payments panel.
     */
    public boolean buyMeMode = false;


    /**
     * Extra names for the summary intent, and JSON and preference keys read when parsing bundles
     * and choosing FAQ and terms files.
     */
    public String bundleExtraKey = "bundle", paymentChannelKey = "paymentChannel", titleKey = "title", tusuaKey = "is_tusua", languageKey = "language",
    descriptionKey = "description", priceKey = "price";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_max_bundles_description);

        selectedBundleText = findViewById(R.id.text_view_selected_bundle);
        goBackImage = findViewById(R.id.image_view_go_back);
        processButton = findViewById(R.id.buttom_process);
        paymentsLayout = findViewById(R.id.payments);
        CardView recommendedLayout = findViewById(R.id.recommended);


        // A non-empty multipleNumber extra fixes the target number for this screen; see the block
        // that locks the input further down.
        if(getIntent().hasExtra("multipleNumber"))
            multipleNumber = getIntent().getExtras().getString("multipleNumber", "");

        Intent intent = getIntent();
        if(intent.hasExtra("category")){
            // category is needed by nearly every step below, including the validity list and the
            // payment list, so the screen expects this extra to be present.
            category = (BundleCategoryModel)intent.getSerializableExtra("category");
        }

        if(category != null) {
            selectedBundleText.setText(category.getTitle());
        }

        msisdnLayout = findViewById(R.id.linear_layout_msisdn);
        tabs = findViewById(R.id.tabs);
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab clears the selected flag of the chosen bundle and hides the payments
                // panel, so a purchase cannot go on from a selection made under another tab; the
                // stored index itself is kept.
                switch (tab.getPosition()){
                    case 0:
                        // Tab 0 hides the number field, so the process button takes the path with
                        // no msisdn extra.
                        msisdnLayout.setVisibility(View.GONE);
                        paymentsLayout.setVisibility(View.GONE);
                        if(selectedBundleIndex > -1){
                            bundles.get(selectedBundleIndex).setSelected(false);
                        }

                        bundlesAdapter.notifyDataSetChanged();
                        findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
                        buyMeMode = false;
                        break;
                    case 1:
                        // Tab 1 shows the number field; with tabOffset 0 the process button treats
                        // position 1 as buying for another number.
                        msisdnLayout.setVisibility(View.VISIBLE);
                        paymentsLayout.setVisibility(View.GONE);
                        if(selectedBundleIndex > -1){
                            bundles.get(selectedBundleIndex).setSelected(false);
                        }

                        bundlesAdapter.notifyDataSetChanged();
                        findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
                        buyMeMode = false;
                        break;
                    case 2:
                        // Tab 2 shows the number field and sets buyMeMode, so the next bundle tap
                        // opens the confirmation panel.
                        msisdnLayout.setVisibility(View.VISIBLE);
                        paymentsLayout.setVisibility(View.GONE);
                        if(selectedBundleIndex > -1){
                            bundles.get(selectedBundleIndex).setSelected(false);
                        }

                        bundlesAdapter.notifyDataSetChanged();
                        buyMeMode = true;
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        tabs.addOnTabSelectedListener(tabListener);

        if(!category.isBuy_for_friend()){
            findViewById(R.id.friend_body).setVisibility(View.VISIBLE);
        }

        EditText scratchNumber = findViewById(R.id.edit_text_scratch_number);
        msisdnInput = findViewById(R.id.msisdn);
        Button verifyButton = findViewById(R.id.button_processed);

        payments = new ArrayList<>();
        bundles = new ArrayList<>();

        paymentsList = findViewById(R.id.list);
        bundlesList = findViewById(R.id.bundles);
        validitiesList = findViewById(R.id.validities);

        TextView friendNumber = findViewById(R.id.friend_number);

        // In fixed-number mode the number is filled in and locked and the tabs are hidden, and
        // tabOffset becomes 1. A selected position of 0 then counts as 1, so purchases always take
        // the path for another number, using this number.
        if(!multipleNumber.equals("") || !multipleNumber.isEmpty()) {
            msisdnLayout.setVisibility(View.VISIBLE);
            msisdnInput.setText(multipleNumber);
            msisdnInput.setEnabled(false);
            tabOffset = 1;
            friendNumber.setText(R.string.friend_multiple_number);
            findViewById(R.id.contacts).setVisibility(View.GONE);
            findViewById(R.id.separator).setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
        }

        paymentsList.setLayoutManager(new GridLayoutManager(this, 3));
        // Only payment titles matching one of two names, compared in lower case, are kept, each
        // mapped to a localized label and icon; for example "AIRTIME" matches the first, while any
        // other title is dropped.
        for(int i = 0; i < category.getPaymentModels().size(); i++){
            if(category.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("Airtime".toLowerCase(Locale.ENGLISH)))
                payments.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
            else if (category.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("M-Pesa".toLowerCase(Locale.ENGLISH)))
                payments.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));
        }

        PaymentsAdapter adapter = new PaymentsAdapter(this, payments);
        paymentsList.setAdapter(adapter);

        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With contacts permission already granted the contact picker opens at once under
                // request 720; otherwise permission is requested under code 79, and the picker
                // opens from onRequestPermissionsResult.
                if(ColorResolver.checkPermission(ShowMaxBundlesDescriptionActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED ){
                    startActivityForResult(new Intent(ShowMaxBundlesDescriptionActivity.this, MVAPhoneBook.class), 720);
                }else{
                    if(!PermissionRequester.shouldShowRationale(ShowMaxBundlesDescriptionActivity.this, Manifest.permission.READ_CONTACTS)){
                        PermissionRequester.requestPermissions(ShowMaxBundlesDescriptionActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    }else{
                        PermissionRequester.requestPermissions(ShowMaxBundlesDescriptionActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    }
                }
            }
        });

        // Single choice: every payment is cleared before the tapped one is flagged, and the tapped
        // model is kept as selectedPayment for the process button.
        adapter.clickListener = new PaymentsAdapter.PaymentClickListener(){

            @Override
            public void onItemClick(View view, int position) {
                for(int i = 0; i < payments.size(); i++){
                    payments.get(i).setSelected(false);
                }
                payments.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                selectedPayment = payments.get(position);
            }
        };

        bundlesList.setLayoutManager(new GridLayoutManager(this, 2));
        bundlesAdapter = new ShowMaxSelmeTor(this, bundles);
        bundlesList.setAdapter(bundlesAdapter);
        // Single choice as well: the tapped bundle's index is stored, and buyMeMode decides which
        // of the two panels is shown while the other one is hidden.
        bundlesAdapter.itemListener = new ShowMaxSelmeTor.ShowMaxBundleItemListener() {
            @Override
            public void onItemClick(View view, int position) {

                for(int i = 0; i < bundles.size(); i++){
                    bundles.get(i).setSelected(false);
                }

                bundles.get(position).setSelected(true);
                bundlesAdapter.notifyDataSetChanged();
                selectedBundleIndex = position;
                String tag = String.valueOf(position);
                if(buyMeMode){
                    findViewById(R.id.proceed_buy_me).setVisibility(View.VISIBLE);
                    paymentsLayout.setVisibility(View.GONE);
                }else{
                    paymentsLayout.setVisibility(View.VISIBLE);
                    findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);

                }
            }
        };



        // The adapter is given the category's own validity list, so setting the selected flag on
        // those models is what changes the highlighted item.
        validitiesAdapter = new ValidityAdapter(this, category.getValidity());
        validitiesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        validitiesList.setAdapter(validitiesAdapter);

        validitiesAdapter.itemListener = new ValidityAdapter.ValidityItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                for(int i = 0; i < category.getValidity().size(); i++){
                    category.getValidity().get(i).setSelected(false);
                    if(position == i)
                        category.getValidity().get(position).setSelected(true);
                }
                validitiesAdapter.notifyDataSetChanged();
                // The bundles list is emptied right after the request is issued so that bundles
                // from the previous validity do not remain while the new ones load.
                loadBundlesForValidity(category.getValidity().get(position).getId());
                bundles.clear();
                selectedBundleIndex = -1;
                bundlesAdapter.notifyDataSetChanged();

                // Scrolls one item past the tapped validity, so that the next validity, if any, is
                // visible; nothing scrolls when the last one is tapped.
                if(position + 1 < category.getValidity().size())
                    validitiesList.scrollToPosition(position + 1);
            }
        };

        // At start the first validity is marked selected and its bundles are requested, so the
        // grid fills with no user action.
        if(category.getValidity().size() > 0 && category != null){
            category.getValidity().get(0).setSelected(true);
            loadBundlesForValidity(category.getValidity().get(0).getId());
            validitiesAdapter.notifyDataSetChanged();
        }

        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless both a bundle and a payment channel are chosen.
                if(selectedBundleIndex > -1) {
                    if (selectedPayment != null) {
                        Intent intent = new Intent(ShowMaxBundlesDescriptionActivity.this, PurchaseSummaryActivity.class);
                        // Path 1 buys for another number: the typed number must pass validation
                        // and the chosen bundle must allow buying for a friend, and only then are
                        // the normalized number added and the event logged.
                        if(tabs.getSelectedTabPosition() + tabOffset == 1){
                            if(!AppUtils.validatePhoneNumber(ShowMaxBundlesDescriptionActivity.this, msisdnInput)){
                                msisdnInput.setError(getString(R.string.invalid_phone));
                                return;
                            }

                            if(!bundles.get(selectedBundleIndex).isBuyForAFriend()){
                                AppUtils.showErrorMessage(ShowMaxBundlesDescriptionActivity.this, getString(R.string.buy_friend_no_support));
                                return;
                            }


                            intent.putExtra("msisdn", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()));
                            MyVodacom.logEvent("buy_bundle_friend", "Buy Bundle Friend");
                        }
                        intent.putExtra(paymentChannelKey, selectedPayment.getTitle());
                        // The flag is true only for the two category ids named here; the summary
                        // screen receives it under tusuaKey.
                        intent.putExtra(tusuaKey, category.getId().equals("tusua_mapene_pindua") || category.getId().equals("tusua_mapene_cheka"));

                        intent.putExtra(bundleExtraKey, bundles.get(selectedBundleIndex));
                        intent.putExtra(titleKey, category.getTitle());
                        // For path 1, categories whose id starts with "uni_" or "staff_" first
                        // have the number checked by the server under "student" or "staff". The
                        // summary opens only when the reply's "status" is true; any other reply,
                        // including one without that key, shows the matching error.
                        if(tabs.getSelectedTabPosition() + tabOffset == 1){
                            if(category.getId().startsWith("uni_")){
                                AppUtils.validateCheckpoint(ShowMaxBundlesDescriptionActivity.this, "student", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()), new JsonObjectCallback() {
                                    @Override
                                    public void onObjectLoaded(JSONObject response) {
                                        response.toString();

                                        try {
                                            if(response.getBoolean("status"))
                                                startActivity(intent);
                                            else{
                                                AppUtils.showErrorMessage(ShowMaxBundlesDescriptionActivity.this, getString(R.string.error_student));
                                            }
                                        } catch (JSONException e) {
                                            AppUtils.showErrorMessage(ShowMaxBundlesDescriptionActivity.this, getString(R.string.error_student));
                                        }

                                    }
                                });
                            }else if(category.getId().startsWith("staff_")){
                                AppUtils.validateCheckpoint(ShowMaxBundlesDescriptionActivity.this, "staff", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()), new JsonObjectCallback() {
                                    @Override
                                    public void onObjectLoaded(JSONObject response) {
                                        try {
                                            if(response.getBoolean("status"))
                                                startActivity(intent);
                                            else
                                                AppUtils.showErrorMessage(ShowMaxBundlesDescriptionActivity.this, getString(R.string.error_staff));

                                        } catch (JSONException e) {
                                            AppUtils.showErrorMessage(ShowMaxBundlesDescriptionActivity.this, getString(R.string.error_staff));
                                        }
                                    }
                                });
                            }else{
                                // Path 1 for any other category, and every other path, opens the
                                // summary at once.
                                startActivity(intent);
                            }
                        }else{
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened with a "notification" extra, back goes to the home
                // page; otherwise the activity just finishes.
                if(getIntent().hasExtra("notification"))
                    startActivity(new Intent(ShowMaxBundlesDescriptionActivity.this, HomePageActivity.class));
                else
                    finish();
            }
        });

        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentsLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.buy_me_process).setOnClickListener((v)->{
            if(selectedBundleIndex > -1){
                // The confirmation is sent only when the selected tab plus offset is 2; since
                // fixed-number mode sets the offset to 1 and hides the tabs, that mode never
                // reaches it.
                if(tabs.getSelectedTabPosition() + tabOffset == 2){
                    if(!AppUtils.validatePhoneNumber(this, msisdnInput)){
                        msisdnInput.setError(getString(R.string.invalid_phone));
                        return;
                    }

                    // Line breaks are removed from the bundle title so the bundle name is one
                    // line; for example a category "A" and a title "Pack\n7" give "A - Pack7".
                    final String desc = category.getTitle() + " - " + bundles.get(selectedBundleIndex).getTitle().replace("\n", "").replace("\r", "");
                    final String code = bundles.get(selectedBundleIndex).getCode();
                    // The number is sent as typed, not through normalizePhoneNumber as on the
                    // friend path.
                    final String msisdn = msisdnInput.getText().toString();

                    // Shows the shared progress view while the confirmation request runs;
                    // BuyBundleFriendCallback receives the reply.
                    findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    findViewById(R.id.status).setVisibility(View.GONE);

                    JSONObject params = new JSONObject();

                    try {
                        params.put("msisdn", msisdn);
                        params.put("bundleName", desc);
                        params.put("bundleId", code);
                    } catch (JSONException e) {
                        e.getMessage();
                    }

                    String url = RequestUrls.onBaseUrl(new StringBuilder(), "cheka-finance/confirm");
                    ApiRequest.PostBuilder builder = new ApiRequest.PostBuilder<>(url);
                    builder.addHeader("Authorization", ServerActivity.getUserToken(this));
                    builder.addHeader("Content-Type", "application/json");
                    builder.priority = Priority.LOW;
                    // Posts msisdn, bundleName and bundleId as a JSON body to the confirm endpoint
                    // with the user token and low priority.
                    ApiCalls.buildWithBody(builder, params, builder)
                        .getAsJsonObject(new BuyBundleFriendCallback(this));
                }
            }
        });

        findViewById(R.id.faqs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The language preference defaults to "sw"; that value picks the Swahili FAQ file,
                // and any other value picks the other file.
                String fileName = AppUtils.getPreference(ShowMaxBundlesDescriptionActivity.this, languageKey, "sw").equals("sw") ? "showmax_faq_sw.text" : "showmax_faq.text";

                AppUtils.showTermsDialog(ShowMaxBundlesDescriptionActivity.this, fileName);
            }
        });

        findViewById(R.id.terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same language choice as for the FAQ, applied to the terms file.
                String fileName = AppUtils.getPreference(ShowMaxBundlesDescriptionActivity.this, languageKey, "sw").equals("sw") ? "showmax_tnc_sw.text" : "showmax_tnc.text";

                AppUtils.showTermsDialog(ShowMaxBundlesDescriptionActivity.this, fileName);
            }
        });

        findViewById(R.id.watch_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.showmax.com/join/eng/welcome/tz"));
                startActivity(intent);
            }
        });

        findViewById(R.id.close_proceed_buy_me).setOnClickListener((v)->{
            findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
        });
    }

    /**
     * Requests the bundles of one validity for the current category and fills the shared bundles
     * list, then asks for the recommended and top-3 lists. The path is category id then validity,
     * with the country id appended when set; for example "c", "v1" and country "k" give
     * bundle/base_center/checkpoint/get_categories/c/v1/k.
     */
    public void loadBundlesForValidity(String validity) {
        // Recorded before the request is sent, so both callbacks can tell whether a newer validity
        // was chosen in the meantime.
        requestedValidity = validity;

        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);

        // Path used when the category has no country id.
        String endPoint = "bundle/base_center/checkpoint/get_categories/" + category.getId() + "/" + validity;

        if(category.getCountry_id() != null)
            endPoint = r.builderOf("bundle/base_center/checkpoint/get_categories/").append(category.getId()).append("/").append(validity).append("/").append(category.getCountry_id()).toString();

        String url = RequestUrls.onBaseUrl(new StringBuilder(), endPoint);
        ApiRequest.GetBuilder builder = new ApiRequest.GetBuilder<>(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        // The reply arrives asynchronously, so the user may have picked another validity before
        // either callback runs.
        new ApiRequest<>(builder)
            .getAsJsonArray(new ArrayResponseListener() {
                @Override
                public void onError(ANError anError) {
                    // A stale error is ignored so it cannot hide the progress view of the newer
                    // request.
                    if(!TextUtils.equals(validity, requestedValidity)) return;
                    // On a current error the progress view is hidden and the status view shown;
                    // the bundle list keeps whatever it held.
                    findViewById(R.id.progress).setVisibility(View.GONE);
                    findViewById(R.id.status).setVisibility(View.VISIBLE);

                    if(anError.getErrorCode() != 0 && anError.getErrorCode() != 401)
                        anError.getErrorCode();
                }

                @Override
                public void onSuccess(JSONArray response) {
                    // A stale success is ignored so old bundles never replace the list of the
                    // validity now chosen.
                    if(!TextUtils.equals(validity, requestedValidity)) return;
                    findViewById(R.id.progress).setVisibility(View.GONE);
                    // The list and selection are reset here as well, since the grid refills from
                    // this reply alone.
                    bundles.clear();
                    selectedBundleIndex = -1;
                    try {
                        for(int i = 0; i < response.length(); i++){
                            JSONObject object = response.getJSONObject(i);
                            // Each entry is parsed in its own try, so an entry missing any key is
                            // skipped and the rest still load.
                            try {

                            // Each bundle's text sits under description.language.<code>, where the
                            // code is the language preference in upper case ("sw" becomes "SW").
                            // The first line becomes the bundle title and the second, when
                            // present, its description.
                            JSONObject description = object.getJSONObject(descriptionKey).getJSONObject(languageKey);
                            String descriptions = description.getString(AppUtils.getPreference(ShowMaxBundlesDescriptionActivity.this, languageKey, "sw").toUpperCase());
                            String[] split = descriptions.split("\n");
                            String bundleTitle = split[0];
                            String descriptionText = split.length > 1 ? split[1] : "";

                            // The base price is used unless the special price object is marked
                            // published; for example a base of 5000 and a published special of
                            // 4000 give 4000.
                            String price = object.getJSONObject(priceKey).getJSONObject("base").getString(priceKey);

                            // Entries without a special object, or without its published flag,
                            // throw here and are skipped by the inner catch.
                            if(object.getJSONObject(priceKey).getJSONObject("special").getBoolean("published")){
                                price = object.getJSONObject(priceKey).getJSONObject("special").getString(priceKey);
                            }

                            String code = object.getString("subscriptionId");
                            boolean buyForAFriend = object.getBoolean("buyForAFriend");

                            BundleModel model = new BundleModel(descriptionText, price, code, buyForAFriend, bundleTitle);
                            bundles.add(model);
                            } catch (JSONException e) {
                            }
                        }

                        // The status view shows when no entry parsed, whether the reply was empty
                        // or every entry failed.
                        if(bundles.size() == 0){
                            findViewById(R.id.status).setVisibility(View.VISIBLE);
                        }

                        bundlesAdapter.notifyDataSetChanged();
                        // The recommended list (0) and the top-3 list (1) are requested only after
                        // a current reply has filled the bundles.
                        loadBundles(ShowMaxBundlesDescriptionActivity.this, 0);
                        loadBundles(ShowMaxBundlesDescriptionActivity.this, 1);
                    } catch (JSONException e) {
                    }
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful contact pick from request 720 with data fills the number field; a
        // missing contact extra leaves it unchanged.
        if (requestCode == 720 && resultCode == Activity.RESULT_OK && data != null){

            UserContactModel model = (UserContactModel)data.getSerializableExtra("contact");

            if(model != null){
                msisdnInput.setText(model.getPhone());
            }
        }
    }

    /**
     * Loads the recommended bundles (top3 0) or the top three purchases (top3 1) for the
     * activity's category, and gives the reply and the flag to ShowMaxBundlesCallback. It reads
     * activity.category, so it runs only after onCreate has set it. Any value other than 1 uses
     * the recommended endpoint.
     */
    public static void loadBundles(ShowMaxBundlesDescriptionActivity activity, int top3) {
        String endPoint = "customerServiceUsage/get-bundle-recommend/cache/" + activity.category.getId();

        if (top3 == 1){
            endPoint = r.builderOf("customerServiceUsage/get-top3-purchase/cache/").append(activity.category.getId()).toString();
        }

        String url = RequestUrls.onBaseUrl(new StringBuilder(), endPoint);
        ApiRequest.GetBuilder builder = new ApiRequest.GetBuilder<>(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(activity));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder)
            .getAsJsonArray(new ShowMaxBundlesCallback(activity, top3));

    }


    /**
     * Code 79 is the contacts request from the contacts button; on a grant the picker opens under
     * 720, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 79: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, MVAPhoneBook.class), 720);

                }

                return;
            }
        }
    }
}
