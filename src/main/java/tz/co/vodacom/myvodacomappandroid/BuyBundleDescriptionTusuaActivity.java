/*
 * Lets the user pick one ticket and one payment method, then sends the purchase to the server.
 * onCreate wires the views and starts the ticket list request, whose BundleDescriptionCallback is
 * handed this activity. The bundle and payment grids keep their choices in selectedBundleIndex and
 * selectedPayment, and the process button acts only once both are set. Airtime purchases go
 * through submitPurchase, while the m_pesa option first shows a PIN dialog and sends its own
 * request from the PIN callback. Both paths store their progress dialog in the shared
 * progressDialog field, and the contacts button reaches the phone book through request codes 79
 * and 720.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import app.adapters2.SelmeTor;
import app.adapters2.PaymentsAdapter;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.PinListener;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import androidx.core.content.ContextCompat;

import app.callbacks2.BundleDescriptionCallback;
import app.callbacks2.BuyBundleTusuaPaymentListener;

import java.util.ArrayList;
import java.util.Locale;

import listeners.JsonObjectCallback;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

import app.ui2.AppUtils;

/**
 * Screen for buying a Tusua ticket. It loads the ticket list from tusua_mapene/tickets and pays
 * either by airtime (the user's own number or the entered one) or by M-Pesa (a PIN is asked first). The "category"
 * extra is required, because bundleCategory is used without a null check.
 */
public class BuyBundleDescriptionTusuaActivity extends AppCompatActivity {

