/*
 * Shows the stored loyalty point balance, requests the list of loyalty bundles for a two-column
 * grid, and lets the user pick one bundle and redeem points for it. onCreate reads the balance
 * preference through a ServerActivity helper, wires the back, buy and selection handlers, and
 * calls loadBundles. Picking a bundle stores its index in selectedIndex. The buy button reads that
 * index to build the body that redeemPoints posts. A reply without a message closes this screen
 * and opens a receipt, and a reply with a message shows it as an error.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.main.common.lib.LoyaltyBundlesListener;
import app.main.common.lib.adapters.LoyaltyBundleAdapter;
import app.main.common.lib.api.ApiEndpoints;
import app.main.common.lib.models.LoyaltyBundle;

/**
 * The fields are public, so any code that holds this activity can read or change the list, the
 * adapter and the selection directly.
 */
public class TuzoPointBundleActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter. It starts empty and nothing in this class adds to it,
     * so the grid shows bundles only after other code fills this same list and notifies the
     * adapter.
     */
    public ArrayList<LoyaltyBundle> bundles;
    public LoyaltyBundleAdapter adapter;

    public TextView balanceView;
    public ProgressDialog progressDialog;
    public ImageView backButton;
    public ServerActivity serverActivity;

    /**
     * Position in bundles of the chosen bundle; -1 means nothing has been chosen yet.
     */
    public int selectedIndex=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuzo_point_bundle);

        backButton=findViewById(R.id.image_view_tuzo_point_go_back);
        balanceView=findViewById(R.id.text_view_tuzo_balance);
        // Kept in a field because onError calls sendLoginRequest on this same helper after a 401
        // or 501.
        serverActivity=new ServerActivity(TuzoPointBundleActivity.this, balanceView, "tuzoBalance");
        // The balance shown first is the stored tuzoBalance preference, or "0" when none is
        // stored, and it appears before any request is made.
        String balance=serverActivity.getPreference("tuzoBalance", "0");
        balanceView.setText(app.ui2.AppUtils.formatGrouped(balance));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bundles = new ArrayList<>();

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        adapter = new LoyaltyBundleAdapter(TuzoPointBundleActivity.this, bundles);
        recyclerView.setAdapter(adapter);

        (findViewById(R.id.buy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body holds only bundle-code and points, both taken from the bundle at
                // selectedIndex.
                JSONObject jsonObject = new JSONObject();
                try{
                    // With nothing chosen, selectedIndex is -1 and get(-1) throws
                    // IndexOutOfBoundsException. The catch swallows it, so the tap sends nothing
                    // and shows no message.
                    jsonObject.put("bundle-code", bundles.get(selectedIndex).bundleCode);
                    jsonObject.put("points", bundles.get(selectedIndex).points);
                    redeemPoints(jsonObject);
                }catch (Exception e){}
            }
        });

        // Keeps one selected flag at a time: choosing position 2 of four bundles leaves the flags
        // false, false, true, false. The whole grid is redrawn so the previous highlight clears as
        // well.
        adapter.bundleSelectedListener = new LoyaltyBundleAdapter.OnBundleSelectedListener() {
            @Override
            public void onBundleSelected(int position) {
                selectedIndex=position;
                for(int i=0 ; i< bundles.size() ; i++){
                    if(i==position) bundles.get(i).selected=true;
                    else bundles.get(i).selected=false;
                }
                adapter.notifyDataSetChanged();
            }
        };

        try{
            // these request bodies are built but never sent
            JSONObject taaLoyaltyPoint = new JSONObject();
            taaLoyaltyPoint.put("ipoint","Voice_IP");
            taaLoyaltyPoint.put("ichannel","Loyalty_IC");
            loadBundles();

            JSONObject payTvPoints = new JSONObject();
            payTvPoints.put("ipoint","Data_IP");
            payTvPoints.put("ichannel","Loyalty_IC");
        }catch (JSONException ignore){}

    }

    /**
     * Posts the given body to CustomerAccount/redeem-points with the stored user token, behind a
     * spinner the user cannot cancel. Each callback dismisses that spinner before doing anything
     * else.
     */
    public void redeemPoints(JSONObject jsonObject){
        MyVodacom.logEvent("tuzo_buy_bundle", "Tuzo Buy Bundle");
        progressDialog = ProgressDialog.show(TuzoPointBundleActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        final String url = ApiEndpoints.baseUrl + "CustomerAccount/redeem-points";
        ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder<>(url);
        // The token is read again on every call rather than kept from onCreate.
        request.addHeaders("Authorization", ServerActivity.getUserToken(this));
        request.addHeaders("Content-Type", "application/json");
        request.addJSONObjectBody(jsonObject);
        request.priority = Priority.LOW;

        k.b.b.a ANRequest = new k.b.b.a<>(request);
        ANRequest.f = ResponseType.JSON_OBJECT;
        ANRequest.v = new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();

                Log.d("SERVER-RESPONSE", "Response-Server: " + response);

                // A "message" without the nested language entry throws here and is reported to
                // the user by the catch below.
                try {
                    // Any response without a message key counts as success, whether or not it has
                    // type. Both branches show the same text, close this screen and open
                    // ReceiptActivity.
                    if (!response.has("message")) {
                        if (response.has("type")) {
                            app.ui2.AppUtils.showSuccessMessage(TuzoPointBundleActivity.this, "Payment was successful");
                            // finish does not stop this method, so the intent below is still built
                            // and the receipt screen still starts.
                            finish();

                            Intent intent = new Intent(TuzoPointBundleActivity.this, ReceiptActivity.class);
                            // The receipt gets an msisdn extra only when the request body carried
                            // that key.
                            if (jsonObject.has("msisdn")) {
                                intent.putExtra("msisdn", jsonObject.getString("msisdn"));
                            }
                            startActivity(intent);
                        }else{
                            app.ui2.AppUtils.showSuccessMessage(TuzoPointBundleActivity.this, "Payment was successful");
                            finish();

                            Intent intent = new Intent(TuzoPointBundleActivity.this, ReceiptActivity.class);
                            if (jsonObject.has("msisdn")) {
                                intent.putExtra("msisdn", jsonObject.getString("msisdn"));
                            }
                            startActivity(intent);
                        }
                    } else {
                        // A message object is read as message.language.LANG, where LANG is the
                        // stored language preference in upper case with sw as the default. With no
                        // preference set, the SW entry is shown.
                        if (response.optJSONObject("message") != null) {
                            String lang = app.ui2.AppUtils.getPreference(TuzoPointBundleActivity.this, "language", "sw").toUpperCase();
                            String message = response.getJSONObject("message")
                                    .getJSONObject("language")
                                    .getString(lang);
                            app.ui2.AppUtils.showErrorMessage(TuzoPointBundleActivity.this, message);
                        } else {
                            // A message that is a plain value is shown as it is, while a JSON null
                            // message falls back to the generic retry text.
                            app.ui2.AppUtils.showErrorMessage(TuzoPointBundleActivity.this, response.isNull("message") ? "Request failed, please try again" : response.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    app.ui2.AppUtils.showErrorMessage(TuzoPointBundleActivity.this, "Request failed, please try again");
                }
            }

            @Override
            public void onError(ANError error) {
                // Dismissed first so a failed redeem never leaves the screen blocked.
                progressDialog.dismiss();

                Log.d("SERVER-RESPONSE-ERROR", "Message: " + error.getMessage());
                Log.d("SERVER-RESPONSE-ERROR", "Code: " + error.getErrorCode());
                Log.d("SERVER-RESPONSE-ERROR", "Response: " + error.getResponse());

                // When the error code is zero, the code checks are skipped and only the detail line is
                // logged.
                if (error.getErrorCode() != 0) {
                    // Only 401 and 501 get handling: the helper's sendLoginRequest is called and
                    // its nextStep is then set to token. Every other nonzero code is only logged,
                    // and no error branch shows a message to the user.
                    if ((error.getErrorCode() == 401) || (error.getErrorCode() == 501)) {
                        serverActivity.sendLoginRequest();
                        serverActivity.nextStep = "token";
                    }

                    Log.d("SERVER-RESPONSE-ERROR", "onError errorCode : " + error.getErrorCode());
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorBody : " + error.getErrorBody());
                }
                Log.d("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
            }
        };
        k.b.g.b.b().a(ANRequest);
    }

    /**
     * Shows the progress view and requests customerMarketingProduct/loyaltyBundles with the user
     * token. Nothing in this class hides that view again or writes to bundles.
     */
    public void loadBundles() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        final String url = ApiEndpoints.baseUrl + "customerMarketingProduct/loyaltyBundles";
        ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder<>(url);
        request.addHeaders("Authorization", ServerActivity.getUserToken(this));
        request.addHeaders("Content-Type", "application/json");
        request.priority = Priority.LOW;

        k.b.b.a ANRequest = new k.b.b.a<>(request);
        // The bundle list comes back as a JSON array, while the redeem call expects a single
        // object.
        ANRequest.f = ResponseType.JSON_ARRAY;
        ANRequest.u_2 = new LoyaltyBundlesListener(this);
        k.b.g.b.b().a(ANRequest);
    }
}
