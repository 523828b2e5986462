/*
 * Lists loyalty bundles the user can buy with Tuzo points and buys the chosen one. onCreate shows
 * the stored point balance and creates the bundles list, which it shares with the
 * TuzoPointSelmeTor adapter in a two-column grid. It then calls loadBundles, whose callback turns
 * each JSON entry into a J4UBundleModel carrying a ready-made "parts" request object. Tapping an
 * item records selectedPosition and marks only that item as selected. The buy button then wraps
 * that item's parts in a body for buyBundle, which posts it to CustomerAccount/buy-cvm-bundle and
 * opens ReceiptActivity on success.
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

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import listeners.ArrayResponseListener;
import listeners.JsonObjectCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.models.J4UBundleModel;

import app.ui2.AppUtils;

public class TuzoPointVoiceBundleActivity extends AppCompatActivity {

    /**
     * The same list instance is passed to the adapter. Only the loadBundles response fills it; the
     * item click listener and the buy button read it.
     */
    public ArrayList<J4UBundleModel> bundles;
    public TuzoPointSelmeTor adapter;
    public RecyclerView recyclerView;
    public ProgressDialog progressDialog;
    public ImageView goBackButton;
    /**
     * Stays -1 until an item is tapped; after that it is the index into bundles of the item the
     * buy button sends.
     */
    public int selectedPosition = -1;
    public ServerActivity server;
    public TextView balanceView;

    /**
     * Shows a progress dialog, posts the given body with the user's token, and handles the outcome
     * only in the callbacks. The body built by the buy button holds only "parts".
     */
    public void buyBundle(final JSONObject request) {
        MyVodacom.logEvent("j4u_buy_bundle", "J4U Buy Bundle");
        request.toString();
        // The dialog is shown and the field set while the URL is built, so the callbacks can
        // always dismiss it.
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog = ProgressDialog.show(TuzoPointVoiceBundleActivity.this, TuzoPointVoiceBundleActivity.this.getString(R.string.please_wait), TuzoPointVoiceBundleActivity.this.getString(R.string.proccess_request), true), false), "CustomerAccount/buy-cvm-bundle");
        final ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(TuzoPointVoiceBundleActivity.this));
        builder.addHeader("Content-Type", "application/json");
        builder.setJsonBody(request);
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError e) {
                // The dialog is passed to closeAndGetCode first. A nonzero code is logged and the
                // handler returns; a zero code only reads the error detail.
                if (RequestErrors.closeAndGetCode(TuzoPointVoiceBundleActivity.this.progressDialog, e) != 0) {
                    if (e.getErrorCode() == 401) {
                    } else {
                        int errorCode = e.getErrorCode();
                    }
                    ErrorResponses.log(e);
                    return;
                }
                e.getErrorDetail();
            }

            @Override
            public void onResponse(JSONObject response) {
                TuzoPointVoiceBundleActivity.this.progressDialog.dismiss();
                response.toString();
                try {
                    // The keys decide the outcome: "message" means failure. A "type" key, or
                    // neither key, means success; both success branches show the same text and
                    // open ReceiptActivity.
                    if (response.has("message")) {
                        // Here "message" must be an object with a "language" map keyed by the
                        // upper-cased language preference, so "sw" looks up "SW". A plain string
                        // message makes getJSONObject throw, and the catch shows the generic error
                        // instead.
                        AppUtils.showErrorMessage(TuzoPointVoiceBundleActivity.this, response.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(TuzoPointVoiceBundleActivity.this, "language", "sw").toUpperCase()));
                    } else if (response.has("type")) {
                        AppUtils.showSuccessMessage(TuzoPointVoiceBundleActivity.this, "Payment was successful");
                        Intent intent = new Intent(TuzoPointVoiceBundleActivity.this, ReceiptActivity.class);
                        // An msisdn extra is added only when the request has one; the body built
                        // by the buy button does not.
                        if (request.has("msisdn")) {
                            intent.putExtra("msisdn", request.getString("msisdn"));
                        }
                        // This activity is not finished, so Back from the receipt returns to the
                        // bundle list.
                        TuzoPointVoiceBundleActivity.this.startActivity(intent);

                    } else {
                        AppUtils.showSuccessMessage(TuzoPointVoiceBundleActivity.this, "Payment was successful");
                        Intent intent = new Intent(TuzoPointVoiceBundleActivity.this, ReceiptActivity.class);
                        if (request.has("msisdn")) {
                            intent.putExtra("msisdn", request.getString("msisdn"));
                        }
                        TuzoPointVoiceBundleActivity.this.startActivity(intent);
                    }
                } catch (JSONException ignored) {
                    AppUtils.showErrorMessage(TuzoPointVoiceBundleActivity.this, "Something went wrong, Please try again");
                }
            }
        });
    }

    /**
     * Fetches bundles for the stored balance and appends them to bundles. The list is never
     * cleared here, so entries from a second call are added to those already there.
     */
    public void loadBundles() {



        String categoryUrl = "customerMarketingProduct/j4u/category-loyalty/";

        // The stored point balance becomes the last path segment; for example, "1500" gives
        // "customerMarketingProduct/j4u/category-loyalty/1500", and "0" is used when nothing is
        // stored.
        categoryUrl += server.getPreference("tuzoBalance", "0");

            // The spinner shows and the status text hides until one of the callbacks below swaps
            // them back.
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            findViewById(R.id.status).setVisibility(View.GONE);

            String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), categoryUrl);

            final ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder<>(url);
            builder.addHeader("Authorization", ServerActivity.getUserToken(TuzoPointVoiceBundleActivity.this));
            builder.addHeader("Content-Type", "application/json");
            builder.priority = Priority.LOW;
            new ApiRequest<>(builder).getAsJsonArray(new ArrayResponseListener() {
                @Override
                public void onError(ANError e) {
                    // On error the spinner is hidden and the status text is shown.
                    findViewById(R.id.progress).setVisibility(View.GONE);
                    findViewById(R.id.status).setVisibility(View.VISIBLE);
                    e.getMessage();
                    e.getErrorCode();
                    Objects.toString(e.getResponse());
                    // A zero code only reads the error detail; any other code is logged.
                    if (e.getErrorCode() == 0) {
                        e.getErrorDetail();
                    } else {
                        if (e.getErrorCode() == 401) {
                        } else {
                            int errorCode = e.getErrorCode();
                        }
                        ErrorResponses.log(e);
                    }
                }

                @Override
                public void onResponse(JSONArray response) {
                    // The spinner is hidden before parsing, so it goes away even when an entry
                    // fails to parse.
                    findViewById(R.id.progress).setVisibility(View.GONE);
                    response.toString();
                    // A JSONException in any entry ends the loop. Bundles added so far stay in the
                    // list, and the adapter is notified and the empty status shown either way.
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject bundleObject = response.getJSONObject(i);
                            // The price string is parsed as a long and divided by 100 with integer
                            // division, so "150000" gives "1500" and "150050" also gives "1500".
                            String amount = String.valueOf((Long.parseLong(bundleObject.getJSONObject("parts").getString("price"))
                                    / 100));
                            String name = bundleObject.getString("desc");
                            // partsObject is the body the buy button later sends under "parts". It
                            // takes cvmUrl from the first channel id, fixed values "Loyalty_IC"
                            // and "Voice_IP", and the bundle's name and desc. The loops below then
                            // add cvmSessionId, id, specification_id and recoveryTypeBundle.
                            JSONObject partsObject = new JSONObject();
                            partsObject.put("cvmUrl", bundleObject.getJSONObject("parts").getJSONObject("channel").getJSONArray("id")
                                                .getJSONObject(0).getString("value"));
                            partsObject.put("iChannel", "Loyalty_IC");
                            partsObject.put("iPoint", "Voice_IP");
                            partsObject.put("name", bundleObject.getString("name"));
                            partsObject.put("desc", bundleObject.getString("desc"));
                            JSONArray id = bundleObject.getJSONArray("id");

                            // Only the first id entry whose schemeName is "cvmSessionId" is
                            // copied; if there is none, the key is left out.
                            for (int j = 0; j < id.length(); j++) {
                                if (id.getJSONObject(j).getString("schemeName").equals("cvmSessionId")) {
                                    partsObject.put("cvmSessionId", id.getJSONObject(j).getString("value"));
                                    break;
                                }
                            }
                            // Success and failure message texts are appended to the same id array,
                            // as entries with schemeName "successSms" or "failureSms", before that
                            // array is stored under "id".
                            JSONArray customerInteractionArray = bundleObject.getJSONObject("parts").getJSONArray("customerInteraction");
                            for (int j = 0; j < customerInteractionArray.length(); j++) {
                                // An entry whose type is neither successMessage nor
                                // failureMessage adds nothing.
                                JSONObject customerInteractionObject = new JSONObject();
                                if (customerInteractionArray.getJSONObject(j).getString("type").equals("successMessage")) {
                                    customerInteractionObject.put("schemeName", "successSms");
                                    customerInteractionObject.put("value", customerInteractionArray.getJSONObject(j).getString("value"));
                                }
                                if (customerInteractionArray.getJSONObject(j).getString("type").equals("failureMessage")) {
                                    customerInteractionObject.put("schemeName", "failureSms");
                                    customerInteractionObject.put("value", customerInteractionArray.getJSONObject(j).getString("value"));
                                }
                                if (customerInteractionObject.length() > 0) id.put(customerInteractionObject);
                            }
                            partsObject.put("id", id);
                            // Each externalReference value becomes a {"schemeName":
                            // "ocsOperation", "value": ...} entry, kept in the same order.
                            JSONArray specificationIdArray = new JSONArray();
                            JSONArray externalReferenceArray = bundleObject.getJSONObject("parts").getJSONArray("externalReference");
                            for (int j = 0; j < externalReferenceArray.length(); j++) {
                                JSONObject externalReferenceObject = new JSONObject();
                                externalReferenceObject.put("schemeName", "ocsOperation");
                                externalReferenceObject.put("value", externalReferenceArray.getJSONObject(j).getString("value"));
                                specificationIdArray.put(externalReferenceObject);
                            }
                            partsObject.put("specification_id", specificationIdArray);
                            JSONArray specificationArray = bundleObject.getJSONObject("specification").getJSONArray("characteristicsValue");
                            // Each matching characteristic overwrites the key, so with several
                            // "recoveryTypeBundle" entries the last one wins; with none, the key
                            // is absent.
                            for (int j = 0; j < specificationArray.length(); j++) {
                                if (specificationArray.getJSONObject(j).getString("characteristicName").equals("recoveryTypeBundle")) {
                                    partsObject.put("recoveryTypeBundle", specificationArray.getJSONObject(j).getString("value"));
                                }
                            }
                            // desc is passed as both the first and second constructor argument,
                            // and amount is the divided price text.
                            J4UBundleModel bundle = new J4UBundleModel(name, name, amount);
                            bundle.setParts(partsObject);
                            // The model's id holds at most one entry: the first cvmSessionId
                            // object from the bundle's id array, or none if there is no such
                            // object.
                            JSONArray bundleParkingId = new JSONArray();
                            for (int k = 0; k < bundleObject.getJSONArray("id").length(); k++) {
                                if (bundleObject.getJSONArray("id").getJSONObject(k).getString("schemeName").equals("cvmSessionId")) {
                                    bundleParkingId.put(bundleObject.getJSONArray("id").getJSONObject(k));
                                    break;
                                }
                            }
                            bundle.setId(bundleParkingId);
                            TuzoPointVoiceBundleActivity.this.bundles.add(bundle);
                        }
                        // The status text reappears only when no bundle was added; the adapter is
                        // told to redraw either way.
                        if (TuzoPointVoiceBundleActivity.this.bundles.size() == 0) {
                            TuzoPointVoiceBundleActivity.this.findViewById(R.id.status).setVisibility(View.VISIBLE);
                        }
                        TuzoPointVoiceBundleActivity.this.adapter.notifyDataSetChanged();
                    }catch (JSONException ignored) {
                        if (TuzoPointVoiceBundleActivity.this.bundles.size() == 0) {
                            TuzoPointVoiceBundleActivity.this.findViewById(R.id.status).setVisibility(View.VISIBLE);
                        }
                        TuzoPointVoiceBundleActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            });
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuzo_point_bundle);


        goBackButton = (ImageView) findViewById(R.id.image_view_tuzo_point_go_back);
        balanceView = (TextView) findViewById(R.id.text_view_tuzo_balance);
            server = new ServerActivity(this, balanceView, "tuzoBalance");
        // Shows the stored point count itself, without the shilling conversion used on the pay
        // screen.
        balanceView.setText(AppUtils.formatGrouped(server.getPreference("tuzoBalance", "0")));

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Created before the adapter, which receives this same list; loadBundles adds to it later
        // and notifies the adapter.
        bundles = new ArrayList<>();

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new TuzoPointSelmeTor(this, bundles);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    JSONObject bodyObject = new JSONObject();
                    // With no selection, selectedPosition is -1, so get throws and the catch
                    // swallows it; the tap sends nothing.
                    bodyObject.put("parts", bundles.get(selectedPosition).getParts());
                    buyBundle(bodyObject);
                }catch (Exception ignored) {

                }
            }
        });

        adapter.listener = new TuzoPointSelmeTor.OnBundleItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Clearing every flag first keeps exactly one item selected. The whole list is
                // then redrawn and the bottom view is shown.
                for (int i = 0; i < bundles.size(); i++) {
                    bundles.get(i).setSelected(false);
                }
                selectedPosition = position;
                bundles.get(position).setSelected(true);
                adapter.notifyDataSetChanged();
                findViewById(R.id.bottom).setVisibility(View.VISIBLE);
                MyVodacom.logEvent("tuzo_bundle", "Tuzo Bundle");
            }
        };

            try {
                JSONObject bodyObject = new JSONObject();
                
                    bodyObject.put("ipoint", "Voice_IP");
                    bodyObject.put("ichannel", "Loyalty_IC");
                    // Called only after bundles and the adapter exist, because the response
                    // handler adds to the list and notifies the adapter.
                    loadBundles();
              
                bodyObject = new JSONObject();
               {

                    bodyObject.put("ipoint", "Data_IP");
                    bodyObject.put("ichannel", "Loyalty_IC");
                 
                }
            } catch (JSONException ignored) {

            }

    }

}