    public RecyclerView paymentList, bundleList;
    public ArrayList<PaymentModel> paymentModels;
    public ArrayList<BundleModel> bundleModels;
    public LinearLayout paymentsLayout, msisdnLayout;
    public Button processButton;
    /**
     * Stays null until a payment tile is tapped; while it is null the process button ignores taps.
     */
    public PaymentModel selectedPayment;
    public SelmeTor selmeTor;
    /**
     * Position in bundleModels of the chosen ticket, or -1 while none is chosen; only the bundle
     * click listener sets it.
     */
    public int selectedBundleIndex = -1;
    public TextView selectedBundleText;
    public ImageView goBackImage;
    public static final int initialIndex = 0;
    /**
     * Holds the dialog of the latest purchase request; submitPurchase's callbacks reach it through
     * this field, so a second purchase started before the first returns replaces the reference.
     */
    public ProgressDialog progressDialog;
    /**
     * Supplies the user's own formatted number for airtime purchases and the re-login call when
     * the airtime request fails with 401 or 501.
     */
    public ServerActivity server;
    public BundleCategoryModel bundleCategory;
    public TabLayout tabLayout;
    public EditText msisdnInput;
    /**
     * Starts as an empty string so the checks in onCreate work when the extra is absent; a
     * non-empty value switches the screen to a fixed, read-only recipient.
     */
    public String multipleNumbers = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_tusua_ticket_description);
        selectedBundleText = (TextView) findViewById(R.id.text_view_selected_bundle);
        goBackImage = (ImageView) findViewById(R.id.image_view_go_back);
        processButton = (Button) findViewById(R.id.buttom_process);
        paymentsLayout = (LinearLayout) findViewById(R.id.payments);
        CardView recommended = (CardView) findViewById(R.id.recommended);
        server = new ServerActivity(this, selectedBundleText, "buyBundle");
        if (getIntent().hasExtra("multipleNumber")) {
            // Bundle.getString with a default returns "" when the key has no value, so
            // multipleNumbers is never null here.
            multipleNumbers = getIntent().getExtras().getString("multipleNumber", "");
        }
        Intent intent = getIntent();
        if (intent.hasExtra("category")) {
            bundleCategory = (BundleCategoryModel) intent.getSerializableExtra("category");
        }
        if (intent.hasExtra("pindua")) {
            boolean pindua = intent.getBooleanExtra("pindua", false);
        }
        if (intent.hasExtra("ticket")) {
            boolean ticket = intent.getBooleanExtra("ticket", false);
        }

        msisdnLayout = (LinearLayout) findViewById(R.id.linear_layout_msisdn);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab 0 means buying for the user's own number and hides the number field; tab 1 shows it.
        // That visibility later decides, through isShown at the process button, whether the typed
        // number is used.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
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
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        // Registering the listener does not report the tab already selected, so the field's first
        // visibility comes from the layout.
        tabLayout.addOnTabSelectedListener(tabListener);

        // Categories that do not allow buying for a friend hide the whole friend section.
        if(!bundleCategory.isBuy_for_friend()){
            findViewById(R.id.friend_body).setVisibility(View.GONE);
        }

        EditText scratchNumberInput = (EditText) findViewById(R.id.edit_text_scratch_number);
        msisdnInput = (EditText) findViewById(R.id.msisdn);
        Button processedButton = (Button) findViewById(R.id.button_processed);
        paymentModels = new ArrayList<>();
        bundleModels = new ArrayList<>();
        paymentList = (RecyclerView) findViewById(R.id.list);
        bundleList = (RecyclerView) findViewById(R.id.bundles);
        RecyclerView validities = findViewById(R.id.validities);
        TextView friendNumber = findViewById(R.id.friend_number);
        // A non-empty multipleNumbers fixes the recipient: the own-number tab, the contacts button
        // and the tab bar go away, and the number field shows the prefilled text, disabled so it
        // can't be edited.
        if (!multipleNumbers.equals("") || !multipleNumbers.isEmpty()) {
            // Removing the selected first tab makes TabLayout select the remaining tab, now at
            // position 0, which the listener treats as case 0 and hides the number field; the next
            // line must run after this call to show it again.
            tabLayout.removeTabAt(0);
            msisdnLayout.setVisibility(View.VISIBLE);
            msisdnInput.setText(multipleNumbers);
            msisdnInput.setEnabled(false);
            friendNumber.setText(R.string.friend_multiple_number);
            findViewById(R.id.contacts).setVisibility(View.GONE);
            findViewById(R.id.separator).setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }

        paymentList.setLayoutManager(new GridLayoutManager(this, 3));
        // Each category payment title is matched case-insensitively: "AIRTIME" or "airtime" adds
        // an airtime tile, "m-pesa" adds the m_pesa tile, and any other title adds nothing. The
        // tiles carry localized titles, and the process button compares against those same
        // strings.
        for (int i = 0; i < bundleCategory.getPaymentModels().size(); i++) {
            if (bundleCategory.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("Airtime".toLowerCase(Locale.ENGLISH))) {
                paymentModels.add(new PaymentModel(getString(R.string.airtime), R.mipmap.airtime_icon));
            } else if (bundleCategory.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("M-Pesa".toLowerCase(Locale.ENGLISH))) {
                paymentModels.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));
            }
        }
        PaymentsAdapter adapter = new PaymentsAdapter(this, paymentModels);
        paymentList.setAdapter(adapter);
        // Opens the phone book picker when contacts permission is already granted; otherwise asks
        // for it first.
        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 720 is matched in
                // onActivityResult, and 79 in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(BuyBundleDescriptionTusuaActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(BuyBundleDescriptionTusuaActivity.this, MVAPhoneBook.class), 720);
                } else {
                    BuyBundleDescriptionTusuaActivity activity = BuyBundleDescriptionTusuaActivity.this;
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS)) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    }
                }
            }
        });
        // Clears every tile's selected flag before setting the tapped one, so at most one payment
        // stays selected; notifyDataSetChanged redraws all tiles to show it.
        adapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                for (int i = 0; i < paymentModels.size(); i++) {
                    paymentModels.get(i).setSelected(false);
                }
                paymentModels.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                selectedPayment = paymentModels.get(position);
            }
        };
        //bundles
        bundleList.setLayoutManager(new GridLayoutManager(this, 2));
        selmeTor = new SelmeTor(this, bundleModels);
        bundleList.setAdapter(selmeTor);

        // Same single-selection rule as the payment tiles; choosing a ticket also reveals the
        // payment panel and hides the proceed_buy_me panel.
        selmeTor.listener = new SelmeTor.BundleClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                for (int i = 0; i < bundleModels.size(); i++) {
                    bundleModels.get(i).setSelected(false);
                }
                bundleModels.get(position).setSelected(true);
                selmeTor.notifyDataSetChanged();
                selectedBundleIndex = position;
                paymentsLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
            }
        };
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);
        String ticketsUrl = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "tusua_mapene/tickets");
        ApiRequest.ApiGetRequestBuilder ticketsRequest = new ApiRequest.ApiGetRequestBuilder<>(ticketsUrl);
        ticketsRequest.addHeader("Authorization", ServerActivity.getUserToken(this));
        ticketsRequest.addHeader("Content-Type", "application/json");
        ticketsRequest.priority = Priority.LOW;
        // The request runs asynchronously, so onCreate returns before the ticket list arrives; a
        // ticket can only be tapped once entries exist in bundleModels.
        new ApiRequest<>(ticketsRequest).execute(new BundleDescriptionCallback(BuyBundleDescriptionTusuaActivity.this));
        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a ticket and a payment method must be chosen; otherwise the tap does
                // nothing and shows no message.
                if (selectedBundleIndex > -1 && selectedPayment != null) {
                    JSONObject requestBody = new JSONObject();
                    try {
                        // The ticket price string is parsed to a number, e.g. "500" becomes 500.0;
                        // a non-numeric price throws and the outer catch stops the purchase before
                        // anything is sent.
                        requestBody.put("price", Double.parseDouble(bundleModels.get(selectedBundleIndex).getPrice()));
                        // The title comparison works because the tiles were created with these
                        // same localized strings.
                        if (selectedPayment.getTitle().equals(getString(R.string.airtime))) {//buy through airtime
                            MyVodacom.logEvent("buy_bundle_airtime", "Buy Bundle Airtime");
                            // Airtime sends only price and the chosen normalized msisdn. M-Pesa
                            // adds pin and bundleCode instead.
                            String enteredMsisdn = msisdnInput.getText().toString().trim();
                            // The typed number wins only when the field is on screen and non-empty
                            // after trimming; on tab 0, or with a blank field on tab 1, the user's
                            // own formatted number from server is used.
                            String targetMsisdn = (msisdnLayout.isShown() && !enteredMsisdn.isEmpty()) ? enteredMsisdn : server.getFormattedMsisdn();
                            requestBody.put("msisdn", AppUtils.normalizePhoneNumber(targetMsisdn));
                            submitPurchase(requestBody);
                        } else if (selectedPayment.getTitle().equals(getString(R.string.m_pesa))) {
                            // requestBody is shared with this callback, so pin and bundleCode are
                            // added to the same object that already holds the price; nothing is
                            // sent until a PIN is entered.
                            PinListener pinListener = new PinListener() {
                                @Override
                                public void onPinEntered(String pin) {

                                    try {
                                        // The PIN is encrypted on the device before it goes into
                                        // the body.
                                        requestBody.put("pin", AppUtils.encryptString(BuyBundleDescriptionTusuaActivity.this, pin));
                                        requestBody.put("bundleCode", bundleModels.get(selectedBundleIndex).getCode());
                                    } catch (Exception e) {

                                    }
                                    MyVodacom.logEvent("buy_bundle_mpesa", "Buy Bundle M-Pesa");
                                    MyVodacom.logEvent("confirm_buy_bundle", "Confirm Buy Bundle");
                                    progressDialog = ProgressDialog.show(BuyBundleDescriptionTusuaActivity.this,
                                            getString(R.string.please_wait), getString(R.string.proccess_request), true);
                                    String mpesaUrl = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "tusua_mapene/buy-ticket-mpesa");
                                    ApiRequest.ApiRequestBuilder mpesaRequest = new ApiRequest.ApiRequestBuilder<>(mpesaUrl);
                                    mpesaRequest.addHeader("Authorization", ServerActivity.getUserToken(BuyBundleDescriptionTusuaActivity.this));
                                    mpesaRequest.addHeader("Content-Type", "application/json");
                                    mpesaRequest.setJsonBody(requestBody);
                                    mpesaRequest.priority = Priority.LOW;
                                    // The response goes to BuyBundleTusuaPaymentListener, which is
                                    // given the request body as well.
                                    new ApiRequest<>(mpesaRequest).executeForJsonObject(
                                            new BuyBundleTusuaPaymentListener(BuyBundleDescriptionTusuaActivity.this, requestBody));
                                }
                            };
                            // Showing the dialog is the last step of this branch; the m_pesa
                            // request starts only from onPinEntered.
                            AppUtils.showPinDialog(BuyBundleDescriptionTusuaActivity.this, pinListener);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from a notification the home page is started and this screen stays
                // in the stack; otherwise the screen just closes.
                if (getIntent().hasExtra("notification")) {
                    startActivity(new Intent(BuyBundleDescriptionTusuaActivity.this, HomePageActivity.class));
                } else {
                    BuyBundleDescriptionTusuaActivity.this.finish();
                }
            }
        });

        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel leaves selectedBundleIndex and selectedPayment as they were.
                paymentsLayout.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.close_proceed_buy_me).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.proceed_buy_me).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the airtime purchase body to the buy-ticket-airtime endpoint and handles the reply. It
     * expects requestBody to hold price and msisdn, and passes that msisdn on to the receipt
     * screen on success.
     */
    public void submitPurchase(JSONObject requestBody) {
        requestBody.toString();
        MyVodacom.logEvent("confirm_buy_bundle", "Confirm Buy Bundle");
        // Stored in progressDialog so both callbacks below can reach the dialog.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "tusua_mapene/buy-ticket-airtime");
        ApiRequest.ApiRequestBuilder buyBundleObservable = new ApiRequest.ApiRequestBuilder<>(url);
        buyBundleObservable.addHeader("Authorization", ServerActivity.getUserToken(this));
        buyBundleObservable.addHeader("Content-Type", "application/json");
        buyBundleObservable.setJsonBody(requestBody);
        buyBundleObservable.priority = Priority.LOW;
        new ApiRequest<>(buyBundleObservable).executeForJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError error) {
                // RequestErrors.closeAndGetCode receives the dialog and the error; only a non-zero
                // result leads to the re-login check and error logging.
                int errorCode = RequestErrors.closeAndGetCode(progressDialog, error);
                if (errorCode != 0) {
                    // A 401 or 501 starts a new login through server and sets nextStep to "token".
                    if(error.getErrorCode() == 401 || error.getErrorCode() == 501){
                        server.sendLoginRequest();
                        server.nextStep = "token";
                    }
                    ErrorResponses.log(error);
                } else {
                    error.getErrorDetail();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before any message or screen change.
                progressDialog.dismiss();
                response.toString();
                try {
                    // A message object holds localized text. It is picked by the
                    // "language" preference, upper-cased, which defaults to "SW".
                    if (response.has("message") && !response.isNull("message")) {
                        // A message object is read at message.language.<KEY>; for example
                        // {"message":{"language":{"SW":"...","EN":"..."}}} with preference "en"
                        // shows the EN text. A missing key throws JSONException, which ends the
                        // handler with no message shown.
                        if (response.optJSONObject("message") != null) {
                            AppUtils.showErrorMessage(BuyBundleDescriptionTusuaActivity.this,
                                    response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(BuyBundleDescriptionTusuaActivity.this, "language", "sw").toUpperCase()));
                        } else {
                            // A plain string message is shown as it is, as an error.
                            AppUtils.showErrorMessage(BuyBundleDescriptionTusuaActivity.this, response.getString("message"));
                        }
                    } else {
                        // Both branches do the same thing: any response without a non-null "message"
                        // counts as success. This screen finishes before the receipt screen is started.
                        if (response.has("type")) {
                            AppUtils.showSuccessMessage(BuyBundleDescriptionTusuaActivity.this, "Payment was successful");
                            // finish() only marks the screen to close, so the receipt screen below
                            // still starts.
                            finish();
                            Intent intent = new Intent(BuyBundleDescriptionTusuaActivity.this, ReceiptActivity.class);
                                // Only the msisdn from the request body is passed to the receipt
                                // screen.
                                if (requestBody.has("msisdn")) {
                                    intent.putExtra("msisdn", requestBody.getString("msisdn"));
                                }
                            startActivity(intent);
                        } else {
                            AppUtils.showSuccessMessage(BuyBundleDescriptionTusuaActivity.this, "Payment was successful");
                            finish();
                            Intent intent = new Intent(BuyBundleDescriptionTusuaActivity.this, ReceiptActivity.class);
                            if (requestBody.has("msisdn")) {
                                intent.putExtra("msisdn", requestBody.getString("msisdn"));
                            }
                            startActivity(intent);
                        }

                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 720) {
            if (resultCode == RESULT_OK){
                if(data != null){
                    UserContactModel contact = (UserContactModel) data.getSerializableExtra("contact");
                    if(contact != null){
                        msisdnInput.setText(contact.getPhone());
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 79 with the first permission granted opens the picker; a denial does
        // nothing further.
        if (requestCode == 79) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, MVAPhoneBook.class), 720);
            }
        }
    }
}
