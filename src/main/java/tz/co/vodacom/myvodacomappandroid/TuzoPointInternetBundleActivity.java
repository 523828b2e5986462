/*
 * Lists internet bundles that can be bought with Tuzo points and buys the chosen one. onCreate
 * shows the cached balance, wires a two-column grid backed by the bundles list, then calls
 * loadBundles. loadBundles fetches offers for that balance and turns each into a J4UBundleModel
 * holding a "parts" object. A tap marks one item as the only selected one, stores selectedPosition
 * and shows the bottom bar. The buy button then sends that item's parts through purchaseBundle to
 * buy-cvm-bundle. The same bundles list is shared by the adapter, the tap listener and
 * loadBundles, so it is changed in place and the adapter is told to refresh.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.TuzoPointSelmeTor;
import app.ui2.AppUtils;

import callbacks.ArrayResponseListener;
import listeners.JsonObjectCallback;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.models.J4UBundleModel;

public class TuzoPointInternetBundleActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public RecyclerView bundleList;
    public ImageView goBackImage;
    public TextView balanceText;


    /**
     * Built over the same bundles instance that loadBundles fills, so notifyDataSetChanged is
     * enough to show new items.
     */
    public TuzoPointSelmeTor selmeTor;

    /**
     * Created once in onCreate. loadBundles only appends to it and never clears it.
     */
    public ArrayList<J4UBundleModel> bundles;
    public ServerActivity serverActivity;
    /**
     * Stays -1 until an item is tapped. If buy is pressed before that, bundles.get(-1) throws, the
     * catch drops it, and no request is made.
     */
    public int selectedPosition = -1;


    public void purchaseBundle(JSONObject requestBody) {
        MyVodacom.logEvent("j4u_buy_bundle", "J4U Buy Bundle");
        requestBody.toString();
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "CustomerAccount/buy-cvm-bundle");

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<JSONObject>(url);
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.addJsonObjectBody(requestBody);
        builder.priority = Priority.LOW;
        ApiRequest<JSONObject> apiRequest = new ApiRequest<>(builder);
        apiRequest.getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError error) {
                if (RequestErrors.closeAndGetCode(progressDialog, error) != 0) {
                    if (error.getErrorCode() != 401) {
                        error.getErrorCode();
                    }
                    ErrorResponses.log(error);
                } else {
                    error.getErrorDetail();
                }
            }


            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                response.toString();
                try {
                    // Unlike the redeem screen, any "message" is read as an object with a
                    // "language" object. A string message throws JSONException and shows "Payment
                    // could not be completed".
                    if (response.has("message")) {

                        JSONObject message = response.getJSONObject("message");
                        JSONObject language = message.getJSONObject("language");
                        String lang = AppUtils.getPreference(TuzoPointInternetBundleActivity.this, "language", "sw").toUpperCase();
                        AppUtils.showErrorMessage(TuzoPointInternetBundleActivity.this, language.getString(lang));
                    } else {
                        // Both branches act the same. The body from the buy button holds only
                        // "parts", so no msisdn extra is added and the activity stays open.
                        if (response.has("type")) {
                            AppUtils.showSuccessMessage(TuzoPointInternetBundleActivity.this, "Payment was successful");
                            Intent intent = new Intent(TuzoPointInternetBundleActivity.this, ReceiptActivity.class);
                            if (requestBody.has("msisdn"))
                                intent.putExtra("msisdn", requestBody.getString("msisdn"));
                            TuzoPointInternetBundleActivity.this.startActivity(intent);
                        } else {
                            AppUtils.showSuccessMessage(TuzoPointInternetBundleActivity.this, "Payment was successful");
                            Intent intent = new Intent(TuzoPointInternetBundleActivity.this, ReceiptActivity.class);
                            if (requestBody.has("msisdn"))
                                intent.putExtra("msisdn", requestBody.getString("msisdn"));
                            TuzoPointInternetBundleActivity.this.startActivity(intent);
                        }
                    }

                } catch (JSONException e) {
                    AppUtils.showErrorMessage(TuzoPointInternetBundleActivity.this, "Payment could not be completed");
                }


            }

        });
    }




    public void loadBundles() {
        // The raw cached balance string is placed in the path. For example, a balance of "2500"
        // requests ".../category-loyalty/2500/internet".
        String url = "customerMarketingProduct/j4u/category-loyalty/" + serverActivity.getPreference("tuzoBalance", "0") + "/internet";
        // This load uses the inline progress and status views rather than a dialog. The status
        // view is hidden until an empty result is known.
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);


        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder<JSONObject>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), url));
        builder.addHeaders("Authorization", ServerActivity.getUserToken(this));
        builder.addHeaders("Content-Type", "application/json");
        builder.priority = Priority.LOW;


        ApiRequest<JSONArray> apiRequest = new ApiRequest<>(builder);
        apiRequest.getAsJsonArray(new ArrayResponseListener() {
            @Override
            public void onError(ANError error) {
                // On error the progress view is hidden but the status view stays hidden, so the
                // grid is just left as it was.
                findViewById(R.id.progress).setVisibility(View.GONE);
                error.getMessage();
                error.getErrorCode();
                Objects.toString(error.getResponse());

                // Errors with a nonzero code are logged. For code 0 only the error detail is read.
                if (error.getErrorCode() != 0) {
                    if (error.getErrorCode() != 401) {
                        error.getErrorCode();
                    }
                    ErrorResponses.log(error);

                } else {
                    error.getErrorDetail();

                }
            }

            @Override
            public void onResponse(JSONArray response) {

                findViewById(R.id.progress).setVisibility(View.GONE);
                response.toString();
                try {
                    // Builds, for each offer, the "parts" object later sent as the purchase body.
                    // A missing or mistyped field throws JSONException, which skips only that
                    // offer; the status check and adapter refresh below still run.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        try {


                        // The offer price is in hundredths and uses integer division. For example,
                        // a parts.price of "150000" is listed as "1500".
                        String price = String.valueOf(Long.parseLong(jsonObject.getJSONObject("parts").getString("price")) / 100);
                        String desc = jsonObject.getString("desc");

                        JSONObject parts = new JSONObject();

                        // cvmUrl is the "value" of the first entry in parts.channel.id. The
                        // channel and point fields below are fixed strings for every offer.
                        parts.put("cvmUrl", jsonObject.getJSONObject("parts").getJSONObject("channel").getJSONArray("id").getJSONObject(0).getString("value"));
                        parts.put("iChannel", "Loyalty_IC");
                        parts.put("iPoint", "Voice_IP");
                        parts.put("name", jsonObject.getString("name"));
                        parts.put("desc", desc);

                        // ids is the offer's own "id" array. The interaction loop below appends to
                        // it, so parts.id carries both the original ids and the added sms entries.
                        // Only the first cvmSessionId is copied to the top level.
                        JSONArray ids = jsonObject.getJSONArray("id");
                        for (int j = 0; j < ids.length(); j++) {
                            if (ids.getJSONObject(j).getString("schemeName").equals("cvmSessionId")) {
                                parts.put("cvmSessionId", ids.getJSONObject(j).getString("value"));
                                break;
                            }
                        }

                        // Each successMessage entry becomes
                        // {"schemeName":"successSms","value":...} and each failureMessage entry
                        // becomes {"schemeName":"failureSms",...}, both appended to ids.
                        JSONArray customerInteractions = jsonObject.getJSONObject("parts").getJSONArray("customerInteraction");

                        for (int j = 0; j < customerInteractions.length(); j++) {
                            JSONObject customerInterection = new JSONObject();
                            if (customerInteractions.getJSONObject(j).getString("type").equals("successMessage")) {
                                customerInterection.put("schemeName", "successSms");
                                customerInterection.put("value", customerInteractions.getJSONObject(j).getString("value"));
                            }
                            if (customerInteractions.getJSONObject(j).getString("type").equals("failureMessage")) {
                                customerInterection.put("schemeName", "failureSms");
                                customerInterection.put("value", customerInteractions.getJSONObject(j).getString("value"));
                            }

                            // Types other than successMessage and failureMessage add nothing.
                            if (customerInterection.length() > 0) ids.put(customerInterection);
                        }
                        parts.put("id", ids);

                        // Each externalReference value becomes an
                        // {"schemeName":"ocsOperation","value":...} entry, and the list is sent
                        // under specification_id.
                        JSONArray ocs = new JSONArray();
                        JSONArray ocsJson = jsonObject.getJSONObject("parts").getJSONArray("externalReference");
                        for (int j = 0; j < ocsJson.length(); j++) {
                            JSONObject ocsObject = new JSONObject();
                            ocsObject.put("schemeName", "ocsOperation");
                            ocsObject.put("value", ocsJson.getJSONObject(j).getString("value"));
                            ocs.put(ocsObject);
                        }

                        parts.put("specification_id", ocs);

                        JSONArray characteris = jsonObject.getJSONObject("specification").getJSONArray("characteristicsValue");

                        // There is no break, so if several characteristics are named
                        // recoveryTypeBundle, the last one wins.
                        for (int j = 0; j < characteris.length(); j++) {
                            if (characteris.getJSONObject(j).getString("characteristicName").equals("recoveryTypeBundle")) {
                                parts.put("recoveryTypeBundle", characteris.getJSONObject(j).getString("value"));
                            }
                        }

                        // desc is used for the first two constructor arguments, and price is the
                        // divided string from above.
                        J4UBundleModel bundle = new J4UBundleModel(desc, desc, price);
                        bundle.setParts(parts);
                        JSONArray ids2 = new JSONArray();

                        // ids2 keeps only the first cvmSessionId entry and is empty if there is
                        // none. The appended sms entries are skipped because their schemeName
                        // differs.
                        for (int j = 0; j < jsonObject.getJSONArray("id").length(); j++) {
                            if (jsonObject.getJSONArray("id").getJSONObject(j).getString("schemeName").equals("cvmSessionId")) {
                                ids2.put(jsonObject.getJSONArray("id").getJSONObject(j));
                                break;
                            }
                        }

                        bundle.setId(ids2);
                        bundles.add(bundle);
                        } catch (JSONException e) {
                            // This offer is left out; the others are still listed.
                        }
                    }

                    // The status view appears only when the shared list is still empty after this
                    // load.
                    if (bundles.size() == 0) {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }
                    selmeTor.notifyDataSetChanged();
                } catch (JSONException e) {

                }


            }


        });


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuzo_point_bundle);

        goBackImage = findViewById(R.id.image_view_tuzo_point_go_back);
        balanceText = findViewById(R.id.text_view_tuzo_balance);


        serverActivity = new ServerActivity(this, balanceText, "tuzoBalance");
        // Here the balance is shown as the grouped raw point count, with none of the conversion
        // used on the M-Pesa screen.
        balanceText.setText(AppUtils.formatGrouped(serverActivity.getPreference("tuzoBalance", "0")));

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bundles = new ArrayList<>();

        bundleList = findViewById(R.id.list);
        bundleList.setLayoutManager(new GridLayoutManager(this, 2));
        selmeTor = new TuzoPointSelmeTor(this, bundles);
        bundleList.setAdapter(selmeTor);

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject parts = new JSONObject();
                try {
                    // The purchase body is just {"parts": ...} for the selected item.
                    parts.put("parts",bundles.get(selectedPosition).getParts());
                    purchaseBundle(parts);
                } catch (Exception ignored) {

                }

            }
        });

        selmeTor.listener = new TuzoPointSelmeTor.OnBundleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clearing every flag before setting the tapped one keeps at most one item
                // selected.
                for (int i = 0; i < bundles.size(); i++) {
                    bundles.get(i).setSelected(false);
                }

                selectedPosition = position;
                bundles.get(position).setSelected(true);
                selmeTor.notifyDataSetChanged();

                // The bottom bar with the buy button becomes visible only after the first tap.
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                MyVodacom.logEvent("tuzo_bundle", "Tuzo Bundle");
            }
        };

        try {
            JSONObject ipoint = new JSONObject();
            ipoint.put("ipoint", "Voice_IP");
            ipoint.put("ichannel", "Loyalty_IC");

            // Runs after the list and adapter exist, since the response callback appends to
            // bundles and refreshes selmeTor.
            loadBundles();

            JSONObject ipoint2 = new JSONObject();
            ipoint2.put("ipoint", "Data_IP");
            ipoint2.put("ichannel", "Loyalty_IC");


        } catch (JSONException e) {

        }
    }
}
