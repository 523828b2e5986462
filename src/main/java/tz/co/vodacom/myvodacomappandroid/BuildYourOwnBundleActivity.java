/*
 * Lets the user build a bundle from voice, data and SMS amounts for one of three validities, price
 * it on the device and submit it, either for their own line or for another number. Once the
 * consent dialog is accepted, fetchPrice downloads price points and step multipliers.
 * applyPricePoints stores them in the three Report entries of bundles, and bindBundleAdapters
 * loads the current validity's three lists into the horizontal pickers. updatePrice and
 * computeBestBundlePrice turn the selected items into the figure shown in priceText; the submit
 * button rounds that figure up to a multiple of ten and posts it with the chosen amounts. The
 * second tab, the msisdn field and the contact picker supply a recipient number to both the price
 * request and the purchase.
 */
package tz.co.vodacom.myvodacomappandroid;

import network.ApiCalls;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.ByobAdapter;
import app.adapters2.PaymentsAdapter;
import app.adapters2.ValidityAdapter;
import app.callbacks2.ByobPurchaseCallback2;
import app.callbacks2.PrimaryBundleSelectListener;
import app.callbacks2.SecondaryBundleSelectListener;
import app.callbacks2.ThirdBundleSelectListener;
import app.model3.Metric;
import app.model3.Report;
import app.ui2.AppUtils;

import callbacks.BooleanCallback;
import callbacks.PinListener;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.customview.CenterLayoutManager;
import tz.co.vodacom.myvodacomappandroid.customview.StickyRecyclerView;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

/**
 * Screen state is held in public fields: bundles carries the downloaded pricing per validity, and
 * the three selected*Index fields point into the lists of the current validity. The select
 * listeners built in bindBundleAdapters receive this activity, so they can reach these fields.
 */
public class BuildYourOwnBundleActivity extends AppCompatActivity {
    public StickyRecyclerView dataList;
    public StickyRecyclerView smsList;
    public static final int REQUEST_CODE_CONTACTS = 0;
    public RecyclerView validityList;
    public RecyclerView minutesList;
    public Switch mpesaBalanceSwitch;
    public RecyclerView paymentList;
    /**
     * Always holds three entries, added in onCreate; index 0, 1 and 2 match the daily, weekly and
     * monthly chips and the 1D, 7D and 30D price data. In each Report, items holds the voice list,
     * fallbackItems the data list and extraItems the SMS list. minValue, maxValue and average hold
     * the voice, data and SMS price points, and total holds the validity's discount percentage.
     */
    public ArrayList<Report> bundles;

    public ByobAdapter minutesAdapter;
    public ByobAdapter dataAdapter;
    public ByobAdapter smsAdapter;
    /**
     * Index into both the validities chip list and bundles, so both lists must keep the same
     * order.
     */
    public int selectedValidity = 0;
    /**
     * These indices point into the current validity's lists, where position 0 is the zero entry
     * that applyPricePoints puts first; 0 therefore means nothing is picked in that category. This
     * class only reads them.
     */
    public int selectedSmsIndex = 0; //Sms
    public int selectedVoiceIndex = 0; //Minutes
    public int selectedDataIndex = 0; //Data
    public TextView priceText;
    public PaymentModel selectedPayment;
    public ArrayList<PaymentModel> paymentModels;
    public LinearLayout paymentsLayout;

    public ValidityAdapter validityAdapter;
    public LinearLayout msisdnLayout;
    public EditText msisdnInput;
    public ProgressDialog progressDialog;
    public TabLayout tabs;

