/*
 * Loads the account when the screen opens and lets the user change the email or add a peer number.
 * The account load, email changes and the final peer addition each go through CPMRequests with a
 * fresh CpmAccountManagerCallback. Adding a peer first posts "peers/otp", then opens an OTP dialog
 * with a PeerOtpCallback for that number. progressDialog is replaced at each request, so it always
 * refers to the latest one.
 */
package tz.co.vodacom.myvodacomappandroid.cpm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.cpm.callbacks.CpmAccountManagerCallback;
import app.cpm.callbacks.PeerOtpCallback;
import app.ui2.AppUtils;
import network.JsonObjectCallback;

/**
 * The account of the communication preferences: name, number and email, and the numbers that
 * share it, each added with a code sent to it.
 */
public class CPMAccountManagerActivity extends AppCompatActivity {

    /** The views CpmAccountManagerCallback fills. */
    public static final class Views {
        public final TextView namesText;
        public final TextView msisdnText;
        public final TextView emailText;
        public final TextView emailActionText;
        public final ImageView emailActionIcon;

        Views(AppCompatActivity activity) {
            namesText = activity.findViewById(R.id.names_text);
            msisdnText = activity.findViewById(R.id.msisdn_text);
            emailText = activity.findViewById(R.id.email_text);
            emailActionText = activity.findViewById(R.id.email_action_text);
            emailActionIcon = activity.findViewById(R.id.email_action_icon);
        }
    }

    public ProgressDialog progressDialog;
    public Views binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpm_account_manager);
        // Views must be built after setContentView, because its findViewById calls need the
        // inflated layout.
        binding = new Views(this);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        final EditText email = findViewById(R.id.email_input);
        findViewById(R.id.email_action).setOnClickListener(v -> {
            try {
                // Posts the trimmed text of email_input to "account/email". The reply goes to the
                // same callback type as the account load.
                send("account/email", new JSONObject().put("email", email.getText().toString().trim()));
            } catch (JSONException ignored) {
            }
        });
        final EditText peer = findViewById(R.id.peer_msisdn);
        findViewById(R.id.add_peer).setOnClickListener(v -> {
            if (!AppUtils.validatePhoneNumber(this, peer)) {
                return;
            }
            // The number is trimmed once and captured, so the OTP dialog and its callback use the
            // number the code was sent to, even if the field is edited later.
            final String peerMsisdn = peer.getText().toString().trim();
            try {
                progressDialog = CPMRequests.progress(this);
                CPMRequests.post(this, "peers/otp", new JSONObject().put("peerMsisdn", peerMsisdn), new JsonObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        AppUtils.showOtpDialog(CPMAccountManagerActivity.this, peerMsisdn,
                                new PeerOtpCallback(CPMAccountManagerActivity.this, peerMsisdn));
                    }

                    @Override
                    public void onError(ANError anError) {
                        // closeAndGetCode gets both the dialog and the error; the error is logged
                        // only when it returns a nonzero code.
                        if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                            ErrorResponses.log(anError);
                        }
                    }
                });
            } catch (JSONException ignored) {
            }
        });
        // The first request reads the account, and its callback is given this screen so it can
        // fill binding.
        progressDialog = CPMRequests.progress(this);
        CPMRequests.get(this, "account", new CpmAccountManagerCallback(this));
    }

    /** Adds the peer number with the code it was sent. */
    public void submitPeerOtp(JSONObject request) {
        // Posts to "peers" through the same path as the email change.
        send("peers", request);
    }

    /**
     * Every post here shares one path: a new progress dialog, then a new CpmAccountManagerCallback
     * for this screen.
     */
    private void send(String path, JSONObject body) {
        progressDialog = CPMRequests.progress(this);
        CPMRequests.post(this, path, body, new CpmAccountManagerCallback(this));
    }
}
