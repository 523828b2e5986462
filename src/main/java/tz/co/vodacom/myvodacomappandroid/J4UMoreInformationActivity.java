/*
 * Lists the bundles of one category passed in the intent, lets the user pick a bundle and a
 * payment option, and submits the purchase. onCreate reads the serialized "category" extra and an
 * optional "msisdn" extra, then builds the payment choices from the category's payment models. It
 * calls loadBundles with the category's ipoint and ichannel, adding the normalised number when one
 * is given. loadBundles turns each returned offer into a J4UBundleModel carrying a prepared
 * "parts" payload, and the process button later sends that payload through buyBundle, directly for
 * airtime or after a PIN dialog for the other option. The adapter listeners set the shared state
 * in bundles, paymentOptions, selectedBundleIndex and selectedPayment, and the process button
 * reads it.
 */
package tz.co.vodacom.myvodacomappandroid;

import api.ApiCalls;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Locale;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.PaymentsAdapter;
import app.adapters2.J4uSelmeTor;

import callbacks.PinListener;

import listeners.ArrayResponseListener;
import listeners.JsonObjectCallback;

import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleModel;
import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

import app.ui2.AppUtils;

public class J4UMoreInformationActivity extends AppCompatActivity {
    public ImageView goBackButton;
    public J4UBundleCategoryModel category;
    public ArrayList<PaymentModel> paymentOptions;
    public RecyclerView categoriesList;
    public LinearLayout msisdnLayout;
    public RecyclerView bundlesList;
    public ArrayList<J4UBundleModel> bundles;
    public J4uSelmeTor bundlesAdapter;
    public EditText msisdnInput;
    /**
     * -1 means no bundle is chosen yet, and the process button ignores taps until a bundle click
     * stores a position here.
     */
    public int selectedBundleIndex = -1;
    /**
     * Stays null until a payment option is tapped, and the process button returns early while it
     * is null.
     */
    public PaymentModel selectedPayment;
    public LinearLayout paymentsLayout;
    /**
     * Replaced on each buyBundle call so that both of that request's callbacks can reach the
     * dialog.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_j4_u_more_information);
        msisdnLayout = findViewById(R.id.linear_layout_msisdn);
        msisdnInput = findViewById(R.id.msisdn);
        Intent intent = getIntent();

        // When "msisdn" is passed, the number is shown locked and every request below carries it.
        // Without it, the field stays empty and the requests leave msisdn out.
        if(getIntent().getExtras() != null)
        {
           if(getIntent().getExtras().containsKey("msisdn"))
           {
               msisdnInput.setText(getIntent().getStringExtra("msisdn"));
               msisdnInput.setEnabled(false);
               msisdnLayout.setVisibility(View.VISIBLE);
           }
        }

        String userToken = AppUtils.getPreferences(this).getString("userToken","");
        String phone = msisdnInput.getText().toString();

        intent = getIntent();


        paymentOptions = new ArrayList<>();
        bundles = new ArrayList<>();

        TextView friendNumber = findViewById(R.id.friend_number);

        categoriesList = (RecyclerView) findViewById(R.id.list);
        bundlesList = findViewById(R.id.bundles);
        paymentsLayout = findViewById(R.id.payments);
        categoriesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        PaymentsAdapter paymentsAdapter = new PaymentsAdapter(this, paymentOptions);

        categoriesList.setAdapter(paymentsAdapter);
        // Single-choice selection: it clears every flag, marks the tapped item, redraws the list
        // and remembers the item for the process button.
        paymentsAdapter.listener = new PaymentsAdapter.PaymentClickListener() {
            @Override
            public void onItemClick(View v, int pos)
            {
                for(int i=0;i<paymentOptions.size();i++)
                {
                    paymentOptions.get(i).setSelected(false);
                }
                paymentOptions.get(pos).setSelected(true);
                paymentsAdapter.notifyDataSetChanged();
                selectedPayment = paymentOptions.get(pos);
            }
        };

        // Required, because every later step reads category without a null check.
        category = (J4UBundleCategoryModel) getIntent().getSerializableExtra("category");

        // Replaces the vertical LinearLayoutManager set above, so the payment options are laid out
        // three per row.
        categoriesList.setLayoutManager(new GridLayoutManager(this,3));

        // Only the two titles matched below become options, compared case-insensitively in the
        // English locale, and any other title is dropped. The options get localized labels and app
        // icons, so later comparisons use those labels rather than the server titles.
        for(int i=0;i<category.getPaymentModels().size();i++)
        {
            if(category.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("Airtime".toLowerCase(Locale.ENGLISH)))
            {
                paymentOptions.add(new PaymentModel(getString(R.string.airtime),R.mipmap.airtime_icon));
            }
            else if(category.getPaymentModels().get(i).getTitle().toLowerCase(Locale.ENGLISH).equals("M-Pesa".toLowerCase(Locale.ENGLISH)))
            {
                paymentOptions.add(new PaymentModel(getString(R.string.m_pesa),R.mipmap.mpesa_payment_icon));
            }
        }
        bundlesList.setLayoutManager(new GridLayoutManager(this, 2));
        bundlesAdapter = new J4uSelmeTor(this, bundles);
        bundlesList.setAdapter(bundlesAdapter);
        // Picking a bundle also reveals the payment panel, which close_payments hides again
        // without clearing the selection.
        bundlesAdapter.itemListener = new J4uSelmeTor.J4uBundleItemListener() {
            @Override
            public void onItemClick(View v, int pos) {
                for (int i = 0; i < bundles.size(); i++) {
                    bundles.get(i).setSelected(false);
                }
                bundles.get(pos).setSelected(true);
                bundlesAdapter.notifyDataSetChanged();
                selectedBundleIndex = pos;
                paymentsLayout.setVisibility(View.VISIBLE);
            }
        };


        goBackButton = findViewById(R.id.image_view_j4u_more_go_back);

        TextView title = findViewById(R.id.title);

        title.setText(category.getTitle());


        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try
        {
            JSONObject requestBody = new JSONObject();

            // With no number entered, only ipoint and ichannel are sent, so the bundle request
            // carries no msisdn.
            if(msisdnInput.getText().toString().equals("") && msisdnInput.getText().toString().isEmpty())
            {
                requestBody.put("ipoint", category.getiPoint());
                requestBody.put("ichannel", category.getiChannel());

                loadBundles(requestBody);

            }

            else {

                requestBody.put("ipoint", category.getiPoint());
                requestBody.put("ichannel", category.getiChannel());

                // Normalise the number to the 255 country prefix without spaces or brackets
                if (msisdnInput.getText().toString().startsWith("0")) {
                    // Only the first 0 is replaced: "0754 123 456" becomes "255754 123 456" and
                    // then "255754123456" once spaces and brackets are stripped.
                    requestBody.put("msisdn", msisdnInput.getText().toString().replaceFirst("0", "255").replaceAll("[\\s()]+", ""));
                } else if (msisdnInput.getText().toString().startsWith("+")) {
                    // Drops the plus sign, so "+255 (754) 123456" becomes "255754123456".
                    requestBody.put("msisdn", msisdnInput.getText().toString().substring(1).replaceAll("[\\s()]+", ""));
                } else if (msisdnInput.getText().toString().startsWith("255")) {
                    requestBody.put("msisdn", msisdnInput.getText().toString().replaceAll("[\\s()]+", ""));
                } else {
                    // A number without a leading 0, + or 255 only has its spaces and brackets
                    // stripped, with no prefix added.
                    requestBody.put("msisdn", msisdnInput.getText().toString().replaceAll("[\\s()]+", ""));
                }

                loadBundles(requestBody);
            }
        }
        catch (JSONException e) {

        }

        findViewById(R.id.buttom_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until both a bundle and a payment option are selected.
                if(selectedBundleIndex > -1)
                {
                    if(selectedPayment==null)
                    {
                        return;
                    }

                    // The payment is identified by comparing its label with the same localized
                    // strings used to build paymentOptions, so those labels must stay distinct.
                    if(selectedPayment.getTitle().toLowerCase(Locale.ENGLISH).equals(getString(R.string.airtime).toLowerCase(Locale.ENGLISH)))
                    {
                        MyVodacom.logEvent("j4u_buy_airtime","J4U Buy By Airtime");

                        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(J4UMoreInformationActivity.this)
                                .setTitle(getString(R.string.confirm_purchase))
                                .setMessage(String.format(getString(R.string.j4u_info), bundles.get(selectedBundleIndex).getTitle(), AppUtils.formatAmountFromCents(bundles.get(selectedBundleIndex).getPrice())))
                                .setPositiveButton(getString(R.string.continue_key), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        JSONObject requestBody = new JSONObject();

                                        try {
                                            // Airtime purchases send only the prepared parts, plus
                                            // the number from AppUtils.normalizePhoneNumber when
                                            // one was entered. Tag 0 selects the first endpoint in
                                            // buyBundle.
                                            if(msisdnInput.getText().toString().equals("") && msisdnInput.getText().toString().isEmpty())
                                            {
                                                requestBody.put("parts", bundles.get(selectedBundleIndex).getParts());
                                                buyBundle(requestBody,0);
                                            }

                                            else {
                                                requestBody.put("parts", bundles.get(selectedBundleIndex).getParts());
                                                requestBody.put("msisdn", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()));
                                                buyBundle(requestBody,0);
                                            }

                                        } catch (Exception e) {

                                        }

                                    }
                                }).setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> dialogInterface.dismiss());

                        alertDialogBuilder1.show();

                    }

                    else if(selectedPayment.getTitle().toLowerCase(Locale.ENGLISH).equals(getString(R.string.m_pesa).toLowerCase(Locale.ENGLISH)))
                    {

                        MyVodacom.logEvent("j4u_buy_mpesa","J4U Buy By M-Pesa");

                        // This option also sends the price. The PIN can only be added after the
                        // dialog returns, so buyBundle runs from the PIN callback rather than
                        // here.
                        JSONObject requestBody = new JSONObject();

                        try {
                            if (msisdnInput.getText().toString().equals("") && msisdnInput.getText().toString().isEmpty()) {
                                requestBody.put("parts", bundles.get(selectedBundleIndex).getParts());
                                requestBody.put("price", bundles.get(selectedBundleIndex).getPrice());
                            } else {
                                requestBody.put("parts", bundles.get(selectedBundleIndex).getParts());
                                requestBody.put("price", bundles.get(selectedBundleIndex).getPrice());
                                requestBody.put("msisdn", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()));
                            }


                            PinListener pinListener=new PinListener() {
                                @Override
                                public void onPinEntered(String password) {
                                    try {
                                        password.trim();
                                        // The PIN goes into the body only after
                                        // AppUtils.encryptString, and tag 1 selects the second
                                        // endpoint in buyBundle.
                                        requestBody.put("pin", AppUtils.encryptString(J4UMoreInformationActivity.this, password));
                                    } catch (Exception e) {

                                    }
                                    buyBundle(requestBody, 1);
                                }
                            };
                            AppUtils.showPinDialog(J4UMoreInformationActivity.this, pinListener);

                        } catch (Exception e) {

                        }
                    }
                }
            }
        });

        findViewById(R.id.close_payments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paymentsLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts requestBody to customerMarketingProduct/cvm-bundle and expects a JSON array of offers.
     * The progress view shows while waiting, and on error it is hidden and the status view is
     * shown instead. Parsed offers are appended to bundles without clearing it first, then the
     * adapter is told to redraw.
     */
    public void loadBundles(JSONObject requestBody)
    {
        requestBody.toString();
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);

