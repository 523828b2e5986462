/*
 * Collects a new-number activation order. On open it sends a GET to the activation-init path with
 * the spoc token header, and the reply goes to ActivationOptionsCallback. The five spinners each
 * start with a placeholder row at index 0. Choosing a product switches between a package spinner
 * and a free-text limit field. Submit checks every choice, works out the charged amount from the
 * device price, the VAS key and the cost-to-connect count, and opens NewNumberActivationSummary
 * with request code 200; when that code comes back, this screen closes too.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;

import app.adapters2.DropdownSpinnerAdapter2;
import app.adapters2.ItemSpinnerAdapter;
import app.adapters2.SpinnerTextAdapter;
import app.spoc.ActivationOptionsCallback;
import app.rbt.StringHelpers;
import app.model3.DevicePrice;
import app.model3.Group;
import app.model3.TreeNode;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocNumberActivation extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public SpinnerTextAdapter productAdapter;
    public ItemSpinnerAdapter packageAdapter,vasAdapter;
    public DropdownSpinnerAdapter2 dt;
    public EditText msisdnField,limitField,costToConnectField;


    
    public Spinner productSpinner,packageSpinner,vasSpinner,purchaseTypeSpinner,deviceTypeSpinner;

    /**
     * Product groups shown by productSpinner. Index 0 is a placeholder with null members. A
     * product whose members list is non-null is sold by package; the others take a typed limit.
     */
    public ArrayList<Group> pl;
    /**
     * Index 0 of each list is a placeholder, so a selected position above 0 means a real choice.
     * typeList is the only one given real entries in this file.
     */
    public ArrayList<TreeNode> packageList,vasList,typeList;
    /**
     * Each device row holds a price and a c2cPrice as text; submit picks one of them according to
     * the purchase type.
     */
    public ArrayList<DevicePrice> deviceList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Any return from the summary started with code 200 closes this form as well, whatever
        // resultCode it carries.
        if (requestCode==200){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoc_number_activation);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //get all views
        productSpinner = (Spinner) findViewById(R.id.products);
        packageSpinner = (Spinner) findViewById(R.id.package_limit);
        vasSpinner = (Spinner) findViewById(R.id.vas);
        purchaseTypeSpinner = (Spinner) findViewById(R.id.purchase_type);
        deviceTypeSpinner = (Spinner) findViewById(R.id.device_type);

        msisdnField = (EditText) findViewById(R.id.msisdn);
        limitField = (EditText) findViewById(R.id.limit);
        costToConnectField = (EditText) findViewById(R.id.cost_to_connect);

        pl = new ArrayList<>();
        vasList = new ArrayList<>();
        packageList = new ArrayList<>();
        typeList = new ArrayList<>();
        deviceList = new ArrayList<>();


        pl.add(new Group("Select Product",null));
        packageList.add(new TreeNode("Select Package/Limit","0"));
        vasList.add(new TreeNode("Select VAS","0"));
        typeList.add(new TreeNode("Select Purchase Type","0"));

        typeList.add(new TreeNode("C2C Purchase","0"));
        typeList.add(new TreeNode("Direct Purchase","0"));

        deviceList.add(new DevicePrice("Select Device Type","0",""));


        productAdapter = new SpinnerTextAdapter(this, R.layout.spiner_item,pl);
        productSpinner.setAdapter(productAdapter);
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    //get item
                if (position > 0) {

                    // Only one of the package spinner and the limit field is shown. Submit accepts
                    // either a package choice or limit text, and later sends only the extra for
                    // whichever is visible.
                    if (pl.get(position).members!=null) {
                        // The placeholder is added back after clearing so that index 0 still means
                        // no choice. packageAdapter is assigned further down in onCreate, before
                        // any selection event reaches this listener.
                        packageList.clear();
                        packageList.add(new TreeNode("Select Package/Limit", "0"));
                        packageList.addAll(pl.get(position).members);
                        packageAdapter.notifyDataSetChanged();
                        String z = String.valueOf(pl.get(position).members);

                        limitField.setVisibility(View.GONE);
                        packageSpinner.setVisibility(View.VISIBLE);
                    }else {
                        limitField.setVisibility(View.VISIBLE);
                        packageSpinner.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //packages
        packageAdapter = new ItemSpinnerAdapter(this, R.layout.spiner_item,packageList);
        packageSpinner.setAdapter(packageAdapter);

        //VAS
        vasAdapter = new ItemSpinnerAdapter(this, R.layout.spiner_item,vasList);
        vasSpinner.setAdapter(vasAdapter);

        //Purchase Type
        ItemSpinnerAdapter pt = new ItemSpinnerAdapter(this, R.layout.spiner_item,typeList);
        purchaseTypeSpinner.setAdapter(pt);

        //Device type
        dt = new DropdownSpinnerAdapter2(this, R.layout.spiner_item,deviceList);
        deviceTypeSpinner.setAdapter(dt);

        //submit
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //check values
                if (productSpinner.getSelectedItemPosition()>0
                        && (packageSpinner.getSelectedItemPosition() > 0
                        || !StringHelpers.isTextEmpty(limitField))
                        && vasSpinner.getSelectedItemPosition() > 0
                        && purchaseTypeSpinner.getSelectedItemPosition() > 0
                        && deviceTypeSpinner.getSelectedItemPosition()>0
                        && !StringHelpers.isTextEmpty(msisdnField)) {



                    // The regular device price is the default. A purchase type whose parentKey
                    // contains "c2c", in any letter case, switches to the device's c2cPrice.
                    String dp = deviceList.get(deviceTypeSpinner.getSelectedItemPosition()).price;
                    if (typeList.get(purchaseTypeSpinner.getSelectedItemPosition()).parentKey.toLowerCase().contains("c2c".toLowerCase())){
                        dp = deviceList.get(deviceTypeSpinner.getSelectedItemPosition()).c2cPrice;
                    }

                    //get device price
                    double devicePrice = Double.parseDouble(dp.replace(",",""));


                    // Empty or non-integer text here leaves the form unsubmitted.
                    double quantity;
                    try {
                        quantity = Integer.parseInt(costToConnectField.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The charge is the device price minus the VAS key, read as a number, times
                    // the count. For example, a device price of 1200.0, a VAS key of "100" and a
                    // count of 3 give 1200.0 - 300.0, sent as "900.0". The count must parse as a
                    // whole number, so "3.5" stops the submit above.
                    String cost = String.valueOf(devicePrice - ((Double.parseDouble(vasList.get(vasSpinner.getSelectedItemPosition()).key)) * quantity));
                    // The item and vaccount values come straight from the intent that opened this
                    // screen and are passed on unchanged. The device price is sent as the chosen
                    // raw text, commas included.
                    Intent t = new Intent(SpocNumberActivation.this,
                            NewNumberActivationSummary.class).putExtra("msisdn",msisdnField.getText().toString())
                            .putExtra("product",pl.get(productSpinner.getSelectedItemPosition()).groupName)
                            .putExtra("vas",vasList.get(vasSpinner.getSelectedItemPosition()).parentKey)
                            .putExtra("vas_price",vasList.get(vasSpinner.getSelectedItemPosition()).key)
                            .putExtra("device",deviceList.get(deviceTypeSpinner.getSelectedItemPosition()).name)
                            .putExtra("purchase_type",typeList.get(purchaseTypeSpinner.getSelectedItemPosition()).parentKey)
                            .putExtra("charged",cost)
                            .putExtra("item",getIntent().getStringExtra("item"))
                            .putExtra("vaccount",getIntent().getStringExtra("vaccount"))
                            .putExtra("device_price",dp);

                    if (limitField.getVisibility()==View.VISIBLE){
                        t.putExtra("limit",limitField.getText().toString());
                    }

                    if (packageSpinner.getVisibility()==View.VISIBLE){
                        t.putExtra("package",packageList.get(packageSpinner.getSelectedItemPosition()).parentKey);
                    }



                    // Request code 200 is the one onActivityResult checks to close this form after
                    // the summary returns.
                    startActivityForResult(t,200);


                }
            }
        });


        //connect
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/activation-init");

        ApiRequest.GetRequestBuilder requestBuilder = new ApiRequest.GetRequestBuilder<>(url);

        // The spoc token is read from ServerActivity on each request and sent in the voda-spoc
        // header.
        requestBuilder.addHeader("voda-spoc", ServerActivity.readSpocToken());
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.priority = Priority.LOW;

        ApiRequest apiRequest = new ApiRequest<>(requestBuilder);
        apiRequest.executeForObject(new ActivationOptionsCallback(this));
    }
}
