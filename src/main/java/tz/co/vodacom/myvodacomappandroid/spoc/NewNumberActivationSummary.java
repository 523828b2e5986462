/*
 * Shows a summary of a new-number activation built from the launching intent's extras and, on Buy,
 * posts it as a "Request New Service" request. onCreate copies the extras straight into the views.
 * The buy listener rebuilds a JSON body from the same extras, with a nested "message" object, and
 * passes it to submitRequest. submitRequest opens a progress dialog and posts the body to
 * service/request/set with the spoc token, leaving the JSON array response to
 * NumberActivationCallback. SpocCancellation posts to the same endpoint with a different type.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;


import app.spoc.NumberActivationCallback;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class NewNumberActivationSummary extends AppCompatActivity {
    public Intent intent;
    public ProgressDialog progressDialog;
    public TextView msisdnText;
    public TextView productText;
    public TextView packageText;
    public TextView vasText;
    public TextView vasPriceText;
    public TextView deviceTypeText;
    public TextView purchaseTypeText;
    public TextView devicePriceText;
    public TextView chargedText;
    public TextView packageTitleText;
    public TextView priceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_number_activation_summary);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent is kept in a field so the buy listener reads the same extras later.
        intent = getIntent();

        msisdnText = findViewById(R.id.msisdn);
        productText = findViewById(R.id.selected_product);
        packageText = findViewById(R.id.selected_package);
        vasText = findViewById(R.id.vas);
        vasPriceText = findViewById(R.id.vas_price);
        deviceTypeText = findViewById(R.id.device_type);
        purchaseTypeText = findViewById(R.id.purchase_type);
        devicePriceText = findViewById(R.id.device_price);
        chargedText = findViewById(R.id.charged);
        packageTitleText = findViewById(R.id.package_title);
        priceText = findViewById(R.id.price);

        msisdnText.setText(intent.getStringExtra("msisdn"));
        productText.setText(intent.getStringExtra("product"));

        // When both "package" and "limit" are present, limit wins: it overwrites the package text
        // and the title becomes Package Limit.
        if(intent.hasExtra("package")) packageText.setText(intent.getStringExtra("package"));
        if(intent.hasExtra("limit")) {
            packageText.setText(intent.getStringExtra("limit"));
            packageTitleText.setText("Package Limit");
        }

        vasText.setText(intent.getStringExtra("vas"));
        vasPriceText.setText(intent.getStringExtra("vas_price"));
        deviceTypeText.setText(intent.getStringExtra("device"));
        purchaseTypeText.setText(intent.getStringExtra("purchase_type"));
        devicePriceText.setText(intent.getStringExtra("device_price"));
        chargedText.setText(intent.getStringExtra("charged"));
        // The price line formats device_price with R.string.money_tsh, so it repeats the device
        // price shown above in currency form.
        priceText.setText(String.format(getString(R.string.money_tsh), intent.getStringExtra("device_price")));

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    JSONObject requestObject = new JSONObject();
                    JSONObject messageObject = new JSONObject();

                    // The message object is attached before it is filled; org.json stores the
                    // object itself, so the later puts still reach the body.
                    requestObject.put("message", messageObject);

                    messageObject.put("initial_message","");

                    // package and limit are sent only when their extras exist. For the other keys
                    // a missing extra gives null, and JSONObject.put with null removes the key, so
                    // that key is simply absent.
                    if(intent.hasExtra("package")) messageObject.put("package", intent.getStringExtra("package"));
                    messageObject.put("product", intent.getStringExtra("product"));
                    messageObject.put("vas", intent.getStringExtra("vas"));
                    messageObject.put("vas_price", intent.getStringExtra("vas_price"));
                    messageObject.put("device_type", intent.getStringExtra("device"));
                    if(intent.hasExtra("limit")) messageObject.put("limit", intent.getStringExtra("limit"));
                    messageObject.put("msisdn", intent.getStringExtra("msisdn"));

                    requestObject.put("vaccount", getIntent().getStringExtra("vaccount"));
                    requestObject.put("item", getIntent().getStringExtra("item"));
                    // Passing null here leaves "comment" out of the body altogether.
                    requestObject.put("comment", null);
                    // The type string tells the shared service/request/set endpoint which kind of
                    // request this is.
                    requestObject.put("type", "Request New Service");
                    requestObject.put("cancellationReason", "");

                    submitRequest(requestObject);

                }catch (JSONException xx){}
            }
        });
    }

    public void submitRequest(JSONObject requestObject){
        // The indeterminate dialog opens before the request and is kept in the public field;
        // nothing in this method closes it.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);

        String url = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/set");
        ANRequest.PostRequestBuilder service = new ANRequest.PostRequestBuilder<>(url);
        // Authentication uses the spoc token header filled from ServerActivity.readSpocToken(),
        // not the Authorization header of the user screens.
        service.addHeaders("voda-spoc", ServerActivity.readSpocToken());
        service.addHeaders("Content-Type", "application/json");
        service.priority = Priority.LOW;
        service.addJSONObjectBody(requestObject);

        // The response is read as a JSON array and handed, with this activity, to
        // NumberActivationCallback.
        new ANRequest<>(service).getAsJSONArray(new NumberActivationCallback(NewNumberActivationSummary.this));
    }
}