        String callType="customerMarketingProduct/cvm-bundle";

        String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), callType);

        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder(url);
        // The token comes from ServerActivity.getUserToken rather than the userToken preference
        // read in onCreate.
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(J4UMoreInformationActivity.this));
        requestBuilder.addHeader("Content-Type","application/json");
        requestBuilder.priority = Priority.LOW;

        ApiCalls.buildWithBody(requestBuilder,requestBody,requestBuilder).getAsJsonArray(new ArrayResponseListener()
        {
            @Override
            public void onError(ANError error)
            {
                findViewById(R.id.progress).setVisibility(View.GONE);
                findViewById(R.id.status).setVisibility(View.VISIBLE);
                error.getMessage();
                error.getErrorCode();
                error.getResponse();
                // In this networking library, a nonzero code is the server's HTTP status, which is
                // passed to ErrorResponses.log. A code of 0 means no response came back at all.
                if (error.getErrorCode() != 0)
                {
                    if (error.getErrorCode() != 401) {
                        error.getErrorCode();
                    }

                    ErrorResponses.log(error);
                }

                else
                {
                    error.getErrorDetail();
                }
            }

            @Override
            public void onResponse(JSONArray JSONArray)
            {
                findViewById(R.id.progress).setVisibility(View.GONE);
                JSONArray.toString();
                try {
                    // Any missing key throws JSONException, which ends the loop. Offers parsed
                    // before that point stay in bundles and are still shown by the catch block.
                    for(int i=0;i<JSONArray.length();i++)
                    {
                        JSONObject bundle = JSONArray.getJSONObject(i);

                        // Each offer needs parts.price, desc, name, id, parts.channel.id[0].value,
                        // parts.customerInteraction, parts.externalReference and
                        // specification.characteristicsValue, or parsing stops at that offer.
                        String price = bundle.getJSONObject("parts").getString("price");

                        String description = bundle.getString("desc");

                        // Purchase payload sent back to the server when this bundle is bought
                        JSONObject parts = new JSONObject();
                        // cvmUrl is the value of the first entry under parts.channel.id, and any
                        // further entries are ignored.
                        parts.put("cvmUrl", bundle.getJSONObject("parts").getJSONObject("channel").getJSONArray("id").getJSONObject(0).getString("value"));
                        parts.put("iChannel", category.getiChannel());

                        parts.put("iPoint", category.getiPoint());
                        parts.put("name", bundle.getString("name"));
                        parts.put("desc", description);

                        // partsIds is the offer's own id array, not a copy. The SMS entries below
                        // are appended to it in place, so they also appear in parts.id and when
                        // bundle.getJSONArray("id") is read again further down.
                        JSONArray partsIds = bundle.getJSONArray("id");

                        // Only the first cvmSessionId entry is kept, and if there is none the key
                        // is left out of parts.
                        for(int j=0;j<partsIds.length();j++)
                        {
                            if(partsIds.getJSONObject(j).getString("schemeName").equals("cvmSessionId"))
                            {
                                parts.put("cvmSessionId",partsIds.getJSONObject(j).getString("value"));
                                break;
                            }
                        }

                        JSONArray messages = bundle.getJSONObject("parts").getJSONArray("customerInteraction");

                        for(int j=0;j<messages.length();j++)
                        {
                            JSONObject message = new JSONObject();
                            // Each successMessage or failureMessage interaction becomes a
                            // {schemeName, value} entry named successSms or failureSms. An array
                            // holding one success and one failure adds two items, and other types
                            // add nothing because the empty object is skipped.
                            if(messages.getJSONObject(j).getString("type").equals("successMessage"))
                            {
                                message.put("schemeName", "successSms");
                                message.put("value", messages.getJSONObject(j).getString("value"));
                            }
                            if(messages.getJSONObject(j).getString("type").equals("failureMessage"))
                            {
                                message.put("schemeName", "failureSms");
                                message.put("value",messages.getJSONObject(j).getString("value"));
                            }

                            if (message.length() > 0) partsIds.put(message);
                        }


                        parts.put("id", partsIds);

                        JSONArray speceficationIds = new JSONArray();

                        JSONArray externalReferences = bundle.getJSONObject("parts").getJSONArray("externalReference");

                        // Every externalReference value is copied, in order, as an ocsOperation
                        // entry of specification_id.
                        for(int j=0;j<externalReferences.length();j++)
                        {
                            JSONObject externalReference = new JSONObject();
                            externalReference.put("schemeName", "ocsOperation");
                            externalReference.put("value", externalReferences.getJSONObject(j).getString("value"));
                            speceficationIds.put(externalReference);
                        }

                        parts.put("specification_id", speceficationIds);

                        JSONArray characteristicsValues = bundle.getJSONObject("specification").getJSONArray("characteristicsValue");

                        // There is no break here, so when several entries are named
                        // recoveryTypeBundle, the last one wins.
                        for(int j=0;j<characteristicsValues.length();j++)
                        {
                            if(characteristicsValues.getJSONObject(j).getString("characteristicName").equals("recoveryTypeBundle"))
                            {
                                parts.put("recoveryTypeBundle", characteristicsValues.getJSONObject(j).getString("value"));
                            }
                        }



                        // The model's title is the category title, so every bundle in the list
                        // shares it, while the description and price come from the offer.
                        J4UBundleModel bundleModel = new J4UBundleModel(category.getTitle(), description,price);
                        bundleModel.setParts(parts);

                        // ids holds at most the first cvmSessionId entry and stays empty when the
                        // offer has none. The appended SMS entries never match because their
                        // schemeName differs.
                        JSONArray ids = new JSONArray();

                        for(int j=0;j<bundle.getJSONArray("id").length();j++)
                        {
                            if(bundle.getJSONArray("id").getJSONObject(j).getString("schemeName").equals("cvmSessionId"))
                            {
                                ids.put(bundle.getJSONArray("id").getJSONObject(j));
                                break;
                            }
                        }

                        bundleModel.setId(ids);

                        bundles.add(bundleModel);

                    }

                    // An empty result shows the status view in place of the list.
                    if(bundles.size()==0)
                    {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }

                    bundlesAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.getMessage();
                    if(bundles.size()==0)
                    {
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                    }
                    bundlesAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * Sends the purchase body to CustomerAccount/buy-cvm-bundle for tag 0, or to the second path
     * set below for tag 1; any other tag also uses the first path. A response holding "message" is
     * treated as a failure and shown in the user's language. Any other response counts as success
     * and opens ReceiptActivity.
     */
    public void buyBundle(JSONObject requestBody, int tag)
    {
        requestBody.toString();
        MyVodacom.logEvent("j4u_buy_bundle","J4U Buy Bundle");

        String url = "CustomerAccount/buy-cvm-bundle";

        if(tag == 1)
        {
            url = "CustomerAccount/buy-cvm-bundle-mpesa-v3";
        }

        requestBody.toString();
        // An indeterminate dialog stored in the field, so that onResponse can dismiss it and
        // onError can hand it to RequestErrors.closeAndGetCode.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String endUrl = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), url);
        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder(endUrl);
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(this));
        requestBuilder.addHeader("Content-Type","application/json");
        requestBuilder.addJsonBody(requestBody);
        requestBuilder.priority = Priority.LOW;
        new ApiRequest(requestBuilder).getAsJsonObject(new JsonObjectCallback()
        {
            @Override
            public void onError(ANError error)
            {
                // The value returned for the dialog and error decides the branch: a nonzero code
                // is logged through ErrorResponses.log, and 0 only reads the error detail.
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
            public void onResponse(JSONObject JSONObject)
            {
                progressDialog.dismiss();
                JSONObject.toString();
                try {
                    if(JSONObject.has("message"))
                    {
                        // The text is looked up by the upper-cased language preference, so "sw"
                        // reads message.language.SW. A missing key throws and shows the generic
                        // error message instead.
                        String message = JSONObject.getJSONObject("message").getJSONObject("language").getString(AppUtils.getPreference(J4UMoreInformationActivity.this,"language","sw").toUpperCase());
                        AppUtils.showErrorMessage(J4UMoreInformationActivity.this,message);
                    }
                    else if(JSONObject.has("type"))
                    {
                        // This branch and the final else do the same thing, so any response
                        // without "message" is reported as a successful payment.
                        AppUtils.showSuccessMessage(J4UMoreInformationActivity.this,"Payment was successful");
                        Intent intent = new Intent(J4UMoreInformationActivity.this,ReceiptActivity.class);

                        // The receipt only gets a number when msisdn was in the body, that is when
                        // one was entered or passed in the intent.
                        if(requestBody.has("msisdn"))
                            intent.putExtra("msisdn", requestBody.getString("msisdn"));

                        startActivity(intent);
                    }
                    else
                    {
                        AppUtils.showSuccessMessage(J4UMoreInformationActivity.this,"Payment was successful");
                        Intent intent = new Intent(J4UMoreInformationActivity.this,ReceiptActivity.class);

                        if(requestBody.has("msisdn"))
                            intent.putExtra("msisdn", requestBody.getString("msisdn"));


                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    AppUtils.showErrorMessage(J4UMoreInformationActivity.this, "Something went wrong, Please try again");
                }
            }

        });
    }
}
