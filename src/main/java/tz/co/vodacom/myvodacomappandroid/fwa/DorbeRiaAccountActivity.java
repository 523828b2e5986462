/*
 * Requests the account info of the device named by the intent's deviceId through the accountInfo
 * service, and shows the progress bar while the request runs. AccountInfoCallback receives this
 * activity, and the five text views are public fields it can fill.
 */
package tz.co.vodacom.myvodacomappandroid.fwa;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import dorberia.AccountInfoCallback;

/**
 * A home-internet device's account: holder, account number, device, active plan and its validity.
 */
public class DorbeRiaAccountActivity extends AppCompatActivity {

    public TextView accountNameView;
    public TextView accountNumberView;
    public TextView deviceNameView;
    public TextView activePlanView;
    public TextView validityView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dorberia_account);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        accountNameView = findViewById(R.id.account_name);
        accountNumberView = findViewById(R.id.account_number);
        deviceNameView = findViewById(R.id.device_name);
        activePlanView = findViewById(R.id.active_plan);
        validityView = findViewById(R.id.validity);
        // JSONObject.put declares JSONException, but with a literal key and a string value it is
        // not thrown, so the catch stays empty.
        try {
            JSONObject params = new JSONObject().put("deviceId", getIntent().getStringExtra("deviceId"));
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            DorbeRiaRequests.send(this, "accountInfo", params, new AccountInfoCallback(this));
        } catch (JSONException ignored) {
        }
    }
}
