/*
 * Prefills the stored number and checks it. It then opens a PIN dialog whose LoginPinCallback
 * holds the request built from that number. login posts the request; a reply stores the token as
 * "cpmUserToken" and replaces this screen with the services.
 */
package tz.co.vodacom.myvodacomappandroid.cpm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.cpm.callbacks.LoginPinCallback;
import app.ui2.AppUtils;
import network.JsonObjectCallback;

/**
 * Signs in to the communication preferences with the number and its PIN.
 */
public class CPMLoginActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpm_login);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        final EditText msisdn = findViewById(R.id.msisdn_text);
        // The field is prefilled from the "msisdn" preference, or left empty when there is none.
        msisdn.setText(AppUtils.getPreference(this, "msisdn", ""));
        findViewById(R.id.submit).setOnClickListener(v -> {
            if (!AppUtils.validatePhoneNumber(this, msisdn)) {
                return;
            }
            try {
                // Only the trimmed number goes in here; the request is then handed to the PIN
                // dialog's callback.
                JSONObject request = new JSONObject().put("msisdn", msisdn.getText().toString().trim());
                AppUtils.showPinDialog(this, new LoginPinCallback(this, request));
            } catch (JSONException ignored) {
            }
        });
    }

    /** Sends the number and PIN; the token the server gives opens the services. */
    public void login(JSONObject request) {
        progressDialog = CPMRequests.progress(this);
        CPMRequests.post(this, "login", request, new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // optString gives "" when the reply has no token, and CPMEntryActivity then treats
                // that empty value as signed out.
                AppUtils.savePreference(CPMLoginActivity.this, "cpmUserToken", response.optString("token"));
                startActivity(new Intent(CPMLoginActivity.this, CPMServicesActivity.class));
                // finish keeps the login out of the back stack, so going back from the services
                // skips it.
                finish();
            }

            @Override
            public void onError(ANError anError) {
                // The error is logged only when closeAndGetCode returns a nonzero code; the screen
                // stays open for another try.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                    ErrorResponses.log(anError);
                }
            }
        });
    }
}