    public JSONObject priceConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_build_your_own_bundle);

        // Any stored language other than "sw" gets the second terms asset.
        String language = AppUtils.getPreference(this, "language", "sw");
        String asset = language.equals("sw") ? "jimixie_privacy_sw.text" :"jimixie_privacy.text";
        // Runs once the user accepts the terms. It records the consent and starts the first price
        // download, so the pickers stay empty until consent is given.
        BooleanCallback callback = new BooleanCallback() {
         @Override
            public void onResult(boolean result) {
                AppUtils.getPreferences(BuildYourOwnBundleActivity.this)
                        .edit().putBoolean("jimixie_privacy", true).apply();
                fetchPrice();
            }
        };
        AppUtils.showTermsWithConsent(this, asset, callback);
        bundles = new ArrayList<>();

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuildYourOwnBundleActivity.this.finish();
            }
        });

        // Three empty Reports are added in daily, weekly, monthly order, matching both the
        // validity chips and the index written by applyPricePoints for PricePoint_1D/7D/30D and
        // Multiplier_1D/7D/30D.
        Report first = new Report();
        bundles.add(first);

        bundles.add(new Report());
        bundles.add(new Report());
        TextView selectedBundle = (TextView) findViewById(R.id.text_view_selected_bundle);
        ImageView backIcon = (ImageView) findViewById(R.id.image_view_go_back);
        Button button = (Button) findViewById(R.id.buttom_process);
        mpesaBalanceSwitch = (Switch) findViewById(R.id.show_mpesa_balance);
        paymentsLayout = (LinearLayout) findViewById(R.id.payments);
        priceText = (TextView) findViewById(R.id.price);
        // Any exception while reading or formatting the stored airtime balance leaves the view as
        // it was laid out.
        try{
            String balance = AppUtils.getPreferences(this).getString("airtimeBalance", "");
            TextView airtimeBalanceTv = (TextView) findViewById(R.id.balance_airtime);
            airtimeBalanceTv.setText(String.format(getString(R.string.money_tsh), AppUtils.formatAmountFromCents(balance)));
        }catch (Exception e){

        }

        Intent intent = getIntent();


        msisdnLayout = (LinearLayout) findViewById(R.id.linear_layout_msisdn);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabs = tabLayout;

        // Tab 0 buys for the user's own line and hides the number field; tab 1 shows it.
        // Elsewhere, getSelectedTabPosition() == 1 decides whether the number is validated and
        // sent as msisdn.
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Only switching on asks for the PIN; switching off does nothing, and the displayed
        // balance stays.
        mpesaBalanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    PinListener listener = new PinListener() {
                        @Override
                        public void onPinEntered(String pin) {
                            try{
                                // Base64.DEFAULT output ends with a newline. The
                                // PIN is trimmed before encoding. Any encoding failure drops the
                                // balance check silently.
                                String s = Base64.encodeToString(pin.trim().getBytes("UTF-8"), Base64.DEFAULT);
                                checkMpesaBalance(s);
                            }catch (Exception e){

                            }
                        }
                    };
                    AppUtils.showPinDialog(BuildYourOwnBundleActivity.this, listener);
                }
            }
        });

        EditText scratchNumberInput = (EditText) findViewById(R.id.edit_text_scratch_number);

        msisdnInput = (EditText) findViewById(R.id.msisdn);
        Button buttomProcessed = (Button) findViewById(R.id.button_processed);

        paymentModels = new ArrayList<>();
        paymentList = (RecyclerView) findViewById(R.id.list);
        minutesList = (RecyclerView) findViewById(R.id.mins);

        dataList = (StickyRecyclerView) findViewById(R.id.mbs);

        smsList = (StickyRecyclerView) findViewById(R.id.sms);

        validityList = (RecyclerView) findViewById(R.id.validities);

        // The three amount pickers scroll horizontally, with CenterLayoutManager, and together
        // with SpacingItemDecoration this lets the first and last entries reach the middle of the
        // list.
        minutesList.setLayoutManager(new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        dataList.setLayoutManager(new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL
                , false));
        smsList.setLayoutManager(new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        // The payment options are laid out three per row, and onCreate adds two options.
        paymentList.setLayoutManager(new GridLayoutManager(this, 3));

        paymentModels.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));

        paymentModels.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));

        PaymentsAdapter adapter = new PaymentsAdapter(this, paymentModels);

        paymentList.setAdapter(adapter);

        // With READ_CONTACTS granted, this opens MVAPhoneBook under request code 720, and
        // onActivityResult reads the picked contact. Without it, permission is requested under
        // code 79, and onRequestPermissionsResult opens the same screen if the permission is
        // granted.
        findViewById(R.id.contacts)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int permission = androidx.core.content.ContextCompat.checkSelfPermission(BuildYourOwnBundleActivity.this,
                                Manifest.permission.READ_CONTACTS);
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            Intent contactIntent = new Intent(BuildYourOwnBundleActivity.this,
                                    MVAPhoneBook.class);

                            startActivityForResult(contactIntent,
                                    720);

                        } else {
                            // The two checks are mutually exclusive as long as the rationale
                            // answer doesn't change, so the permission is requested whether or not
                            // a rationale would be shown.
                            if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(BuildYourOwnBundleActivity.this, Manifest.permission.READ_CONTACTS)) {
                                androidx.core.app.ActivityCompat.requestPermissions(BuildYourOwnBundleActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                            }
                            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(BuildYourOwnBundleActivity.this, Manifest.permission.READ_CONTACTS)) {
                                androidx.core.app.ActivityCompat.requestPermissions(BuildYourOwnBundleActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                            }
                        }


                    }
                });

        // Single selection: every option is cleared, then the tapped one is marked. The whole grid
        // is redrawn and the choice is kept in selectedPayment. Position 0 is the airtime option
        // and any other position is the second payment option, which decides the analytics event.
        adapter.listener = new PaymentsAdapter.PaymentClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < paymentModels.size(); i++) {
                    paymentModels.get(i).setSelected(false);
                }

                paymentModels.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                selectedPayment = paymentModels.get(position);

                if(position != 0){
                    MyVodacom.logEvent("jimixie_by_mpesa", "Jimixie M-Pesa");
                }else{
                    MyVodacom.logEvent("jimixie_by_airtime", "Jimixie Airtime");
                }
            }
        };

        // The order here (daily, weekly, monthly) is the contract with bundles and with the 1D, 7D
        // and 30D mapping used on submit.
        ArrayList<BundleValidityModel> validities = new ArrayList<>();
        validities.add(new BundleValidityModel(getString(R.string.daily_for), ""));
        validities.add(new BundleValidityModel(getString(R.string.weekly_for), ""));
        validities.add(new BundleValidityModel(getString(R.string.monthly_for), ""));

        validityAdapter = new ValidityAdapter(this, validities);
        validityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false));
        validityList.setAdapter(validityAdapter);

        // Choosing a validity switches the three pickers to that validity's lists and reprices.
        // The selected*Index fields are not reset here, so they carry over to the new lists.
        validityAdapter.itemListener = new ValidityAdapter.ValidityItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedValidity = position;

                for (int i = 0; i < validities.size(); i++) {
                    validities.get(i).setSelected(false);
                    if (position == i) {
                        validities.get(position).setSelected(true);
                    }
                }

                validityAdapter.notifyDataSetChanged();

                // Scrolls so the chip after the tapped one is visible; the last chip has no
                // successor, so nothing scrolls.
                if ((position + 1) < validities.size()) {
                    validityList.scrollToPosition(position + 1);
                }
                // Until fetchPrice has filled all three lists for this validity, the tap only
                // moves the chip highlight and leaves the pickers and price as they are.
                if (bundles.get(selectedValidity).items == null
                        || bundles.get(selectedValidity).fallbackItems == null
                        || bundles.get(selectedValidity).extraItems == null) {
                    return;
                }
                bindBundleAdapters();

                updatePrice();
            }
        };
        // The daily chip starts highlighted, which matches selectedValidity starting at 0.
        if (validities.size() > 0) {
            validities.get(0).setSelected(true);
            validityAdapter.notifyDataSetChanged();
        }
        // setOnClickListener replaces the close listener set earlier in onCreate; both finish the
        // activity.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BuildYourOwnBundleActivity.this.finish();
            }
        });
        // Hides the payment panel that button_continue opened, without touching any selection.
        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentsLayout.setVisibility(View.GONE);
            }
        });
        // Opens the payment panel only when something is picked and, on the second tab, the
        // recipient number passes validation.
        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three indices at 0 means every picker sits on its zero entry.
                if (selectedVoiceIndex == 0 && selectedDataIndex == 0 && selectedSmsIndex == 0) {
                    AppUtils.showErrorMessage(BuildYourOwnBundleActivity.this,
                            BuildYourOwnBundleActivity.this.getString(R.string.select_package));

                    return;

                } else {
                    if (tabs.getSelectedTabPosition() == 1) {
                        if (!AppUtils.validatePhoneNumber(BuildYourOwnBundleActivity.this, msisdnInput)) {
                            msisdnInput.setError(BuildYourOwnBundleActivity.this.getString(R.string.invalid_phone));
                            return;
                        }

                        MyVodacom.logEvent("BuyBundleFriend", "Buy Bundle Friend");
                    }
                    paymentsLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        // Submits the purchase. The number is validated before the progress dialog appears, so a
        // bad number never shows it. The amounts come from the current validity's lists at the
        // selected indices, which assumes fetchPrice has filled them.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(tabs.getSelectedTabPosition() == 1){
                    if (!AppUtils.validatePhoneNumber(BuildYourOwnBundleActivity.this, msisdnInput)) {
                        msisdnInput.setError(BuildYourOwnBundleActivity.this.getString(R.string.invalid_phone));
                        return;
                    }
                }
                // The dialog cannot be cancelled by the user, so it stays until code closes it.
                progressDialog = ProgressDialog.show(BuildYourOwnBundleActivity.this, BuildYourOwnBundleActivity.this.getString(R.string.please_wait),
                        BuildYourOwnBundleActivity.this.getString(R.string.proccess_request), true);
                progressDialog.setCancelable(false);

                int minutes = bundles.get(selectedValidity).items.get(selectedVoiceIndex).count;
                int mb = bundles.get(selectedValidity).fallbackItems.get(selectedDataIndex).count;
                int sms = bundles.get(selectedValidity).extraItems.get(selectedSmsIndex).count;
                String validity = "";
                // Any selectedValidity other than 0 or 1 falls to 30D. With three chips, that
                // means index 2.
                if (selectedValidity == 0) {
                    validity = "1D";
                } else if (selectedValidity == 1) {
                    validity = "7D";
                } else {
                    validity = "30D";
                }

                JSONObject params = new JSONObject();
                try {
                    // updatePrice also refreshes priceText, so the shown and submitted prices come
                    // from the same calculation. For example, a sum of 1234.0 becomes 1240.0
                    // before formatting.
                    double price = updatePrice();
                    double roundedSum = roundUpToStep(price, 10);

                    String formattedPrice = AppUtils.formatWholeNumber(String.valueOf(roundedSum));

                    params.put("price",formattedPrice);

                    params.put("voice", String.valueOf(minutes));
                    params.put("sms", String.valueOf(sms));
                    params.put("data", String.valueOf(mb));
                    params.put("validity", validity);
                    // Sends the stored language in upper case, e.g. "sw" becomes "SW", with "sw"
                    // as the default.
                    String lang = AppUtils.getPreference(BuildYourOwnBundleActivity.this, "language", "sw").toUpperCase();
                    params.put("lang", lang);

                    if(tabs.getSelectedTabPosition() == 1){
                        if (!AppUtils.validatePhoneNumber(BuildYourOwnBundleActivity.this, msisdnInput)) {
                            msisdnInput.setError(BuildYourOwnBundleActivity.this.getString(R.string.invalid_phone));
                            return;
                        }
                        String msisdn = AppUtils.normalizePhoneNumber(msisdnInput.getText().toString());
                        params.put("msisdn", msisdn);
                    }
                    params.toString();

                } catch (JSONException ignored) {

                }
                params.toString();
                // Builds the purchase endpoint from the shared base URL.
                String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "build-bundle/get-offer");

                ANRequest.PostRequestBuilder<?> builder = new ANRequest.PostRequestBuilder<>(url);
                builder.addHeaders("Authorization", ServerActivity.getUserToken(BuildYourOwnBundleActivity.this));
                builder.addHeaders("Content-Type", "application/json");

                builder.priority = Priority.LOW;
                // The request is sent with the JSON params; ByobPurchaseCallback2 gets the same
                // params, so it can see what was requested.
                ApiCalls.send(builder, params, builder)
                        .getAsJSONObject(new ByobPurchaseCallback2(BuildYourOwnBundleActivity.this, true, params));
            }
        });

        // Both constructor arguments are 0 here; the padding comes from the list width inside
        // getItemOffsets.
        minutesList.addItemDecoration(new SpacingItemDecoration(0, 0));
        dataList.addItemDecoration(new SpacingItemDecoration(0, 0));
        smsList.addItemDecoration(new SpacingItemDecoration(0, 0));

        msisdnInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // && binds tighter than ||, so this fires for a 10-character entry starting with
                // "0" or a 12-character entry starting with "255". Prices are fetched per
                // recipient, so a complete number triggers a new download.
                if(s.toString().length() == 10 && s.toString().startsWith("0")
                        || s.toString().length() == 12 && s.toString().startsWith("255")){
                    fetchPrice();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Rounds x up to the next multiple of step, but a value whose nearest whole number is already
     * a multiple is rounded to that whole number instead. Examples with step 10: 1234.0 gives 1234
     * + (10 - 4) = 1240.0; 1235.5 rounds to 1236, so it gives 1235.5 + 4.5 = 1240.0; 1230.4 rounds
     * to 1230, which is a multiple, so it gives 1230.0.
     */
    public final double roundUpToStep(Double x, int step) {

        if ((Math.round(x) % step)== 0){
            double res = Math.round(x);
            return res;
        }

        // x % step keeps the fraction, e.g. 1235.5 % 10 = 5.5, so the result lands exactly on the
        // multiple.
        double val = x + (step - x % step);

        return val;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 720 && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                UserContactModel contact = (UserContactModel) data.getSerializableExtra("contact");
                if (contact != null) {
                    // setText fires the msisdn TextWatcher, which starts a fetch itself for a
                    // complete 10- or 12-character number. In that case the explicit call below
                    // starts a second fetch.
                    msisdnInput.setText(contact.getPhone());
                    fetchPrice();

                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 79:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent contactIntent = new Intent(this,
                            MVAPhoneBook.class);

                    startActivityForResult(contactIntent,
                            720);


                }
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(balanceReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(balanceReceiver, new IntentFilter("MPESABALANCE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(balanceReceiver, new IntentFilter("MPESABALANCE"));
        }
    }

    /**
     * Shows the balance extra, formatted from cents, in the mpesa_balance view. Intents without a
     * "balance" extra are ignored.
     */
    public BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("balance")) {

                TextView balance = (TextView) findViewById(R.id.mpesa_balance);
                balance.setText(AppUtils.formatAmountFromCents(intent.getStringExtra("balance")));
            }
        }
    };


    /**
     * Pads the first and last list entries by half the list width, so either end can scroll to the
     * centre.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public SpacingItemDecoration(int eight, int sixteen) {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int width = parent.getWidth();

            // For a 1080-pixel-wide list, the first entry gets 540 pixels of left padding.
            if (parent.getChildAdapterPosition(view) == 0) {

                outRect.set(Math.max(0, (width + 0) / 2), 0, 0, 0);
            }
            // outRect.set replaces the whole rectangle. The item-count check keeps a single-entry
            // list with left padding only, instead of overwriting it with right padding.
            if (parent.getChildAdapterPosition(view) ==
                    parent.getAdapter().getItemCount() - 1 && parent.getAdapter().getItemCount() > 1) {
                outRect.set(0, 0, Math.max(0, (width - 0) / 2), 0);
            }
        }
    }

    /**
     * Posts the Base64-encoded PIN to the balance endpoint behind a non-cancellable progress
     * dialog. The response handler only dismisses the dialog and does not read the body.
     */
    public void checkMpesaBalance(String pinString) {
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        JSONObject params = new JSONObject();
        try {
            params.put("pin", pinString);
        } catch (JSONException ignored) {

        }
        String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "serviceBalance/mpesa-balance");

        ANRequest.PostRequestBuilder<?> builder = new ANRequest.PostRequestBuilder<>(url);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");

        builder.priority = Priority.LOW;

        JSONObjectRequestListener callback = new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                // The dialog and the error are handed to RequestErrors.closeAndGetCode. A zero
                // result skips the log call, and any other code goes to ErrorResponses.log.
                int error_code = androidx.activity.RequestErrors.closeAndGetCode(progressDialog, error);
                if (error_code == 0) {
                    error.getErrorDetail();

                } else {
                    int errorCode = error.getErrorCode();
                    if (errorCode == 401) {

                    } else {
                        int error_code1 = error.getErrorCode();
                    }

                    androidx.activity.ErrorResponses.log(error);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // The dialog must be dismissed here, since setCancelable(false) stops the user
                // from closing it.
                progressDialog.dismiss();
                String rs = response.toString();
            }
        };
        ApiCalls.send(builder, params, builder).getAsJSONObject(callback);
    }

    /**
     * Computes the raw price for the current selections, writes it to priceText rounded up to ten,
     * and returns the unrounded value. It reads all three adapters, so bindBundleAdapters must
     * have run first.
     */
    public final double updatePrice() {
        // Baseline: each category adds count × weight × its price point (minValue for voice,
        // maxValue for data, average for SMS). Categories whose adapter has no selected item add
        // nothing.
        double sum = 0;
        if (minutesAdapter.getSelectedItem() != null) {
            double value = minutesAdapter.getSelectedItem().count * minutesAdapter.getSelectedItem()
                    .weight;
            sum += value * bundles.get(selectedValidity).minValue;
        }
        if (dataAdapter.getSelectedItem() != null) {
            double value = dataAdapter.getSelectedItem().count * dataAdapter.getSelectedItem()
                    .weight;
            sum += value * bundles.get(selectedValidity).maxValue;
        }
        if (smsAdapter.getSelectedItem() != null) {
            double value = smsAdapter.getSelectedItem().count * smsAdapter.getSelectedItem().weight;
            sum += value * bundles.get(selectedValidity).average;
        }

        // x covers voice plus SMS. The cases below only use it when no data amount is picked.
        boolean x = selectedVoiceIndex > 0 && selectedSmsIndex > 0;
        // Every alternative requires selectedDataIndex > 0 or is that test itself, so x1 is true
        // exactly when a data amount is picked.
        boolean x1 = (selectedVoiceIndex > 0 && selectedDataIndex > 0)
                || (selectedVoiceIndex > 0 && selectedSmsIndex > 0 && selectedDataIndex > 0)
                || (selectedSmsIndex > 0 && selectedDataIndex > 0)
                || (selectedDataIndex > 0);
        if (x1) {

            // Weighted units: minutes × 3.21 + data + SMS × 0.86. For example, 100 minutes, 1000
            // data and 50 SMS give 321 + 1000 + 43 = 1364.
            double combo = minutesAdapter.getSelectedItem().count * 3.21
                    + dataAdapter.getSelectedItem().count
                    + smsAdapter.getSelectedItem().count * 0.86;

            System.out.println("combo selected "+combo);
            combo = combo * dataAdapter.getSelectedItem().weight * bundles.get(selectedValidity).maxValue;
            System.out.println("Initial price returned " + combo);
            // Multiplying and then dividing by the same unit total leaves val equal to the data
            // weight × maxValue, whenever that total is not zero.
            double val = combo / (minutesAdapter.getSelectedItem().count * 3.21
                    + dataAdapter.getSelectedItem().count
                    + smsAdapter.getSelectedItem().count * 0.86);

            System.out.println("res " + val);


            // With data weight 1.0 and maxValue 2.0, val is 2.0, which is below 2.03. The 1364
            // units above then price at 1364 × 2.03 = 2768.92, which is displayed as 2770.
            // Otherwise the best-bundle rule sets the price.
            if (val < 2.03) {
                double combo1 = (minutesAdapter.getSelectedItem().count * 3.21
                        + dataAdapter.getSelectedItem().count
                        + smsAdapter.getSelectedItem().count * 0.86) * 2.03;
                sum = combo1;

            } else {

                double price = computeBestBundlePrice();
                sum = price;
            }
        } else if (x) {
            // Voice and SMS without data also use the best-bundle rule. A single voice or SMS pick
            // keeps the baseline sum.
            sum = computeBestBundlePrice();
        }


        // Display only: the label shows the value rounded up to ten with grouping, while callers
        // get the raw sum and do their own rounding on submit.
        priceText.setText("Tsh "+AppUtils.formatGrouped(AppUtils.formatWholeNumber(String.valueOf(roundUpToStep(sum,10)))));

        return  sum;
    }

    /**
     * Downloads price points and multipliers, plus the recipient number when the second tab is
     * active. While the request runs, the progress view shows and touches are blocked. Each exit
     * below clears that block: a failed number check, onError and onResponse.
     */
    public void fetchPrice() {
        BuildYourOwnBundleActivity.this.findViewById(R.id.progress)
                .setVisibility(View.VISIBLE);
        // FLAG_NOT_TOUCHABLE makes the window ignore touches, so selections cannot change while
        // bundles is being refilled.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        JSONObject params = new JSONObject();
        try {
            // On the second tab an invalid number stops the request before it is sent, and the
            // progress view and touch block are undone right away.
            if(tabs.getSelectedTabPosition() == 1){
                if(!AppUtils.validatePhoneNumber(this, msisdnInput)){
                    msisdnInput.setError(getString(R.string.invalid_phone));
                    findViewById(R.id.progress).setVisibility(View.GONE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    return;
                }else{
                    String msisdn = AppUtils.normalizePhoneNumber(msisdnInput.getText().toString());
                    params.put("msisdn", msisdn);
                }
            }
        } catch (JSONException ignored) {

        }
        params.toString();
        String urlString = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "build-bundle/get-price");

        ANRequest.PostRequestBuilder<?> builder = new ANRequest.PostRequestBuilder<>(urlString);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(BuildYourOwnBundleActivity.this));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;

        JSONObjectRequestListener callback = new JSONObjectRequestListener() {
            @Override
            public void onError(ANError error) {
                BuildYourOwnBundleActivity.this.findViewById(R.id.progress)
                        .setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                String errorDetail = error.getMessage();

                int errorCode = error.getErrorCode();
                String errorBody = Objects.toString(error.getResponse());

                // A non-zero code is logged; for 401, 500 and 501 the user also sees a message and
                // HomePageActivity is started on top of this screen. A zero code is neither shown
                // nor logged.
                if (error.getErrorCode() != 0) {
                    if (error.getErrorCode() == 401 || error.getErrorCode() == 501
                            || error.getErrorCode() == 500) {
                        AppUtils.showErrorMessage(BuildYourOwnBundleActivity.this,
                                "Something went wrong, Please try again");
                        Intent wallet = new Intent(BuildYourOwnBundleActivity.this,
                                HomePageActivity.class);

                        BuildYourOwnBundleActivity.this.startActivity(wallet);

                    }

                    androidx.activity.ErrorResponses.log(error);
                } else {
                    error.getErrorDetail();
                }

            }

            @Override
            public void onResponse(JSONObject response) {
                BuildYourOwnBundleActivity.this.findViewById(R.id.progress)
                        .setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                String rs = response.toString();

                try {
                    // mw_price_points may arrive as an object or as an array. The object form is
                    // tried first, and getJSONObject throws when it is an array, which sends
                    // control to the array parsing in the catch.
                    JSONObject rsp = response.getJSONObject("mw_price_points");
                    String ols = rsp.getString("ols_code");
                    // In the object form, this ols_code value shows the dialog; any other value
                    // leaves the screen unchanged.
                    if (ols.equals("791")) {

                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BuildYourOwnBundleActivity.this);
                        alertDialogBuilder.setCancelable(true);
                        final AlertDialog alert = alertDialogBuilder.create();

                        alert.setTitle("Dear Customer");
                        alert.setMessage("Something went wrong kindly try again later");
                        alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK leaves the screen by calling the superclass back handling
                                // directly.
                                BuildYourOwnBundleActivity.super.onBackPressed();
                                alert.dismiss();
                            }
                        });
                        alert.show();

                    }

                }catch (JSONException priceException){
                    priceException.getMessage();

                    try {
                        // Array form: the discounts and step tables come from app_price_config,
                        // and each element of the array is one price point. A missing key anywhere
                        // throws, and the empty catch below drops the whole update, leaving the
                        // earlier data in place.
                        JSONArray priceResponse = response.getJSONArray("mw_price_points");

                        if(priceResponse.length() > 0){
                            // The discount percentages for d1, d7 and d30 go into total on bundles
                            // 0, 1 and 2. computeBestBundlePrice uses them as a percentage, so a
                            // value of 10 adds 10%.
                            JSONObject priceC = response.getJSONObject("app_price_config");
                            JSONObject d1 = priceC.getJSONObject("d1");
                            int discountD1 = d1.getInt("discount");

                            JSONObject priceC7 = response.getJSONObject("app_price_config");
                            JSONObject data7 = priceC7.getJSONObject("d7");
                            int discountD7 = data7.getInt("discount");

                            JSONObject data30 = priceC7.getJSONObject("d30");
                            int discountD30 = data30.getInt("discount");

                            bundles.get(0).total = discountD1;
                            bundles.get(1).total = discountD7;
                            bundles.get(2).total = discountD30;
                            // Each entry fills the fields for one product type. After the loop,
                            // bundles is expected to hold all three lists for every validity.
                            for(int i=0; i < priceResponse.length(); i++){
                                JSONObject pricePoint = priceResponse.getJSONObject(i);
                                applyPricePoints(pricePoint, response.getJSONObject("app_price_config"));
                            }

                            // The pickers are rebuilt for the validity chip that is currently
                            // selected, and the price is recalculated from the new data.
                            bindBundleAdapters();
                            updatePrice();
                        }else{

                            // An empty array means nothing is offered, so the user gets the same
                            // leave-the-screen dialog as the object-form rejection.
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BuildYourOwnBundleActivity.this);
                            alertDialogBuilder.setCancelable(true);
                            final AlertDialog alert = alertDialogBuilder.create();

                            alert.setTitle("Dear Customer");
                            alert.setMessage("Something went wrong kindly try again later");
                            alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BuildYourOwnBundleActivity.super.onBackPressed();
                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }

                    } catch (JSONException e) {

                    }
                }

            }
        };
        ApiCalls.send(builder, params, builder).getAsJSONObject(callback);
    }

    /**
     * Reads one price point, whose type is VOICE-ALLNET, DATA or SMS, and copies its
     * characteristics into bundles: PricePoint_* values become the price points and Multiplier_*
     * values become the picker lists. The suffix selects the bundle: 1D is 0, 7D is 1 and 30D is
     * 2. Names that match none of these are skipped.
     */
    private void applyPricePoints(JSONObject rsp, JSONObject appPriceConfig) {
        String priceConfig = rsp.toString();
        JSONArray parts = null;
        try {
            // A JSONException, whether from this path, a missing value, or a step index past the
            // end of the steps array, ends processing of this price point. Any fields already
            // copied stay in place.
            parts = rsp.getJSONObject("parts").getJSONObject("specification").getJSONArray("characteristicsValue");
            String type = rsp.getString("type");

            for(int j = 0; j < parts.length(); j++){
                JSONObject part = parts.getJSONObject(j);
                String characteristicName = part.getString("characteristicName");

                // Voice sets minValue, data sets maxValue and SMS sets average for the matching
                // validity; other types set nothing.
                if(characteristicName.equals("PricePoint_1D")){
                    if(type.equals("VOICE-ALLNET")){
                        bundles.get(0).minValue = part.getDouble("value");
                    }

                    if(type.equals("DATA")){
                        bundles.get(0).maxValue = part.getDouble("value");
                    }

                    if(type.equals("SMS")){
                        bundles.get(0).average = part.getDouble("value");
                    }
                }

                if(characteristicName.equals("PricePoint_7D")){
                    if(type.equals("VOICE-ALLNET")){
                        bundles.get(1).minValue = part.getDouble("value");
                    }

                    if(type.equals("DATA")){
                        bundles.get(1).maxValue = part.getDouble("value");
                    }

                    if(type.equals("SMS")){
                        bundles.get(1).average = part.getDouble("value");
                    }
                }

                if(characteristicName.equals("PricePoint_30D")){
                    if(type.equals("VOICE-ALLNET")){
                        bundles.get(2).minValue = part.getDouble("value");
                    }

                    if(type.equals("DATA")){
                        bundles.get(2).maxValue = part.getDouble("value");
                    }

                    if(type.equals("SMS")){
                        bundles.get(2).average = part.getDouble("value");
                    }
                }

                // The value is a "|"-separated list of multipliers, paired with the step table for
                // the type under d1 in app_price_config.
                if(characteristicName.equals("Multiplier_1D")){
                    String multipliers = part.getString("value");
                    String[] multiplierValues = multipliers.split("\\|");
                    JSONObject pricePoint = appPriceConfig.getJSONObject("d1");
                    String stepKey = "";
                    // Any type other than VOICE-ALLNET or DATA reads smsSteps, but only the SMS
                    // type stores the resulting list below.
                    if(type.equals("VOICE-ALLNET")){
                        stepKey = "voiceSteps";
                    }else if(type.equals("DATA")){
                        stepKey = "dataSteps";
                    }else{
                        stepKey = "smsSteps";
                    }
                    JSONArray steps = pricePoint.getJSONArray(stepKey);
                    ArrayList<Metric> itemList = new ArrayList<>();
                    // The zero entry goes first, so list position 0 always means "none". This is
                    // why steps is read from index i + 1: steps[0] belongs to the zero position.
                    Metric zeroItem = new Metric(0, 0.0F);
                    itemList.add(zeroItem);

                    // For example, multipliers "1.0|0.9|0.8" with voiceSteps [0, 50, 100, 200]
                    // give the zero entry followed by three Metrics built from (50, 1.0), (100,
                    // 0.9) and (200, 0.8). The steps array needs at least one more entry than
                    // there are multipliers.
                    for (int i = 0; i < multiplierValues.length; i++) {
                        Metric metric = new Metric(steps.getInt(i + 1), Float.parseFloat(multiplierValues[i]));
                        itemList.add(metric);
                    }

                    // Voice goes to items, data to fallbackItems and SMS to extraItems, the same
                    // lists that bindBundleAdapters binds and the submit handler reads.
                    if(type.equals("VOICE-ALLNET")){
                        bundles.get(0).items = itemList;
                    }

                    if(type.equals("DATA")){
                        bundles.get(0).fallbackItems = itemList;
                    }

                    if(type.equals("SMS")){
                        bundles.get(0).extraItems = itemList;
                    }
                }

                // Same as the 1D case, reading d7 steps and writing bundle 1.
                if(characteristicName.equals("Multiplier_7D")){
                    String multipliers = part.getString("value");
                    String[] multiplierValues = multipliers.split("\\|");
                    JSONObject pricePoint = appPriceConfig.getJSONObject("d7");
                    String stepKey = "";
                    if(type.equals("VOICE-ALLNET")){
                        stepKey = "voiceSteps";
                    }else if(type.equals("DATA")){
                        stepKey = "dataSteps";
                    }else{
                        stepKey = "smsSteps";
                    }
                    JSONArray steps = pricePoint.getJSONArray(stepKey);
                    ArrayList<Metric> itemList = new ArrayList<>();
                    Metric zeroItem = new Metric(0, 0.0F);
                    itemList.add(zeroItem);

                    for (int i = 0; i < multiplierValues.length; i++) {
                        Metric metric = new Metric(steps.getInt(i + 1), Float.parseFloat(multiplierValues[i]));
                        itemList.add(metric);
                    }

                    if(type.equals("VOICE-ALLNET")){
                        bundles.get(1).items = itemList;
                    }

                    if(type.equals("DATA")){
                        bundles.get(1).fallbackItems = itemList;
                    }

                    if(type.equals("SMS")){
                        bundles.get(1).extraItems = itemList;
                    }
                }

                // Same as the 1D case, reading d30 steps and writing bundle 2.
                if(characteristicName.equals("Multiplier_30D")){
                    String multipliers = part.getString("value");
                    String[] multiplierValues = multipliers.split("\\|");

                    JSONObject pricePoint = appPriceConfig.getJSONObject("d30");
                    String stepKey = "";
                    if(type.equals("VOICE-ALLNET")){
                        stepKey = "voiceSteps";
                    }else if(type.equals("DATA")){
                        stepKey = "dataSteps";
                    }else{
                        stepKey = "smsSteps";
                    }
                    JSONArray steps = pricePoint.getJSONArray(stepKey);
                    ArrayList<Metric> itemList = new ArrayList<>();
                    Metric zeroItem = new Metric(0, 0.0F);
                    itemList.add(zeroItem);

                    for (int i = 0; i < multiplierValues.length; i++) {
                        Metric metric = new Metric(steps.getInt(i + 1), Float.parseFloat(multiplierValues[i]));
                        itemList.add(metric);
                    }

                    if(type.equals("VOICE-ALLNET")){
                        bundles.get(2).items = itemList;
                    }

                    if(type.equals("DATA")){
                        bundles.get(2).fallbackItems = itemList;
                    }

                    if(type.equals("SMS")){
                        bundles.get(2).extraItems = itemList;
                    }

                }
            }

        } catch (JSONException jsonException) {

        }
    }

    /**
     * Creates fresh adapters over the current validity's three lists and attaches a select
     * listener to each one. The lists must be non-null; the validity click handler checks this and
     * fetchPrice fills them first. Because each adapter is new, it does not carry over the
     * previous validity's picker state.
     */
    private void bindBundleAdapters() {
        BuildYourOwnBundleActivity.this.minutesAdapter = new ByobAdapter(BuildYourOwnBundleActivity.this, bundles.get(selectedValidity).items, false);
        minutesList.setAdapter(minutesAdapter);

        BuildYourOwnBundleActivity.this.dataAdapter = new ByobAdapter(BuildYourOwnBundleActivity.this, bundles.get(selectedValidity).fallbackItems, true);
        dataList.setAdapter(dataAdapter);

        BuildYourOwnBundleActivity.this.smsAdapter = new ByobAdapter(BuildYourOwnBundleActivity.this, bundles.get(selectedValidity).extraItems, false);
        smsList.setAdapter(smsAdapter);

        minutesAdapter.listener = new PrimaryBundleSelectListener(BuildYourOwnBundleActivity.this);

        dataAdapter.listener = new SecondaryBundleSelectListener(BuildYourOwnBundleActivity.this);

        smsAdapter.listener = new ThirdBundleSelectListener(BuildYourOwnBundleActivity.this);


        // Position 0 of each list is the zero entry; it is enabled on the shared Metric objects,
        // which the new adapters also hold.
        bundles.get(selectedValidity).extraItems.get(0).enabled = true;
        bundles.get(selectedValidity).items.get(0).enabled = true;
        bundles.get(selectedValidity).fallbackItems.get(0).enabled = true;
    }

    /**
     * Starts from the dearest single category, then looks at each pair and the triple of selected
     * categories. When the combination costs at least as much as the price so far, it becomes the
     * price. When it costs less, the combination plus total percent is compared with the price so
     * far, and the higher one wins.
     */
    public final double computeBestBundlePrice() {
        double price = 0;

        // Each category's value is count × weight × its price point, the same per-category terms
        // that updatePrice sums.
        if (minutesAdapter.getSelectedItem() != null) {
            double minutesVal = minutesAdapter.getSelectedItem().count
                    * minutesAdapter.getSelectedItem().weight;
            minutesVal *= bundles.get(selectedValidity).minValue;
            price = Math.max(minutesVal, 0.0);
        }
        if (dataAdapter.getSelectedItem() != null) {
            double dataVal = dataAdapter.getSelectedItem().count
                    * dataAdapter.getSelectedItem().weight;
            dataVal *= bundles.get(selectedValidity).maxValue ;
            price = Math.max(dataVal, price);
        }
        if (smsAdapter.getSelectedItem() != null) {
            double smsVal = smsAdapter.getSelectedItem().count
                    * smsAdapter.getSelectedItem().weight;
            smsVal *= bundles.get(selectedValidity).average;

            price = Math.max(smsVal, price);
        }

        // Example: voice 500, data 800 and total 10. The best single price is 800; the pair sum is
        // 1300, which is not below 800, so the price becomes 1300.
        if (minutesAdapter.getSelectedItem() != null
                && dataAdapter.getSelectedItem() != null) {
            double minutesVal = minutesAdapter.getSelectedItem().count
                    * minutesAdapter.getSelectedItem().weight;
            minutesVal = minutesVal * bundles.get(selectedValidity).minValue;

            double dataVal = dataAdapter.getSelectedItem().count
                    * dataAdapter.getSelectedItem().weight;

            double resValue = minutesVal + (dataVal * bundles.get(selectedValidity).maxValue );
            // a combined price below the best single price gets the validity's discount percentage added back
            if (price > resValue) {

                double increments = resValue * (bundles.get(selectedValidity).total * 0.01);
                price = Math.max(resValue + increments, price);

            } else {
                price = Math.max(resValue, price);

            }
        }

        // Continuing the example with SMS 700: the voice+SMS sum is 1200, below 1300, so 1200 ×
        // 1.10 = 1320 is compared with 1300 and the price becomes 1320.
        if (minutesAdapter.getSelectedItem() != null
                && smsAdapter.getSelectedItem() != null) {
            double minutesVal = minutesAdapter.getSelectedItem().count
                    * minutesAdapter.getSelectedItem().weight;
            minutesVal = minutesVal * bundles.get(selectedValidity).minValue;

            double smsVal = smsAdapter.getSelectedItem().count
                    * smsAdapter.getSelectedItem().weight;
            double resValue = minutesVal + (smsVal * bundles.get(selectedValidity).average);

            if (price > resValue) {
                double increments = resValue * (bundles.get(selectedValidity).total * 0.01);
                price = Math.max(resValue + increments, price);

            } else {
                price = Math.max(resValue, price);
            }
        }

        // Continuing the example: SMS+data gives 1500, which is above 1320, so the price becomes
        // 1500.
        if (smsAdapter.getSelectedItem() != null
                && dataAdapter.getSelectedItem() != null) {
            double smsVal = smsAdapter.getSelectedItem().count
                    * smsAdapter.getSelectedItem().weight;
            smsVal = smsVal * bundles.get(selectedValidity).average ;

            double dataVal = dataAdapter.getSelectedItem().count
                    * dataAdapter.getSelectedItem().weight;

            double resValue = smsVal + (dataVal * bundles.get(selectedValidity).maxValue);

            if (price > resValue) {
                double increments = resValue * (bundles.get(selectedValidity).total * 0.01);

                price = Math.max(resValue + increments, price);
            } else {
                price = Math.max(resValue, price);
            }
        }

        // The triple is compared last. In the example it is 2000, which is above 1500, so the
        // final price is 2000.
        if (smsAdapter.getSelectedItem() != null
                && dataAdapter.getSelectedItem() != null
                && minutesAdapter.getSelectedItem() != null) {
            double smsVal = smsAdapter.getSelectedItem().count
                    * smsAdapter.getSelectedItem().weight;
            smsVal = smsVal * bundles.get(selectedValidity).average;
            double dataVal = dataAdapter.getSelectedItem().count
                    * dataAdapter.getSelectedItem().weight;
            double resValue = smsVal + (dataVal * bundles.get(selectedValidity).maxValue);

            double minsVal = minutesAdapter.getSelectedItem().count
                    * minutesAdapter.getSelectedItem().weight;
            resValue += minsVal * bundles.get(selectedValidity).minValue;
            if (price > resValue) {
                double increments = resValue * (bundles.get(selectedValidity).total * 0.01);
                price = Math.max(resValue + increments, price);
            } else {
                price = Math.max(resValue, price);
            }
        }

        // The value returned is unrounded; updatePrice and the submit handler do the rounding.
        return price;
    }

}
