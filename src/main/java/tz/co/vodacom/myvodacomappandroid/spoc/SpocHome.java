/*
 * Shows a dashboard of outstanding balances for a list of accounts fetched from the server. At
 * startup it draws placeholder rows and loads the account list. populateVaccounts then fills the
 * spinner, and refreshTotals sends one balance request per account, summing the replies into
 * static totals on MyVodacom. Picking an account fetches its breakdown through requestAccountData,
 * whose mode decides which populate method renders the reply; picking the placeholder entry resets
 * to the summary rows. The three list fields are shared with their adapters, so every populate
 * method changes them in place and then notifies all three adapters.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.layout.b_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.common.util.concurrent.a_2;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Calendar;

import callbacks.BalanceListener;
import callbacks.BooleanCallback;
import callbacks.TnpsQuestionsCallback;

import app.model3.ChainItem;
import app.model3.TreeNode;

import app.spoc.BalanceCallback;

import app.ui2.AppUtils;

import app.adapters2.ItemSpinnerAdapter;
import app.adapters2.MoreOptionsAdapter;
import app.adapters2.SpocAmountAdapter;
import app.adapters2.SpocAmountsAdapter;

import network.ApiRequest;
import apilisteners.ArrayResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.MyVodacom;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.TnpsActivity;
import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class SpocHome extends AppCompatActivity {

    /**
     * Spinner entries: index 0 is the "All V-Accounts" placeholder with key "0", and real accounts
     * follow from index 1, so size() - 1 is the number of real accounts.
     */
    public ArrayList<TreeNode> vAccounts;
    public ArrayList<MoreOptionModel> actionOptions;
    /**
     * Rows for the amounts list; refreshTotals overwrites rows 0 and 1 as the two headline
     * amounts, so their position matters.
     */
    public ArrayList<ChainItem> amountItems;
    /**
     * Per-account breakdown rows; only populateAmounts adds to this list, and the other populate
     * method clears it.
     */
    public ArrayList<ChainItem> vAccountAmountItems;
    public ProgressDialog progressDialog;

    public Spinner vAccountSpinner;
    public ItemSpinnerAdapter vAccountAdapter;
    public MoreOptionsAdapter actionsAdapter;
    public SpocAmountAdapter amountsAdapter;
    public SpocAmountsAdapter vAccountAmountsAdapter;
    public RecyclerView actionsRecycler;
    public RecyclerView amountsRecycler;
    public RecyclerView vAccountAmountsRecycler;
    public TextView timeEventText;

    /**
     * Counts balance replies in one refreshTotals round; it is reset at the start of each round
     * and compared with the number of real accounts to tell when all have answered.
     */
    public int responseCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spoc_home_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            a_2.b(ab, false, true, false);
        }
        ((TextView)findViewById(R.id.text_view_updated_time)).setText(String.format(getString(R.string.spoc_login), AppUtils.getPreference(this, "spoc_login", "")));

        findViewById(R.id.profile).setOnClickListener(
                   new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           startActivity(new Intent(SpocHome.this, SpocCustomerProfile.class));
                       }
                   }
           );

        findViewById(R.id.account).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only once at least one real account has loaded, and passes the key
                        // of the selected entry, which is "0" while the placeholder is selected.
                        if (vAccounts.size() > 1) {
                            startActivity(new Intent(SpocHome.this, SpocAccountManager.class).putExtra("vaccount", vAccounts.get(vAccountSpinner.getSelectedItemPosition()).key));

                        }
                    }
                }
        );

        timeEventText = findViewById(R.id.text_view_time_event);

        ((TextView) findViewById(R.id.text_view_customer_name)).setText((AppUtils.getPreference(this, "spocFirstName", "") + " " + AppUtils.getPreference(this, "spocLastName", "")));

        vAccounts = new ArrayList<>();

        // Added before any request so the spinner always has an entry and position 0 can mean "all
        // accounts" in the listeners below.
        vAccounts.add(new TreeNode("All V-Accounts", "0"));

        vAccountSpinner = findViewById(R.id.vaccounts);

        // The adapter is given this same list, so appending accounts and calling
        // notifyDataSetChanged is enough to refresh the spinner.
        vAccountAdapter = new ItemSpinnerAdapter(this, R.layout.spiner_item, vAccounts);
        vAccountSpinner.setAdapter(vAccountAdapter);

        actionOptions = new ArrayList<>();
        amountItems = new ArrayList<>();
        vAccountAmountItems = new ArrayList<>();

        amountsRecycler = findViewById(R.id.amounts);
        amountsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        amountsAdapter = new SpocAmountAdapter(this, amountItems);
        amountsRecycler.setAdapter(amountsAdapter);

        vAccountAmountsRecycler = findViewById(R.id.v_account_amounts);
        vAccountAmountsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        vAccountAmountsAdapter = new SpocAmountsAdapter (this, vAccountAmountItems);
        vAccountAmountsRecycler.setAdapter(vAccountAmountsAdapter);

        actionsRecycler = findViewById(R.id.actions);
        actionsRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        actionsAdapter = new MoreOptionsAdapter(this, actionOptions);
        actionsRecycler.setAdapter(actionsAdapter);
        actionsAdapter.clickListener =
                new MoreOptionsAdapter.OnMoreOptionClickListener() {
                    @Override
                    public void onItemClick(View view , int position ) {

                        // Actions need a concrete account: position 0 (the placeholder) and -1
                        // (nothing selected) both return here.
                        if (!(vAccountSpinner.getSelectedItemPosition() > 0)) {
                            return;
                        }

                        // Positions follow the order of ACTION_ICONS in populateAmounts (bill,
                        // base, service request); any further position does nothing.
                        switch (position) {
                            case 0: {
                                startActivity(new Intent(SpocHome.this, SpocViewBill.class).putExtra("vaccount", vAccounts.get(vAccountSpinner.getSelectedItemPosition()).key));
                                break;
                            }
                            case 1: {
                                startActivity(new Intent(SpocHome.this, SpocViewBase.class).putExtra("vaccount", vAccounts.get(vAccountSpinner.getSelectedItemPosition()).key));
                                break;
                            }
                            case 2: {
                                startActivity(new Intent(SpocHome.this, SpocServiceRequest.class).putExtra("vaccount", vAccounts.get(vAccountSpinner.getSelectedItemPosition()).key));
                                break;
                            }
                            default: {

                                break;
                            }
                        }
                    }
                };

        vAccountSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 rebuilds the summary rows from an empty array; any other
                        // position fetches that account's breakdown with mode 2, which sends the
                        // reply to populateAmounts.
                        if (position == 0) {
                            populateOutstanding(new JSONArray());
                        } else {
                            requestAccountData(vAccounts.get(position).key, 2);
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );

        // Draws the summary rows with "--" placeholders before any network reply arrives.
        populateOutstanding(new JSONArray());
        // Mode 3 ignores the account argument and loads the account list, whose reply goes to
        // populateVaccounts and then refreshTotals.
        requestAccountData("0", 3);
        AppUtils.loadSurveyQuestions(this, "spoc", new TnpsQuestionsCallback() {
            @Override
            public void onQuestionsLoaded(ArrayList<TnpsQuestionModel> questions) {
                // The ask dialog appears only when the survey has questions, and the whole list is
                // passed to the survey screen if the user agrees.
                if (questions.size() > 0) {
                    AppUtils.showTnpsAskDialog(SpocHome.this, new BooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                startActivity(new Intent(SpocHome.this, TnpsActivity.class).putExtra("questions", questions));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Mode 2 fetches outstanding amounts for one account, mode 3 fetches the account list, and any
     * other mode uses a fixed path whose reply goes to populateOutstanding; the listener captures
     * mode to route the reply the same way.
     */
    public void requestAccountData(String vAccount, int mode) {
        String url;
        if (mode == 2) {
            url = b_2.concat("spoc/outstandingAmounts/", vAccount);
        } else if (mode == 3) {
            url = "spoc/spocAccountsList";
        } else{
            url = "bundle/base_center/checkpoint/get_categories_international/location";
        }

        // Blocking, non-cancelable dialog that stays up until the response or error handler closes
        // it; the field is reassigned on every call.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        ServerActivity.readSpocToken();

        String fullUrl = PathBuilder.appendPath(new StringBuilder(), url);

        ApiRequest.GetRequestBuilder getBuilder = new ApiRequest.GetRequestBuilder<>(fullUrl);
        // Every request carries the token from ServerActivity.readSpocToken in the "voda-spoc"
        // header.
        getBuilder.addHeader("voda-spoc", ServerActivity.readSpocToken());
        getBuilder.addHeader("Content-Type", "application/json");
        getBuilder.priority = Priority.LOW;

        ApiRequest apiRequest = new ApiRequest<>(getBuilder);

        apiRequest.getAsJSONArray(
                new ArrayResponseListener() {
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
                    public void onResponse(JSONArray response) {
                        progressDialog.dismiss();
                        if (mode == 2) {
                            populateAmounts(response);
                        } else if (mode == 3) {
                            populateVaccounts(response);
                        } else {
                            populateOutstanding(response);
                        }
                    }
                }
        );
    }

    /**
     * Expects element 0 to hold parts.customerAccountBalance. On an empty array or a missing key
     * the lists stay cleared and the adapters are notified.
     */
    private void populateAmounts(JSONArray response) {
        response.toString();
        try {
            // All three lists are rebuilt from scratch, so the action grid is filled only while a
            // single account's breakdown is shown.
            amountItems.clear();
            vAccountAmountItems.clear();
            actionOptions.clear();

            int [] ACTION_ICONS = new int[] { R.mipmap.bill_icon, R.mipmap.view_base_spoc, R.mipmap.service_request_spoc };
            String [] ACTION_LABELS = getResources().getStringArray(R.array.v_account_actions);

            for (int i = 0; i < ACTION_ICONS.length; i++) {
                actionOptions.add(new MoreOptionModel(ACTION_LABELS[i], ACTION_ICONS[i], i));
            }

            // Only element 0 of the reply is read; any later elements are ignored.
            JSONObject responseObj = response.getJSONObject(0);
            JSONObject parts = responseObj.getJSONObject("parts");
            JSONArray customerAccountBalance = parts.getJSONArray("customerAccountBalance");
            // Amounts are kept as the strings received and formatted only when the rows are built;
            // a missing type leaves its value at "0".
            String outstanding = "0";
            String paid = "0";
            Double amount = 0.0;
            // Once the first entry whose type contains "90" appears, it and every later entry of
            // any other type are summed into one combined row, while entries before it get their
            // own rows. For example, ageing30=100, ageing90=300, ageing120=50 give an ageing30 row
            // for 100 and one ageing90P row for 350.0.
            boolean agWasFound = false;
            for (int i = 0; i < customerAccountBalance.length(); i++) {
                JSONObject amountObject = customerAccountBalance.getJSONObject(i);
                if (amountObject.getString("type").equals("outstandingBalance")) {
                    outstanding = amountObject.getString("amount");
                } else if (amountObject.getString("type").equals("sumAmountsPastDueDate")) {
                    paid = amountObject.getString("amount");
                } else {
                    if (agWasFound) {
                        amount = amount + amountObject.getDouble("amount");
                        // The combined row is added once, after the loop.
                    } else {
                        if (amountObject.getString("type").contains("90")) {
                            amount = amount + amountObject.getDouble("amount");
                            agWasFound = true;
                        } else {
                            vAccountAmountItems.add(new ChainItem(amountObject.getString("type"), AppUtils.formatAmountFromCents(amountObject.getString("amount"))));
                        }
                    }
                }
            }

            // The combined sum is passed to the same formatter as the raw amount strings, as
            // String.valueOf of a Double, for example "350.0".
            if (agWasFound) {
                vAccountAmountItems.add(new ChainItem("ageing90P", AppUtils.formatAmountFromCents(String.valueOf(amount))));
            }

            // A single row holds two linked items: total outstanding, with the paid amount chained
            // through next.
            ChainItem s = new ChainItem("Total Outstanding", AppUtils.formatAmountFromCents(outstanding));
            s.next = new ChainItem("Paid Amount", AppUtils.formatAmountFromCents(paid));
            amountItems.add(s);

            actionsAdapter.notifyDataSetChanged();
            amountsAdapter.notifyDataSetChanged();
            vAccountAmountsAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            // If the JSON fails after the action options were added, the grid still shows them,
            // and any rows added before the failure stay.
            actionsAdapter.notifyDataSetChanged();
            amountsAdapter.notifyDataSetChanged();
            vAccountAmountsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the breakdown and action lists and shows three summary rows. Rows 0 and 1 start as
     * "--" for refreshTotals to fill, and row 2 sums every outstandingBalance entry across all
     * elements of the reply.
     */
    public final void populateOutstanding(JSONArray response) {
        amountItems.clear();
        vAccountAmountItems.clear();
        actionOptions.clear();

        amountItems.add(new ChainItem("Last Outstanding", "--"));
        amountItems.add(new ChainItem("Paid Amount (30 days)", "--"));

        Double amount = 0.0;
        try {
            // Example: two elements with outstandingBalance 1000 and 2500 give 3500.0; an empty
            // array gives 0.0, which is still formatted.
            for (int i = 0; i < response.length(); i++) {
                JSONObject responseObj = response.getJSONObject(i);
                JSONObject parts = responseObj.getJSONObject("parts");
                JSONArray customerAccountBalance = parts.getJSONArray("customerAccountBalance");
                for (int j = 0; j < customerAccountBalance.length(); j++) {
                    JSONObject amountObject = customerAccountBalance.getJSONObject(j);
                    if (amountObject.getString("type").equals("outstandingBalance")) {
                        amount = (amount + amountObject.getDouble("amount"));
                    }
                }
            }
            amountItems.add(new ChainItem("Current Outstanding", AppUtils.formatAmountFromCents(String.valueOf(amount))));

        } catch (JSONException e) {
            // A malformed element discards the partial sum and shows "--" instead.
            amountItems.add(new ChainItem("Current Outstanding", "--"));
        }

        actionsAdapter.notifyDataSetChanged();
        amountsAdapter.notifyDataSetChanged();
        vAccountAmountsAdapter.notifyDataSetChanged();
    }

    /**
     * Takes every "id" value whose schemeName is "vaccountNumber" from each element and appends it
     * to the spinner list as both label and key. An element with no match adds nothing, and one
     * with several matches adds each of them.
     */
    private void populateVaccounts(JSONArray response) {
        response.toString();
        try {

            for (int i = 0; i < response.length(); i++) {
                JSONObject acc = response.getJSONObject(i);
                for (int k = 0; k < acc.getJSONArray("id").length(); k++) {
                    if (acc.getJSONArray("id").getJSONObject(k).getString("schemeName").equals("vaccountNumber")) {
                        String vaccount = acc.getJSONArray("id").getJSONObject(k).getString("value");
                        vAccounts.add(new TreeNode(vaccount, vaccount));
                    }
                }

            }

            vAccountAdapter.notifyDataSetChanged();
            // The account-list reply is passed on to build row 2 from whatever balance entries it
            // holds; refreshTotals then fills rows 0 and 1.
            populateOutstanding(response);
            refreshTotals();

        } catch (JSONException e) {}
    }

    /**
     * Fills the two headline rows from static totals on MyVodacom, which this file only ever adds
     * to. Once either total is non-zero, later calls reuse them without new requests; while both
     * are zero, one request is sent per real account and each reply is added in as it arrives.
     */
    public void refreshTotals() {
        responseCount = 0;
        if (MyVodacom.amount != 0.0 || MyVodacom.defaultAmount.doubleValue() != 0.0){
            if (amountItems.size() > 0) {
                // amount goes to row 1 (paid) and defaultAmount to row 0 (last outstanding).
                amountItems.get(1).second = AppUtils.formatAmountFromCents(String.valueOf(MyVodacom.amount));
                amountItems.get(0).second = AppUtils.formatAmountFromCents(String.valueOf(MyVodacom.defaultAmount));
            }
        } else {

            // With no account no answer would clear the flags, so the rows keep their "--".
            if (amountItems.size() > 0 && vAccounts.size() > 1) {
                // Rows 0 and 1 are flagged visited while replies are pending, and the last reply
                // clears the flags.
                amountItems.get(0).visited = true;
                amountItems.get(1).visited = true;
                amountsAdapter.notifyDataSetChanged();
            }
            BalanceListener callback = new BalanceListener() {
                @Override
                public void onBalanceUpdate(Double amount, Double defaultAmount) {
                    // Example: with three real accounts (vAccounts size 4), three requests go out;
                    // the third reply makes responseCount 3, which equals 4 - 1, and clears both
                    // flags. The rows show the running sum after every reply, not only after the
                    // last one.
                    responseCount++;
                    // Each reply's two values are added to the static totals, and the row text is
                    // rewritten from the totals each time.
                    MyVodacom.amount = MyVodacom.amount + amount;
                    MyVodacom.defaultAmount = MyVodacom.defaultAmount + defaultAmount;

                    if (amountItems.size() > 1) {
                        amountItems.get(1).second = AppUtils.formatAmountFromCents(String.valueOf(MyVodacom.amount));
                        amountItems.get(0).second = AppUtils.formatAmountFromCents(String.valueOf(MyVodacom.defaultAmount));
                    }
                    if (responseCount == (vAccounts.size() - 1) && amountItems.size() > 1) {
                        amountItems.get(0).visited = false;
                        amountItems.get(1).visited = false;
                    }
                    amountsAdapter.notifyDataSetChanged();
                }
            };

            // index 0 is the "All V-Accounts" entry
            for (int i = 1; i < vAccounts.size(); i++) {
                // Each account gets its own request; all of them share one callback through
                // BalanceCallback, so replies may arrive in any order and are only counted and
                // summed.
                String url = b_2.concat("spoc/outstandingAmounts/", vAccounts.get(i).key);
                String fullUrl = PathBuilder.appendPath(new StringBuilder(), url);

                ApiRequest.GetRequestBuilder getBuilder1 = new ApiRequest.GetRequestBuilder<>(fullUrl);
                getBuilder1.addHeader("voda-spoc", ServerActivity.readSpocToken());
                getBuilder1.addHeader("Content-Type", "application/json");
                getBuilder1.priority = Priority.LOW;

                ApiRequest apiRequest1 = new ApiRequest<>(getBuilder1);

                apiRequest1.getAsJSONArray(
                        new BalanceCallback(this, callback)
                );
            }
        }
    }

    /**
     * Resets the greeting on every resume, so it follows the clock after the user comes back to
     * the screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        // Hours 0-11 give good_morning, 12-15 after_noon and 16-23 evening; for example, 14 gives
        // after_noon and 21 gives evening.
        if (hour >= 0 && hour < 12) {
            timeEventText.setText(getString(R.string.good_morning));
        } else if (hour >= 12 && hour < 16) {
            timeEventText.setText(getString(R.string.after_noon));
        } else if (hour >= 16 && hour < 21) {
            timeEventText.setText(getString(R.string.evening));
        } else if (hour >= 21 && hour < 24) {
            timeEventText.setText(getString(R.string.evening));
        }
    }
}
