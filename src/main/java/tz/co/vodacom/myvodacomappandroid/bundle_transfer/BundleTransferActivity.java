/*
 * Keeps the subscriber's data and voice balances in two lists that loadBalances fills, and
 * balances() returns the list that matches bundleType, which is set once in onCreate.
 * selectedPosition is an index into that list. showBalances lets the user set it through the
 * dialog's adapter, and transfer checks it, the number and the amount before it posts. A confirmed
 * transfer clears the pick and the fields and then reloads the balances.
 */
package tz.co.vodacom.myvodacomappandroid.bundle_transfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.vodacom.tz.R;
import com.vodacom.tz.databinding.ActivityBundleTransferBinding;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.bundle.StringRecord;
import app.transfer.BundleTransferListener;
import app.ui2.AppUtils;
import app.ui2.ContactPickerCallback;
import selmetor.BundleBalanceAdapter;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Transfers part of a data or voice balance to another number. The balance is picked from the
 * subscriber's balances in a dialog (BundleBalanceAdapter writes the pick back into this screen),
 * then the receiver's number and the amount (megabytes or minutes) go to the server.
 */
public class BundleTransferActivity extends AppCompatActivity {

    /**
     * These are the values of the "type" extra that BundleTransferMainActivity sends. Any value
     * other than TYPE_DATA shows the minutes titles, uses the voice list and is sent as "voice".
     */
    public static final int TYPE_DATA = 1;
    public static final int TYPE_VOICE = 2;

    public ActivityBundleTransferBinding binding;
    /** TYPE_DATA or TYPE_VOICE, from the "type" extra. */
    public int bundleType;
    /** The picked balance in the list of bundleType; -1 until one is picked. */
    public int selectedPosition = -1;
    /** Data balances in bytes and voice balances in seconds, by name. */
    public ArrayList<StringRecord> dataBalances = new ArrayList<>();
    public ArrayList<StringRecord> voiceBalances = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, the screen opens as a data transfer.
        bundleType = getIntent().getIntExtra("type", TYPE_DATA);
        binding = ActivityBundleTransferBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.title.setText(bundleType == TYPE_DATA ? R.string.transfer_data : R.string.transfer_minutes);
        binding.amount.setHint(bundleType == TYPE_DATA ? R.string.transfer_amount_data : R.string.transfer_amount_minutes);
        binding.selectedValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBalances();
            }
        });
        binding.transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });
        // Balances load once when the screen opens. Picking before they arrive finds an empty list
        // and shows no_balance.
        loadBalances();
    }

    /**
     * selectedPosition is always read against the list this returns.
     */
    public ArrayList<StringRecord> balances() {
        return bundleType == TYPE_DATA ? dataBalances : voiceBalances;
    }

    /** Reads the subscriber's data and voice balances. */
    public void loadBalances() {
        // The spinner shows until one of the two callbacks hides it.
        binding.progress.setVisibility(View.VISIBLE);
        new ANRequest.GetRequestBuilder<>(Constant.getBaseUrl() + "bundle-transfer/balances")
                .addHeaders("Authorization", ServerActivity.getUserToken(this))
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        binding.progress.setVisibility(View.GONE);
                        try {
                            // Each read clears its list before filling it. If "data" parses but
                            // "voice" is missing or malformed, the exception skips the voice read,
                            // and voiceBalances keeps its earlier contents.
                            read(response.getJSONArray("data"), dataBalances);
                            read(response.getJSONArray("voice"), voiceBalances);
                        } catch (JSONException e) {
                            e.getMessage();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        binding.progress.setVisibility(View.GONE);
                        // Only a 401 calls logoutToSplash. Any other error just hides the spinner
                        // and keeps the old lists.
                        if (anError.getErrorCode() == 401) {
                            AppUtils.logoutToSplash(BundleTransferActivity.this);
                        }
                    }
                });
    }

    /**
     * Adds one StringRecord per entry from "name" and "amount", in the server's order, so
     * positions in the list match the order the adapter receives.
     */
    private static void read(JSONArray array, ArrayList<StringRecord> into) throws JSONException {
        into.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject balance = array.getJSONObject(i);
            into.add(new StringRecord(balance.getString("name"), balance.getString("amount")));
        }
    }

    /** The balances of bundleType in a dialog; the picked one shows in selectedValue. */
    public void showBalances() {
        // The list is empty either because loading failed or because the subscriber has no balance
        // of this kind.
        if (balances().isEmpty()) {
            AppUtils.showErrorMessage(this, getString(R.string.no_balance));
            return;
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        BundleBalanceAdapter adapter = new BundleBalanceAdapter(this, bundleType, balances());
        list.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.choose_balance).setView(list).create();
        // The listener is set after create because it is handed the dialog itself, along with a
        // BundleTransferListener of this screen.
        adapter.listener = new ContactPickerCallback(new BundleTransferListener(this), dialog);
        dialog.show();
    }

    /** Sends the transfer of the amount from the picked balance to the receiver's number. */
    public void transfer() {
        // The checks run in this order: a balance must be picked, the number must validate, and an
        // amount must be entered. The first check that fails stops the send.
        if (selectedPosition < 0) {
            AppUtils.showErrorMessage(this, getString(R.string.choose_balance));
            return;
        }
        if (!AppUtils.validatePhoneNumber(this, binding.number)) {
            return;
        }
        if (TextUtils.isEmpty(binding.amount.getText())) {
            binding.amount.setError(getString(R.string.fill_in));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("msisdn", AppUtils.normalizePhoneNumber(binding.number.getText().toString()));
            body.put("type", bundleType == TYPE_DATA ? "data" : "voice");
            body.put("balance", balances().get(selectedPosition).key);
            // The amount is a whole number in the unit the hint names, megabytes for data or
            // minutes for voice; for example, "500" is sent as 500.
            body.put("amount", Long.parseLong(binding.amount.getText().toString()));
        } catch (JSONException e) {
            e.getMessage();
        }
        binding.progress.setVisibility(View.VISIBLE);
        new ANRequest.PostRequestBuilder<>(Constant.getBaseUrl() + "bundle-transfer/transfer")
                .addHeaders("Authorization", ServerActivity.getUserToken(this))
                .addHeaders("Content-Type", "application/json")
                .addJSONObjectBody(body)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        binding.progress.setVisibility(View.GONE);
                        // A "message" is a refusal in the subscriber's language; "type" a transfer.
                        String language = AppUtils.getPreference(BundleTransferActivity.this, "language", "sw").toUpperCase();
                        JSONObject message = response.optJSONObject("message");
                        // Without a "message", the shown text is empty.
                        String text = message == null ? "" : message.optJSONObject("language").optString(language);
                        // Success depends on whether "type" is present, not on the HTTP status;
                        // both success and refusal arrive in onResponse.
                        if (response.has("type")) {
                            AppUtils.showSuccessMessage(BundleTransferActivity.this, text);
                            // The pick and fields are cleared before the reload, so a second press
                            // can't reuse an index into the refreshed list.
                            selectedPosition = -1;
                            binding.selectedValue.setText("");
                            binding.amount.setText("");
                            loadBalances();
                        } else {
                            AppUtils.showErrorMessage(BundleTransferActivity.this, text);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        binding.progress.setVisibility(View.GONE);
                        // A request error shows a generic text and keeps the pick and fields, so
                        // the user can retry.
                        AppUtils.showErrorMessage(BundleTransferActivity.this, getString(R.string.error));
                    }
                });
    }
}
