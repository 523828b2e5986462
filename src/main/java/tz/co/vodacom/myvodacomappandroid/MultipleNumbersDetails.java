/*
 * Shows one number from a multi-number account: its name, MSISDN and a balance panel whose text
 * depends on the selected tab. onCreate wires the views, then sends a number-details POST whose
 * response goes to a BundleListCallback holding this activity. onBalanceLoaded turns a balance
 * array into three display strings and calls updateBalanceText, which also runs on every tab
 * selection. The remove button posts a delete-number request, the edit image opens a rename
 * dialog, and two layouts open the airtime and bundle purchase screens for this number. tabLayout,
 * balanceView, progressBar and serverActivity must be assigned before updateBalanceText runs, as
 * onCreate does.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.google.android.material.tabs.TabLayout;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callbacks2.BundleListCallback;
import app.callbacks2.MultipleNumbersRedirectCallback;
import app.callbacks2.MultipleNumbersCancelListener;
import app.callbacks2.MultipleNumbersNameSaveListener;

import app.ui2.AppUtils;


import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class MultipleNumbersDetails extends AppCompatActivity {

    public static final int ZERO = 0;
    public ImageView editImage;
    public TextView nameView;
    public TextView msisdnView;
    public String msisdn, name;
    public Button removeButton;
    public TabLayout tabLayout;
    public TextView balanceView;
    public ProgressBar progressBar;
    public ServerActivity serverActivity;
    public ProgressDialog progressDialog;
    /**
     * Placeholder texts that updateBalanceText shows until onBalanceLoaded replaces them, so a tab
     * switch before the response shows these values.
     */
    public String balanceText = "__ GB", minutesText = "0 Min", unitsText = "0";

    /**
     * Reads details.balanceAmount of the first array element and needs at least three entries,
     * each with an int amount. A missing key or a short array throws before any field is written,
     * so the previous texts and view stay as they were.
     */
    public void onBalanceLoaded(JSONArray array) {
        String balanceDetailsUnits, balanceDetailsMinute, amountDetails;
        try {
            amountDetails = String.valueOf(array.getJSONObject(0).getJSONObject("details").getJSONArray("balanceAmount").getJSONObject(0).getInt("amount"));
            balanceDetailsUnits = String.valueOf(array.getJSONObject(0).getJSONObject("details").getJSONArray("balanceAmount").getJSONObject(1).getInt("amount"));
            balanceDetailsMinute = String.valueOf(array.getJSONObject(0).getJSONObject("details").getJSONArray("balanceAmount").getJSONObject(2).getInt("amount"));

            balanceText = AppUtils.formatDataAmount(Long.parseLong(amountDetails));
            balanceText = AppUtils.formatDataAmount(Long.parseLong(amountDetails));
            // Entry 1 is divided by 60 with integer division, so 150 gives 2 and 59 gives 0, and
            // the result fills the minutes string resource.
            int dataVolume = Integer.parseInt(balanceDetailsUnits) / 60;
            minutesText = String.format(getString(R.string.minutes), String.valueOf(dataVolume));
            // Entry 2 is kept unformatted; updateBalanceText shortens it when the units tab is
            // shown.
            unitsText = balanceDetailsMinute;
            updateBalanceText();
        } catch (Exception ignored) {
        }
    }

    /**
     * Picks the text by selected tab position; with no tab selected the position is -1 and the
     * default branch leaves the view untouched. Tab 0 does not set the progress bar, so the bar
     * keeps the value from the last tab shown.
     */
    public final void updateBalanceText() {
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                balanceView.setText(balanceText);
                break;
            case 1:
                balanceView.setText(minutesText);
                progressBar.setProgress(40);
                break;
            case 2:
                try {
                    // A non-numeric unitsText throws here, and the catch leaves both the text and
                    // the progress unchanged.
                    int dataVolume = Integer.parseInt(unitsText);

                    balanceView.setText(String.valueOf(dataVolume));

                    // Integer division drops the remainder: 2,500,000 shows as 2M, 1,500 as 1K,
                    // and 999 or less stays as the plain number set above.
                    if (dataVolume > 999999) {
                        dataVolume = dataVolume / 1000000;
                        balanceView.setText(dataVolume + "M");
                    } else if (dataVolume > 999) {

                        dataVolume = dataVolume / 1000;
                        balanceView.setText(dataVolume + "K");
                    }
                    progressBar.setProgress(90);
                } catch (Exception ee) {

                }
                break;
            case 3:
                // Reads a stored bundleUnits value through ServerActivity, with "0" as the
                // default; this tab's view is hidden in onCreate, so it cannot be tapped.
                balanceView.setText(serverActivity.getPreference("bundleUnits", "0"));
                progressBar.setProgress(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multiple_numbers_user_view);
        final SharedPreferences prefs = getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);

         tabLayout = findViewById(R.id.tabs);

        // getExtras() returns null when the starting intent carries no extras, and this line then
        // throws; callers must pass msisdn and name.
        msisdn = getIntent().getExtras().getString("msisdn");
        name = getIntent().getExtras().getString("name");

        nameView = findViewById(R.id.name);
        msisdnView = findViewById(R.id.msisdn);
        editImage = findViewById(R.id.edit);
        removeButton = findViewById(R.id.remove);

        nameView.setText(name);
        msisdnView.setText(msisdn);

        // Sends {"msisdn": number} to delete-number with the user's token. The non-cancelable
        // progress dialog is kept in a field so it stays reachable after this handler returns.
        removeButton.setOnClickListener(v -> {
            JSONObject msisdnObj = new JSONObject();

            try {
                msisdnObj.put("msisdn", msisdn);
                progressDialog = ProgressDialog.show(MultipleNumbersDetails.this, getString(R.string.please_wait),
                        getString(R.string.proccess_request), true);
                progressDialog.setCancelable(false);
                String baseServerUrl = Constant.getBaseUrl() + "customer_profile/" + "delete-number";
                String serverURL = baseServerUrl;
                ANRequest.PostRequestBuilder postRequestBuilder = new ANRequest.PostRequestBuilder<>(serverURL);
                postRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(MultipleNumbersDetails.this));
                postRequestBuilder.addHeaders("Content-Type", "application/json");
                postRequestBuilder.addJSONObjectBody(msisdnObj);
                postRequestBuilder.priority = Priority.LOW;
                ANRequest apiRequest = new ANRequest<>(postRequestBuilder);
                // Inside a lambda, this is still the activity, so the callback receives
                // MultipleNumbersDetails.
                apiRequest.getAsJSONObject(new MultipleNumbersRedirectCallback(this));

            } catch (Exception ee) {

            }
        });

        // Inflates multiple_numbers_edit against the content root without attaching it, and
        // pre-fills the dialog's field with the name currently shown.
        editImage.setOnClickListener(v->{
            Rect rect = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);

            AlertDialog.Builder builder = new AlertDialog.Builder(MultipleNumbersDetails.this,R.style.CustomAlertDialog);
            ViewGroup viewGroup = findViewById(android.R.id.content);

            View dialogView = LayoutInflater.from(MultipleNumbersDetails.this).inflate(R.layout.multiple_numbers_edit, viewGroup, false);
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            // This local EditText shadows the name field; the save listener gets the EditText, not
            // the name from the intent.
            EditText name = dialogView.findViewById(R.id.name);
            name.setText(nameView.getText());
            ((Button) dialogView.findViewById(R.id.cancel)).setOnClickListener(new MultipleNumbersCancelListener(this, dialog));
            ((Button) dialogView.findViewById(R.id.save)).setOnClickListener(new MultipleNumbersNameSaveListener(this, dialog, name));
            dialog.show();
        });

        progressBar = findViewById(R.id.pb_green_background);
        tabLayout.getTabAt(3);
        // getTabAt(3) returns null if the layout has fewer than four tabs, and this line would
        // then throw.
        tabLayout.getTabAt(3).view.setVisibility(View.GONE);
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateBalanceText();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        // register the listener only once
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        balanceView = findViewById(R.id.balance);
        serverActivity = new ServerActivity(MultipleNumbersDetails.this, null, "home");
        // Fills the view with the placeholder for whichever tab is selected, before any response
        // arrives.
        updateBalanceText();

        /*
         * get number details
         */
        JSONObject jsonObject = new JSONObject();
        try {
            // Same POST pattern as the remove button. Any exception while building the request is
            // ignored, and the screen keeps its placeholders.
            jsonObject.put("msisdn", msisdn);

            String baseServerUrl = Constant.getBaseUrl() + "customer_profile/" + "number-details";
            String serverURL = baseServerUrl;
            ANRequest.PostRequestBuilder postRequestBuilder = new ANRequest.PostRequestBuilder<>(serverURL);
            postRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(MultipleNumbersDetails.this));
            postRequestBuilder.addHeaders("Content-Type", "application/json");
            postRequestBuilder.addJSONObjectBody(jsonObject);
            postRequestBuilder.priority = Priority.LOW;
            ANRequest apiRequest = new ANRequest<>(postRequestBuilder);
            apiRequest.getAsJSONObject(new BundleListCallback(this));
        } catch (Exception ee) {

        }

        /**
         * move to buy airtime
         */
        findViewById(R.id.airtime_top_up_layout).setOnClickListener(v -> {


            MyVodacom.logEvent("BuyAirtime", "Buy Airtime Home");
            Intent intentMain = new Intent(MultipleNumbersDetails.this, BuyAirtimeActivity.class);
            Bundle bntb = new Bundle();
            // The purchase screen receives this number under the multipleNumber key, and the
            // bundle screen below gets the same key.
            bntb.putString("multipleNumber", msisdn);
            intentMain.putExtras(bntb);
            startActivity(intentMain);

        });

        findViewById(R.id.buy_bundle_layout).setOnClickListener(v -> {
            MyVodacom.logEvent("BuyBundle", "BuyBundle");
            Intent intentMain = new Intent(MultipleNumbersDetails.this, BuyBundleActivity.class);
            Bundle bntb = new Bundle();
            bntb.putString("multipleNumber", msisdn);
            intentMain.putExtras(bntb);
            startActivity(intentMain);
        });

        (findViewById(R.id.close)).setOnClickListener(view -> {
            finish();
        });
    }
}
