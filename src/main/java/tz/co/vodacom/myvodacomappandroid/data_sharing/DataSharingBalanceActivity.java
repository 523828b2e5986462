/*
 * Shows a group member's data balance. onCreate sets the layout, keeps the balance TextView in a
 * public field and wires the buy-bundle button. It then sends a request with an empty JSON body to
 * data-sharing/member-balance-check at once, under a non-cancelable progress dialog.
 * MemberBalanceCallback receives this activity, so balanceView and progressDialog are reachable
 * through it.
 */
package tz.co.vodacom.myvodacomappandroid.data_sharing;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import org.json.JSONObject;

import responses.MemberBalanceCallback;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class DataSharingBalanceActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
    /**
     * Public so that code holding this activity can write the balance text.
     */
    public TextView balanceView;

    public DataSharingBalanceActivity() {
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_balance_sharing);
        this.balanceView = (TextView) findViewById(R.id.balance);
        TextView expireView = (TextView) findViewById(R.id.expire);
        findViewById(R.id.buy_bundle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "wezesha_bundle" key as the home screen's buy-bundle option.
                AppUtils.openBundleNotification(DataSharingBalanceActivity.this, "wezesha_bundle");
            }
        });
        JSONObject obj = new JSONObject();
        obj.toString();
        try {
            // The dialog is shown before the request is built, and the back button cannot dismiss
            // it.
            this.progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            this.progressDialog.setCancelable(false);
            String endPoint = Constant.getBaseUrl() + "data-sharing/member-balance-check";
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endPoint);
            // The user token is sent unchanged in the Authorization header.
            builder.addHeader("Authorization", ServerActivity.getUserToken(this));
            builder.addHeader("Content-Type", "application/json");
            builder.setJsonBody(obj);
            builder.priority = Priority.LOW;
            ApiRequest apiRequest = new ApiRequest<>(builder);
            apiRequest.execute(new MemberBalanceCallback(this));
        } catch (Exception ex) {
            ex.getMessage();
        }
    }
}
