/*
 * Lists the loan bundles of one category and requests an advance for the chosen bundle. The
 * category comes from the "category" intent extra and is sent as the bandGroup query parameter;
 * the JSON array reply goes to BundlesCallback with this activity. The process button posts the
 * selected bundle's name once selectedIndex points at a bundle. requestAdvance then shows an error
 * or opens the receipt screen, depending on the keys in the reply. A payment list with single
 * selection and a closable payments panel are also set up.
 */
package tz.co.vodacom.myvodacomappandroid.nipigetafu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.NipigeTafuBundlesAdapter;
import app.adapters2.PaymentsAdapter;
import app.nipigetafu.callbacks.BundlesCallback;
import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import listeners.JsonObjectCallback;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ReceiptActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.NipigeTafuPackageModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class NipigeTafuBundlesActivity extends AppCompatActivity {


    /**
     * Shared with the bundle adapter; selectedIndex indexes into this list.
     */
    public ArrayList<NipigeTafuPackageModel> bundles;
    public ArrayList<PaymentModel> payments;
    /**
     * -1 means no bundle is chosen, and the process button does nothing while it stays -1. Any
     * other value must be a valid index into bundles when the button is pressed.
     */
    public int selectedIndex = -1;
    public NipigeTafuBundlesAdapter selmeTor;
    public RecyclerView bundleList;
    public ProgressDialog progressDialog;
    public LinearLayout paymentsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nipige_tafu_bundles);

        Intent intent = getIntent();

        payments = new ArrayList<>();

        bundles = new ArrayList<>();
        bundleList = findViewById(R.id.bundles);
        paymentsLayout = findViewById(R.id.payments);

        PaymentsAdapter adapter = new PaymentsAdapter(this, payments);
        adapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                // Clears every payment before marking the tapped one, so at most one is selected.
                // For example, tapping row 2 after row 0 leaves only row 2 selected.
                for (int i = 0; i < payments.size(); i++) {
                    payments.get(i).setSelected(false);
                }
                payments.get(adapterPosition).setSelected(true);
                adapter.notifyDataSetChanged();
                PaymentModel selectedPayment = payments.get(adapterPosition);
            }
        };

        // Two columns for the bundle grid.
        bundleList.setLayoutManager(new GridLayoutManager(this, 2));

        selmeTor = new NipigeTafuBundlesAdapter(this, bundles);
        bundleList.setAdapter(selmeTor);

        selmeTor.listener = new NipigeTafuBundlesAdapter.OnBundleClickListener() {};

        findViewById(R.id.image_view_j4u_more_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.buttom_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after a bundle is chosen and sends the body {"bandName": name of the
                // chosen bundle}. Any exception, such as an index beyond the end of bundles, is
                // caught and ignored, so the tap does nothing.
                if (selectedIndex > -1) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("bandName", bundles.get(selectedIndex).getName());

                        requestAdvance(data);
                    } catch (Exception e) {
                    }
                }
            }
        });

        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the panel; the selected payment stays selected.
                paymentsLayout.setVisibility(View.GONE);
            }
        });

        // Without a category extra, no request is made and the progress and status views keep
        // their layout state.
        String data = intent.getStringExtra("category");
        if (data != null) {
            // The category is appended to the query as given. For example, category "daily" gives
            // customerLoan/loan_bundles?bandGroup=daily before the base URL is prefixed.
            String url2 = "customerLoan/loan_bundles?bandGroup=" + data;

            // Shows the spinner and hides the status text before the request starts.
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            findViewById(R.id.status).setVisibility(View.GONE);

            url2 = Constant.getBaseUrl() + url2;
            ApiRequest.GetRequestBuilder builder3 = new ApiRequest.GetRequestBuilder(url2);
            builder3.addHeader("Authorization", ServerActivity.getUserToken(NipigeTafuBundlesActivity.this));
            builder3.addHeader("Content-Type", "application/json");
            builder3.priority = Priority.LOW;
            ApiRequest request3 = new ApiRequest(builder3);
            request3.getAsJSONArray(new BundlesCallback(NipigeTafuBundlesActivity.this));
        }

    }

    /**
     * Posts the body to the advance endpoint behind a non-cancelable progress dialog, and both
     * callback paths dismiss that dialog first. A reply with a "message" key is treated as an
     * error. Its text is read from message.language under the upper-cased language preference, so
     * "sw" gives the key "SW". Any other reply counts as success and opens ReceiptActivity.
     */
    public void requestAdvance(JSONObject data) {

        data.toString();
        String url = Constant.getBaseUrl() + "customerLoan/advance";
        progressDialog = ProgressDialog.show(NipigeTafuBundlesActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        ApiRequest.ApiRequestBuilder apiRequest = new ApiRequest.ApiRequestBuilder(url);
        apiRequest.addHeader("Authorization", ServerActivity.getUserToken(NipigeTafuBundlesActivity.this));
        apiRequest.addHeader("Content-Type", "application/json");
        apiRequest.setJsonObject(data);
        apiRequest.priority = Priority.LOW;
        ApiRequest request = new ApiRequest(apiRequest);
        request.getAsJSONObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                progressDialog.dismiss();
                jsonObject.toString();
                try {
                    if (jsonObject.has("message")) {
                        AppUtils.showErrorMessage(NipigeTafuBundlesActivity.this, jsonObject.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(NipigeTafuBundlesActivity.this, "language", "sw").toUpperCase()));
                    } else if (jsonObject.has("type")) {

                        AppUtils.showSuccessMessage(NipigeTafuBundlesActivity.this, "Payment was successful");
                        Intent j4u = new Intent(NipigeTafuBundlesActivity.this, ReceiptActivity.class);
                        // msisdn is passed only when the request body has it. The body built by
                        // the process button holds only bandName, so a call from there passes no
                        // msisdn.
                        if (data.has("msisdn"))
                            j4u.putExtra("msisdn", data.getString("msisdn"));
                        startActivity(j4u);
                    } else {
                        AppUtils.showSuccessMessage(NipigeTafuBundlesActivity.this, "Payment was successful");
                        Intent j4u = new Intent(NipigeTafuBundlesActivity.this, ReceiptActivity.class);
                        if (data.has("msisdn"))
                            j4u.putExtra("msisdn", data.getString("msisdn"));
                        startActivity(j4u);
                    }
                } catch (JSONException e) {
                    // A missing nested key in the message branch also ends here and shows the
                    // generic failure text.
                    AppUtils.showErrorMessage(NipigeTafuBundlesActivity.this, "Request failed, please try again");
                }
            }

            @Override
            public void onError(ANError anError) {
                // Dismisses the dialog before anything else, then shows the same generic failure
                // text for every error code.
                progressDialog.dismiss();
                AppUtils.showErrorMessage(NipigeTafuBundlesActivity.this, "Request failed, please try again");
                if (anError.getErrorCode() != 0) {
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    anError.getErrorBody();
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }
}
