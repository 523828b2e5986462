/*
 * Loan information screen that closes with finish. Only when it is launched with an "outstanding"
 * extra does it request the outstanding loan balance and fee. That request carries the user token,
 * shows a non-cancelable progress dialog, and passes the JSON array reply to LoanBalanceCallback
 * with this activity.
 */
package tz.co.vodacom.myvodacomappandroid.nipigetafu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import app.nipigetafu.callbacks.LoanBalanceCallback;

import network.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class NipigeTafuInfoActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nipige_tafu_info);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Only checks that the extra is present, not its value, so an extra holding false or null
        // still starts the request.
        if (intent.hasExtra("outstanding")) {

            String url4 = Constant.getBaseUrl() + "serviceBalance/loanBalanceAndFee";
            progressDialog = ProgressDialog.show(NipigeTafuInfoActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            progressDialog.setCancelable(false);
            ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder(url4);
            builder.addHeader("Authorization", ServerActivity.getUserToken(NipigeTafuInfoActivity.this));
            builder.addHeader("Content-Type", "application/json");
            builder.priority = Priority.LOW;
            ApiRequest request4 = new ApiRequest(builder);
            request4.getAsJSONArray(new LoanBalanceCallback(NipigeTafuInfoActivity.this));

        }
    }

}
