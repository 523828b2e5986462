/*
 * Sends an airtime gift. onCreate asks the server for the sender names a gift may carry and hands
 * the answer to senderCallback(). The send button checks the three fields in order and builds the
 * JSON gift, which submit() passes to send() for posting. title(), senderCallback() and submit()
 * are protected hooks, so a subclass can reuse this screen with its own title, sender handling and
 * submission step while keeping the same form and send().
 */
package tz.co.vodacom.myvodacomappandroid.reward;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.adapters2.ItemSpinnerAdapter;
import app.model3.TreeNode;
import app.rbt.StringHelpers;
import app.reward.callbacks.AirtimeSenderIdCallback;
import app.ui2.AppUtils;
import listeners.JsonObjectCallback;
import network.ApiRequest;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;

/**
 * Sends airtime as a gift: the recipient, an amount, a message and the sender name it shows.
 */
public class AirtimeRewardActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    /**
     * Backing list of the sender spinner; senderAdapter wraps this same list, so whatever fills it
     * must change it in place and notify senderAdapter.
     */
    public ArrayList<TreeNode> senders;
    public ItemSpinnerAdapter senderAdapter;
    public Spinner senderSpinner;
    public EditText msisdnField;
    public EditText amountField;
    public EditText messageField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_send_money);
        ((TextView) findViewById(R.id.title)).setText(getString(title()));
        findViewById(R.id.image_view_go_back).setOnClickListener(v -> finish());
        msisdnField = findViewById(R.id.msisdn);
        amountField = findViewById(R.id.amount);
        messageField = findViewById(R.id.message);
        senderSpinner = findViewById(R.id.sender);
        senders = new ArrayList<>();
        senderAdapter = new ItemSpinnerAdapter(this, R.layout.spiner_dropdown_item, senders);
        senderSpinner.setAdapter(senderAdapter);

        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder<>(
                androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "CustomerAccount/reward-sender-names"));
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        // The answer is handled by the object senderCallback() returns; this screen does not read
        // the response itself.
        new ApiRequest<>(builder).getAsJsonArray(senderCallback());

        findViewById(R.id.buttom_process).setOnClickListener(v -> {
            // Only the first empty field is flagged: with the phone filled and amount and message
            // empty, only amount gets an error, and message is checked on the next tap.
            if (StringHelpers.isTextEmpty(msisdnField)) {
                msisdnField.setError(getString(R.string.phone_number_required));
            } else if (StringHelpers.isTextEmpty(amountField)) {
                amountField.setError(getString(R.string.amount_required));
            } else if (StringHelpers.isTextEmpty(messageField)) {
                messageField.setError(getString(R.string.message_required));
            } else {
                // getSelectedItem gives null while the spinner has no items, as before the sender
                // names arrive; the gift then goes with an empty senderId.
                TreeNode sender = (TreeNode) senderSpinner.getSelectedItem();
                try {
                    // The amount is trimmed and the number passed through
                    // AppUtils.normalizePhoneNumber, but the message is sent exactly as typed.
                    submit(new JSONObject()
                            .put("msisdn", AppUtils.normalizePhoneNumber(msisdnField.getText().toString()))
                            .put("amount", amountField.getText().toString().trim())
                            .put("message", messageField.getText().toString())
                            .put("senderId", sender == null ? "" : sender.key));
                } catch (JSONException ignored) {
                }
            }
        });
    }

    protected int title() {
        return R.string.airtime_reward;
    }

    protected ArrayResponseListener senderCallback() {
        return new AirtimeSenderIdCallback(this);
    }

    /** Sends the gift at once; the M-Pesa gift asks for the PIN first. */
    protected void submit(JSONObject gift) {
        send("CustomerAccount/send-reward-airtime", gift);
    }

    /** Posts the gift; a "message" in the answer is the server's refusal. */
    protected void send(String path, JSONObject gift) {
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        // Cannot be dismissed with back while the post is in flight; onResponse dismisses it.
        progressDialog.setCancelable(false);
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), path));
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.addJsonObjectBody(gift);
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // A "message" key means a refusal even though the call itself succeeded. Its
                    // text is picked from message.language by the app's language preference in
                    // upper case, so the default "sw" reads key "SW" and "en" would read "EN". A
                    // missing key throws and is only printed.
                    if (response.has("message")) {
                        AppUtils.showErrorMessage(AirtimeRewardActivity.this, response.getJSONObject("message").getJSONObject("language")
                                .getString(AppUtils.getPreference(AirtimeRewardActivity.this, "language", "sw").toUpperCase()));
                    } else {
                        AppUtils.showSuccessMessage(AirtimeRewardActivity.this, getString(R.string.reward_sent));
                        // Fields are cleared only on success, so a refused gift can be corrected
                        // and resent without retyping.
                        msisdnField.setText("");
                        amountField.setText("");
                        messageField.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                // The dialog goes to closeAndGetCode, and the error is logged only for a nonzero
                // code; the fields keep their text.
                if (RequestErrors.closeAndGetCode(progressDialog, error) != 0) {
                    ErrorResponses.log(error);
                }
            }
        });
    }
}
