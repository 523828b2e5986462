/*
 * Presents four spend-limit actions in a list. Position 0 opens a dialog with a switch preset from
 * the "deactivateVal" preference, position 2 opens a dialog with an amount input, and positions 1
 * and 3 fetch figures from the server. loadSpendLimit reads either a spendLimit value or
 * balanceAmount entries from a JSON array and shows them through showInfoDialog. If parsing fails
 * it shows a localized retry message instead. removeSpendLimit sends the removal request and, on
 * success, writes its flag to "deactivateVal", which the position 0 dialog reads the next time it
 * opens. Both requests store their progress dialog in the shared progressDialog field, and their
 * callbacks dismiss it.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.r;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;

import app.adapters2.RoamingServiceAdapter;

import app.callbacks2.RoamingLimitCancelListener;
import app.callbacks2.RoamingLimitCheckListener;
import app.callbacks2.RoamingLimitToggleListener;
import app.callbacks2.RoamingSpendLimitDismissListener;
import app.callbacks2.SpendLimitSubmitListener;

import network.ApiRequest;

import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.JsonObjectCallback;
import callbacks.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class RoamingSpendLimit extends AppCompatActivity {

    public ArrayList<PaymentModel> paymentModels;
    public RecyclerView recyclerView;

    public RoamingServiceAdapter adapter;
    public ProgressDialog progressDialog;
    public Boolean deactivated = false;

    public static final int
            defaultLimit = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_services);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            com.google.common.util.concurrent.a_2.b(supportActionBar,false,true,false);
        }

        AppUtils.getPreference(RoamingSpendLimit.this,"deactivateVal", "");

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        paymentModels = new ArrayList<>();

        int[] logo = new int[]{
                R.mipmap.speed_limit,
                R.mipmap.roaming_self,
                R.mipmap.roaming_tarif_transfer,
                R.mipmap.roaming_self_faq
        };
        // Names are paired with the four logos by index. The list is not trimmed, so positions 0
        // to 3 map directly to the branches below.
        String[] names = getResources().getStringArray(R.array.roaming_spend_limit);

        for(int i=0;i<names.length;i++){
            paymentModels.add(new PaymentModel(names[i],logo[i]));
        }

        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,  LinearLayoutManager.VERTICAL, false));
        adapter = new RoamingServiceAdapter(this, paymentModels);
        recyclerView.setAdapter(adapter);
        adapter.listener = new RoamingServiceAdapter.RoamingServiceClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(position == 0){
                    String title = getString(R.string.deactivate_spend_limit);
                    String subtitle = getString(R.string.spend_limit);

                    View dialogView = LayoutInflater.from(RoamingSpendLimit.this).inflate(R.layout.pop_up_act_deat_layout, null);
                    TextView info = dialogView.findViewById(R.id.info);
                    Switch submit = dialogView.findViewById(R.id.title);
                    AppUtils.getPreference(RoamingSpendLimit.this,"deactivateVal", "");
                    // Only the exact string "true" checks the switch. Example: after
                    // removeSpendLimit(true) succeeds it stores "true", so the next time this
                    // dialog opens the switch starts checked, while a stored "false" or a missing
                    // value leaves it unchecked.
                    if("true".equals(AppUtils.getPreference(RoamingSpendLimit.this,"deactivateVal", ""))){
                        submit.setChecked(true);
                    }
                    info.setText(subtitle);
                    submit.setText(title);
                    // The listener is attached after setChecked, so presetting the switch does not
                    // trigger it. Only user toggles reach RoamingLimitCheckListener.
                    submit.setOnCheckedChangeListener(new RoamingLimitCheckListener(RoamingSpendLimit.this));

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RoamingSpendLimit.this);
                    dialogBuilder.setView(dialogView);
                    // The dialog cannot be cancelled by back presses or outside taps. Dismissing
                    // it is left to the close and submit handlers, which receive the dialog
                    // instance.
                    dialogBuilder.setCancelable(false);

                    AlertDialog dialog = dialogBuilder.create();

                    dialogView.findViewById(R.id.close).setOnClickListener(new RoamingSpendLimitDismissListener(RoamingSpendLimit.this,dialog));
                    dialogView.findViewById(R.id.submit).setOnClickListener(new RoamingLimitToggleListener(RoamingSpendLimit.this,dialog));
                    dialog.show();
                }else if(position == 1){
                    // The type is not the position: position 1 requests type 0 (the spendLimit
                    // value), and position 3 requests type 1 (the balance).
                    loadSpendLimit(0);
                }else if(position == 2){
                    {
                        View dialogView = LayoutInflater.from(RoamingSpendLimit.this).inflate(R.layout.pop_up_set_spend_limit, null);
                        EditText limit = dialogView.findViewById(R.id.limit);

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RoamingSpendLimit.this);
                        dialogBuilder.setView(dialogView);
                        dialogBuilder.setCancelable(false);

                        AlertDialog dialog = dialogBuilder.create();

                        // The EditText is passed to the submit listener, which is responsible for
                        // reading the entered amount.
                        dialogView.findViewById(R.id.submit).setOnClickListener(new SpendLimitSubmitListener(RoamingSpendLimit.this,limit,dialog));
                        dialogView.findViewById(R.id.close).setOnClickListener(new RoamingLimitCancelListener(RoamingSpendLimit.this,dialog));
                        dialog.show();
                    }
                }else if(position == 3){
                    loadSpendLimit(1);
                }
            }
        };
    }

    public void loadSpendLimit(int type){
        String API_URL= "";
        // Type 1 selects the balance path. Any other value, including 0, selects the
        // international-local limit path.
        if(type == 1){
            API_URL = "subscription/get-spend-limit-balance";
        }else{
            API_URL = "subscription/get-spend-limit-international-local";
        }

        // The field is overwritten on each request, and both callbacks dismiss whatever dialog the
        // field holds when they run.
        progressDialog = ProgressDialog.show(RoamingSpendLimit.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        API_URL = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), API_URL);
        ApiRequest.GetRequestBuilder anGet = new ApiRequest.GetRequestBuilder(API_URL);
        // The request carries the current user token from ServerActivity, plus a JSON content
        // type.
        anGet.addHeader("Authorization", ServerActivity.getUserToken(RoamingSpendLimit.this));
        anGet.addHeader("Content-Type", "application/json");
        anGet.priority = Priority.LOW;

        ApiRequest request = new ApiRequest(anGet);
        int finalType = type;
        request.fetchJsonArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();

                response.toString();

                if(finalType == 0){
                    try{
                        // Only the first element is read. An empty array or a missing
                        // parts.subscriptionTerm.spendLimit throws a JSONException that is
                        // caught, so an error message appears instead of the dialog.
                        JSONObject object = response.getJSONObject(0);
                        JSONObject objectInner = object.getJSONObject("parts");
                        JSONObject objectInner2 = objectInner.getJSONObject("subscriptionTerm");

                        // A non-numeric spendLimit throws a JSONException, which leads to the
                        // retry message. The integer is converted to text before being formatted
                        // with formatAmountFromCents.
                        int limit = objectInner2.getInt("spendLimit");

                        showInfoDialog(RoamingSpendLimit.this, String.format(getResources().getString(R.string.spend_limit_info), AppUtils.formatAmountFromCents(String.valueOf(limit))));
                    }catch (JSONException e){
                        showTryAgainMessage();
                    }
                }else{

                    String.valueOf(response);

                    try{
                        // Each array element shows its own info dialog, so several elements stack
                        // several dialogs, and an empty array shows neither a dialog nor an error.
                        // Each element reads only the first balanceAmount entry. An empty
                        // balanceAmount throws, which shows the retry message after any dialogs
                        // from earlier elements.
                        for(int i=0;i<response.length();i++){
                            JSONObject object = response.getJSONObject(i);
                            JSONObject details = object.getJSONObject("details");
                            details.toString();

                            JSONArray balance = details.getJSONArray("balanceAmount");
                            JSONObject object2 = balance.getJSONObject(0);
                            int data = object2.getInt("amount");

                            showInfoDialog(RoamingSpendLimit.this, String.format(getResources().getString(R.string.spend_limit_balance), AppUtils.formatAmountFromCents(String.valueOf(data))));
                        }

                    }catch (JSONException e){
                        showTryAgainMessage();
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                // Both the modal progress dialog and the layout's progress view are hidden before
                // the error is handled.
                progressDialog.dismiss();
                findViewById(R.id.progress).setVisibility(View.GONE);
                anError.getMessage();
                anError.getErrorCode();
                Objects.toString(anError.getResponse());
                if (anError.getErrorCode() != 0) {
                    // 401/501 and 400/500 show the same localized message. Other non-zero codes
                    // show nothing here but still reach ErrorResponses.log.
                    if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                        if(AppUtils.getPreference(RoamingSpendLimit.this,"language", "sw").toUpperCase().equals("SW")){
                            AppUtils.showErrorMessage(RoamingSpendLimit.this, "Jaribu tena baadaye");
                        }else{
                            AppUtils.showErrorMessage(RoamingSpendLimit.this, "Kindly try again later");
                        }
                    }else if(anError.getErrorCode() == 400 || anError.getErrorCode() == 500) {
                        if(AppUtils.getPreference(RoamingSpendLimit.this,"language", "sw").toUpperCase().equals("SW")){
                            AppUtils.showErrorMessage(RoamingSpendLimit.this, "Jaribu tena baadaye");
                        }else{
                            AppUtils.showErrorMessage(RoamingSpendLimit.this, "Kindly try again later");
                        }
                    }
                    ErrorResponses.log(anError);
                }else{
                    anError.getErrorDetail();
                }
            }

        });
    }

    /**
     * The language preference is uppercased before comparing, so "sw" and "SW" both select "Jaribu
     * tena baadaye". Any other language gets "Kindly try again later".
     */
    private void showTryAgainMessage() {
        if(AppUtils.getPreference(RoamingSpendLimit.this,"language", "sw").toUpperCase().equals("SW")){
            AppUtils.showErrorMessage(RoamingSpendLimit.this, "Jaribu tena baadaye");
        }else{
            AppUtils.showErrorMessage(RoamingSpendLimit.this, "Kindly try again later");
        }
    }

    /**
     * The dialog uses the given context for inflation and building. Because it cannot be
     * cancelled, the OK button is the only way to close it.
     */
    public final void showInfoDialog(Context context, String msg) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_up_info, null);
        Button ok = dialogView.findViewById(R.id.ok);
        TextView info = dialogView.findViewById(R.id.info);
        info.setText(msg);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        AlertDialog dialog = dialogBuilder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The flag is not sent with the request. It is only written to the "deactivateVal" preference
     * after a successful response.
     */
    public void removeSpendLimit(boolean type){
        String.valueOf(type);
        progressDialog = ProgressDialog.show(RoamingSpendLimit.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String API_URL = "subscription/remove-spend-limit";
        API_URL = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), API_URL);
        // The removal is sent as a GET to a fixed path, with the same token and content-type
        // headers as the load requests.
        ApiRequest.RequestBuilder anGet = new ApiRequest.GetRequest(API_URL);
        anGet.addHeader("Authorization", ServerActivity.getUserToken(RoamingSpendLimit.this));
        anGet.addHeader("Content-Type", "application/json");
        anGet.priority = Priority.LOW;

        ApiRequest request = new ApiRequest(anGet);
        request.fetchJsonObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
               progressDialog.dismiss();

               response.toString();

                // The flag is saved before the message is parsed, so it is stored even when the
                // body lacks the message fields. Example: removeSpendLimit(false) stores "false",
                // and the switch then opens unchecked.
                AppUtils.savePreference(RoamingSpendLimit.this,"deactivateVal", String.valueOf(type));

                try{
                    if(AppUtils.getPreference(RoamingSpendLimit.this,"language", "sw").toUpperCase().equals("SW")){
                        // The success body must contain message.language.SW and
                        // message.language.EN. Otherwise no message is shown.
                        AppUtils.showSuccessMessage(RoamingSpendLimit.this,response.getJSONObject("message").getJSONObject("language").getString("SW"));
                    }else{
                        AppUtils.showSuccessMessage(RoamingSpendLimit.this, response.getJSONObject("message").getJSONObject("language").getString("EN"));
                    }
                }catch (JSONException  e){

                }
            }

            @Override
            public void onError(ANError anError) {
                // The progress dialog and the error are passed to RequestErrors.closeAndGetCode. A
                // zero result skips both the messages and the logging.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                    // For 400/500 the error body is expected in the same message.language shape as
                    // a success body. A body of another shape shows a generic error.
                    if(anError.getErrorCode() == 400 || anError.getErrorCode() == 500){
                        JSONObject response = null;

                        try{
                            response = new JSONObject(anError.getErrorBody());

                            if(AppUtils.getPreference(RoamingSpendLimit.this,"language", "sw").toUpperCase().equals("SW")){
                                AppUtils.showErrorMessage(RoamingSpendLimit.this,response.getJSONObject("message").getJSONObject("language").getString("SW"));
                            }else{
                                AppUtils.showErrorMessage(RoamingSpendLimit.this, response.getJSONObject("message").getJSONObject("language").getString("EN"));
                            }
                        }catch (JSONException e){
                            showTryAgainMessage();
                        }
                    }else if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                        // For 401 and 501 this fixed English text is shown whatever the language
                        // preference.
                        AppUtils.showErrorMessage(RoamingSpendLimit.this, "Something went wrong. Try again later");
                    }
                    // Every non-zero code is logged, including codes that got no message above.
                    ErrorResponses.log(anError);
                }else{
                    anError.getErrorDetail();
                }
            }
        });
    }
}
