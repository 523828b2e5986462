/*
 * Lets the user top up airtime for their own line or for another number, paying either with a
 * scratch-card voucher (option 0) or with a PIN-confirmed payment (option 1), plus a separate
 * over-scratch form shown in a dialog. The payment adapter's click listener sets
 * selectedPaymentIndex and shows the matching input body. processClickListener reads that index,
 * and the tab position plus offset, to decide which fields go into a fresh JSON body. Voucher and
 * over-scratch bodies go through submitScratchCard, which posts to one of two endpoints and on
 * success finishes and opens ReceiptActivity; the PIN path posts from inside the PIN dialog
 * callback. Contact picking uses request code 720, after the READ_CONTACTS permission is asked
 * with code 79.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.RequestUrls;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.PaymentsAdapter;
import app.callbacks2.BuyAirtimeCallback;
import app.ui2.AppUtils;
import callbacks.PinListener;
import app.rbt.StringHelpers;

import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class BuyAirtimeActivity extends AppCompatActivity
{
    /**
     * -1 means no payment option has been tapped yet, so processClickListener's switch falls to
     * default and nothing is sent. It is otherwise the tapped adapter position: 0 for the scratch
     * card, 1 for the PIN path.
     */
    public int selectedPaymentIndex = -1;
    public EditText amountInput, voucherInput, msisdnInput;
    public Button processButton;
    public ArrayList<PaymentModel> paymentOptions;
    public RecyclerView paymentList;
    public static final int DEFAULT_INDEX = 0;
    public TabLayout tabLayout;
    public LinearLayout msisdnLayout;
    /**
     * submitScratchCard's response handler dismisses whatever dialog is held here, so each new
     * show replaces the one it will close.
     */
    public ProgressDialog progressDialog;
    /**
     * Added to the selected tab position to detect the friend path. It stays 0 normally, so tab 1
     * means another number. It becomes 1 when a fixed number arrives and the first tab is removed,
     * so the lone remaining tab at position 0 still gives 0 + 1 = 1.
     */
    public int offset = 0;

    /**
     * Shared by the main button and the mpesa_processed button. A new JSONObject is built on every
     * click, so fields from an earlier attempt are not carried over. A JSONException from put is
     * caught at the end with no further handling.
     */
    public View.OnClickListener processClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            JSONObject parameters = new JSONObject();
            try
            {
                if (tabLayout.getSelectedTabPosition() + offset == 1)
                {
                    // An invalid number stops the click before any payment field is added.
                    if (!AppUtils.validatePhoneNumber(BuyAirtimeActivity.this, msisdnInput))
                    {
                        msisdnInput.setError(BuyAirtimeActivity.this.getString(R.string.invalid_phone));
                        return;
                    }

                    // The number is stored in normalized form, and submitScratchCard later
                    // forwards this same value to the receipt screen.
                    parameters.put("msisdn", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()));
                    MyVodacom.logEvent("BuyAirtimeFriend", "Buy Friend Airtime");
                }

                switch (selectedPaymentIndex)
                {
                    case 0:
                        // Only emptiness is checked; the voucher text is sent as typed, and
                        // isOverscratch 0 selects the regular scratch-card endpoint.
                        if (!voucherInput.getText().toString().isEmpty())
                        {
                            parameters.put("card", voucherInput.getText().toString());
                            submitScratchCard(parameters, 0);
                            MyVodacom.logEvent("BuyAirtimeCard", "BuyAirtime Card");
                        }
                        else
                        {
                            voucherInput.setError(getString(R.string.enter_voucher));
                        }
                        break;
                    case 1:
                        if (!amountInput.getText().toString().isEmpty())
                        {
                            // The request is built only after the PIN dialog returns a PIN, so the
                            // amount is read at that moment, not at click time. The PIN is
                            // encrypted by AppUtils before it goes into the body.
                            PinListener pinListener = new PinListener()
                            {
                                @Override
                                public void onPinEntered(String pin)
                                {
                                    try
                                    {
                                        parameters.put("amount", amountInput.getText().toString());
                                        parameters.put("pin", AppUtils.encryptString(BuyAirtimeActivity.this, pin));
                                        MyVodacom.logEvent("BuyAirtimeMPesa", "BuyAirtime M-Pesa");
                                    }
                                    catch (Exception ex)
                                    {

                                    }

                                    MyVodacom.logEvent("airtime_recharge_proceed", "Airtime Recharge Proceed");

                                    // The progress dialog is shown and stored in progressDialog
                                    // while this URL argument is evaluated, so it is already
                                    // visible before the request starts.
                                    String payURL = RequestUrls.onBaseUrl(r.b(progressDialog = ProgressDialog.show(
                                            BuyAirtimeActivity.this,
                                            getString(R.string.please_wait),
                                            getString(R.string.proccess_request),
                                            true
                                    ), false), "CustomerAccount/airtime-mpesa-v2");

                                    // The reply goes to BuyAirtimeCallback together with the same
                                    // parameters object, unlike the scratch-card paths, which
                                    // submitScratchCard handles itself.
                                    new ANRequest.PostRequestBuilder<>(payURL)
                                            .addHeaders("Authorization", ServerActivity.getUserToken(BuyAirtimeActivity.this))
                                            .addHeaders("Content-Type", "application/json")
                                            .addJSONObjectBody(parameters)
                                            .setPriority(Priority.LOW)
                                            .build()
                                            .getAsJSONObject(new BuyAirtimeCallback(BuyAirtimeActivity.this, parameters));
                                }
                            };
                            AppUtils.showPinDialog(BuyAirtimeActivity.this, pinListener);
                        }
                        else
                        {
                            amountInput.setError(getString(R.string.enter_amount));
                        }
                        break;
                    default:
                }
            }
            catch (JSONException ex)
            {

            }
        }
    };

    /**
     * Collects PIN, number, amount and batch in a non-cancelable dialog and adds them to
     * parameters, which may already hold msisdn from the friend path. The dialog's own submit view
     * runs the checks and sends the request; the negative button only closes the dialog.
     */
    public void showOverScratchDialog(Context context, JSONObject parameters)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_up_overscratch_layout, null);
        EditText numberInput = view.findViewById(R.id.number);
        EditText pinInput = view.findViewById(R.id.pin);
        EditText amountField = view.findViewById(R.id.amount);
        EditText batchInput = view.findViewById(R.id.batch);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();

        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fields are checked in the order PIN, number, amount, batch. Only the first empty
                // field is marked on each tap.
                if (StringHelpers.isTextEmpty(pinInput))
                {
                    pinInput.setError(getString(R.string.fill_in));
                    return;
                }

                if (StringHelpers.isTextEmpty(numberInput))
                {
                    numberInput.setError(getString(R.string.fill_in));
                    return;
                }

                if (StringHelpers.isTextEmpty(amountField))
                {
                    amountField.setError(getString(R.string.fill_in));
                    return;
                }

                if (StringHelpers.isTextEmpty(batchInput))
                {
                    batchInput.setError(getString(R.string.fill_in));
                    return;
                }

                if (!StringHelpers.isTextEmpty(numberInput) && !StringHelpers.isTextEmpty(pinInput))
                {
                    try
                    {
                        // The dialog closes only once the request is built. If the amount is not
                        // a number, parseDouble throws and the catch below marks the field.
                        // The entered amount is scaled by 100 and sent as a Double string, e.g.
                        // "25" becomes 2500.0 and is sent as "2500.0".
                        Double amount = BigDecimal.valueOf(Double.parseDouble(amountField.getText().toString()))
                                .movePointRight(2).doubleValue();
                        parameters.put("pin", pinInput.getText().toString());
                        parameters.put("number", numberInput.getText().toString());
                        parameters.put("amount", String.valueOf(amount));
                        parameters.put("batch", batchInput.getText().toString());
                        parameters.put("name", AppUtils.getPreference(BuyAirtimeActivity.this, "customerName", ""));
                        parameters.toString();
                        dialog.dismiss();
                        // isOverscratch 1 routes the body to the over-scratch endpoint.
                        submitScratchCard(parameters, 1);
                    }
                    catch (Exception ex)
                    {
                        // An exception from any of the puts also lands here and is shown on the
                        // amount field.
                        amountField.setError(getString(R.string.fill_in));
                    }
                }
            }
        });

        // Cancel closes the dialog without sending anything. Each over-scratch click builds a new
        // parameters object, so fields added before a cancel are not reused.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Order matters here: multipleNumber is read first, and msisdnLayout and the inputs must be
     * found before the fixed-number branch uses them. The tab listener only touches msisdnLayout
     * later, when a tab is selected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_airtime);

        String multipleNumber = "";

        // A multipleNumber extra fixes the recipient. When it is absent, the value stays empty and
        // both tabs remain.
        if (getIntent().hasExtra("multipleNumber"))
        {
            multipleNumber = getIntent().getExtras().getString("multipleNumber", "");
        }

        paymentOptions = new ArrayList<>();

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Position 0 hides the number field and position 1 shows it.
                switch (tab.getPosition())
                {
                    case 0:
                        msisdnLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        msisdnLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        LinearLayout lytCreditCard = findViewById(R.id.linear_layout_airtime_credit_card);
        LinearLayout lytMPesa = findViewById(R.id.linear_layout_airtime_mpesa);
        LinearLayout lytScratchCard = findViewById(R.id.linear_layout_airtime_scratch_card);
        msisdnLayout = findViewById(R.id.linear_layout_msisdn);
        voucherInput = findViewById(R.id.card);
        amountInput = findViewById(R.id.recharge);
        msisdnInput = findViewById(R.id.msisdn);
        processButton = findViewById(R.id.button_processed);

        TextView textView = findViewById(R.id.friend_number);

        // For example, an extra holding a number leaves one tab at position 0 with offset 1. Both
        // click handlers then take the friend path, with the number locked in msisdnInput.
        if (!multipleNumber.equals("") || !multipleNumber.isEmpty())
        {
            tabLayout.removeTabAt(0);
            // Visibility is set after removeTabAt, so it holds even if the removal reselects the
            // remaining tab at position 0, which the listener would hide.
            msisdnLayout.setVisibility(View.VISIBLE);
            msisdnInput.setText(multipleNumber);
            msisdnInput.setEnabled(false);
            offset = 1;
            textView.setText(R.string.friend_multiple_number);
            findViewById(R.id.contacts).setVisibility(View.GONE);
            findViewById(R.id.separator).setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }

        String selectedTab = String.valueOf(tabLayout.getSelectedTabPosition());
        ImageView textViewGoBack = findViewById(R.id.image_view_buy_airtime_go_back);
        textViewGoBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        paymentList = findViewById(R.id.list);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        paymentList.setLayoutManager(gridLayoutManager);

        // List order fixes what each index means: position 0 is the scratch card and position 1
        // the PIN payment. This matches the cases in processClickListener and in the item listener
        // below.
        paymentOptions.add(new PaymentModel(getString(R.string.scratch_card), R.mipmap.airtime_icon));
        paymentOptions.add(new PaymentModel(getString(R.string.m_pesa), R.mipmap.mpesa_payment_icon));

        PaymentsAdapter adapter = new PaymentsAdapter(this, paymentOptions);

        paymentList.setAdapter(adapter);

        processButton.setOnClickListener(processClickListener);

        findViewById(R.id.mpesa_processed).setOnClickListener(processClickListener);

        // Keeps exactly one option selected: every flag is cleared, the tapped one is set, and the
        // whole list is redrawn. The position also becomes selectedPaymentIndex, which the process
        // handler reads.
        adapter.listener = new PaymentsAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                selectedPaymentIndex = position;

                for (int i = 0; i < paymentOptions.size(); i++)
                {
                    paymentOptions.get(i).setSelected(false);
                }

                paymentOptions.get(position).setSelected(true);
                adapter.notifyDataSetChanged();

                switch (position)
                {
                    case 0:
                        findViewById(R.id.scratch_body).setVisibility(View.VISIBLE);
                        findViewById(R.id.mpesa_body).setVisibility(View.GONE);
                        MyVodacom.logEvent("recharge_by_scratch_card", "Airtime Recharge Scratch");
                        break;
                    case 1:
                        findViewById(R.id.scratch_body).setVisibility(View.GONE);
                        findViewById(R.id.mpesa_body).setVisibility(View.VISIBLE);
                        MyVodacom.logEvent("recharge_by_mpesa", "Airtime Recharge M-Pesa");

                        break;
                    default:
                        findViewById(R.id.scratch_body).setVisibility(View.GONE);
                        findViewById(R.id.mpesa_body).setVisibility(View.GONE);
                }
            }
        };

        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When READ_CONTACTS is already granted, the picker opens directly with code 720.
                // Otherwise it opens from onRequestPermissionsResult after the user grants the
                // permission.
                if (ContextCompat.checkSelfPermission(BuyAirtimeActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                {
                    startActivityForResult(new Intent(BuyAirtimeActivity.this, MVAPhoneBook.class), 720);
                }
                else
                {
                    BuyAirtimeActivity activity = BuyAirtimeActivity.this;

                    // 79 is the code onRequestPermissionsResult handles. The request is made once,
                    // whether or not a rationale should be shown.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_CONTACTS))
                    {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    }
                    else
                    {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    }
                }
            }
        });

        // Over-scratch ignores the selected payment index and uses its own dialog. In friend mode,
        // an invalid number returns early and no dialog is shown.
        findViewById(R.id.over_scratch).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                JSONObject parameters = new JSONObject();

                if (tabLayout.getSelectedTabPosition() + offset == 1)
                {
                    if (!AppUtils.validatePhoneNumber(BuyAirtimeActivity.this, msisdnInput))
                    {
                        return;
                    }

                    try
                    {
                        parameters.put("msisdn", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()));
                        showOverScratchDialog(BuyAirtimeActivity.this, parameters);
                    }
                    catch (Exception ex)
                    {

                    }
                }
                else
                {
                    showOverScratchDialog(BuyAirtimeActivity.this, parameters);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result with code 720 fills the number. A missing contact extra
        // leaves the field unchanged.
        if (requestCode == 720 && resultCode == RESULT_OK && data != null)
        {
            UserContactModel contact = (UserContactModel) data.getSerializableExtra("contact");

            if (contact != null)
            {
                msisdnInput.setText(contact.getPhone());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 79:
                // The single permission requested sits at DEFAULT_INDEX 0. An empty result array,
                // as after an interrupted request, opens nothing.
                if ((grantResults.length > 0) && (grantResults[DEFAULT_INDEX] == PackageManager.PERMISSION_GRANTED))
                {
                    startActivityForResult(new Intent(BuyAirtimeActivity.this, MVAPhoneBook.class), 720);
                }
        }
    }

    /**
     * Posts the body and reports the outcome. isOverscratch 1 picks the over-scratch endpoint, and
     * any other value picks the regular scratch-card one. The progress dialog is made
     * non-cancelable, so the user cannot dismiss it with back while waiting.
     */
    public void submitScratchCard(JSONObject parameters, int isOverscratch)
    {
        String url = "";
        parameters.toString();
        MyVodacom.logEvent("airtime_recharge_proceed", "Airtime Recharge Proceed");
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        if (isOverscratch == 1)
        {
            url = RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/over-scratch-card");
        }
        else
        {
            url = RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/airtime-scratch-card");
        }

        new ANRequest.PostRequestBuilder<>(url).addHeaders("Authorization", ServerActivity.getUserToken(BuyAirtimeActivity.this))
                .addHeaders("Content-Type", "application/json")
                .addJSONObjectBody(parameters)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        progressDialog.dismiss();
                        response.toString();
                        try
                        {
                            // A "message" key means failure. A message object is read as
                            // message.language keyed by the upper-cased language preference, which
                            // defaults to "sw", giving key "SW".
                            if (response.has("message"))
                            {
                                String message;
                                if (response.optJSONObject("message") != null)
                                {
                                    JSONObject messageObject = response.getJSONObject("message").getJSONObject("language");
                                    message = messageObject.getString(AppUtils.getPreference(BuyAirtimeActivity.this, "language", "sw").toUpperCase());
                                }
                                else
                                {
                                    message = response.getString("message");
                                }

                                AppUtils.showErrorMessage(BuyAirtimeActivity.this, message);
                            }
                            else
                            {
                                AppUtils.showSuccessMessage(BuyAirtimeActivity.this, "Top-up was successful");
                                // finish comes before startActivity, so going back from the
                                // receipt skips this screen.
                                finish();

                                Intent receiptIntent = new Intent(BuyAirtimeActivity.this, ReceiptActivity.class);

                                // msisdn is present only on the friend path, so a top-up for the
                                // user's own line opens the receipt without it.
                                if (parameters.has("msisdn"))
                                {
                                    String msisdn = parameters.getString("msisdn");
                                    receiptIntent.putExtra("msisdn", msisdn);
                                }

                                startActivity(receiptIntent);

                            }
                        }
                        catch (JSONException ex)
                        {
                        }
                    }

                    @Override
                    public void onError(ANError error)
                    {
                        if (RequestErrors.closeAndGetCode(progressDialog, error) != 0)
                        {
                            // Status 401 or 501 starts a new login request through ServerActivity,
                            // built with the "token" argument. Any other code is passed to
                            // ErrorResponses.log.
                            if (error.getErrorCode() == 401 || error.getErrorCode() == 501)
                            {
                                new ServerActivity(BuyAirtimeActivity.this, new TextView(BuyAirtimeActivity.this), "token").sendLoginRequest();
                            }
                            else
                            {
                                ErrorResponses.log(error);
                            }
                        }
                        else
                        {
                            error.getErrorDetail();
                        }
                    }
                });
    }

}
