/*
 * Shows a balance summary for all accounts and, once one is chosen in the spinner, that account's
 * ageing rows and action tiles. onCreate wires the lists, the spinner and the tile clicks, then
 * requests the account list through fetchAccountData with whichData 3. Each reply is routed by
 * whichData. The list reply fills the spinner and starts refreshAmounts, which requests every
 * account's amounts and adds them into the static sums on MyVodacom. Picking an account requests
 * its amounts and rebuilds the lists through updateSpecificAmounts. The three backing lists are
 * shared with their adapters and are cleared and refilled in place before each notify.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.selfcare.shared.core.OutstandingAmountsResponseListener;
import app.selfcare.shared.core.adapters.ActionAdapter;
import app.selfcare.shared.core.adapters.AgeingAmountAdapter;
import app.selfcare.shared.core.adapters.AmountSummaryAdapter;
import app.selfcare.shared.core.adapters.SpinnerItemAdapter;
import app.selfcare.shared.core.network.ApiEndpoints;
import app.selfcare.shared.core.listeners.InviteResponseListener;
import app.selfcare.shared.core.listeners.OutstandingAmountsListener;
import app.selfcare.shared.core.listeners.QuestionsListener;
import app.selfcare.shared.core.models.ActionItem;
import app.selfcare.shared.core.models.AmountItem;
import app.selfcare.shared.core.models.Question;
import app.selfcare.shared.core.models.SpinnerItem;

public class SpocHome extends AppCompatActivity {

    public RecyclerView amountsView;
    public RecyclerView vAccountAmountsView;
    public RecyclerView actionsView;
    public AmountSummaryAdapter amountsAdapter;
    public AgeingAmountAdapter vAccountAmountsAdapter;
    public ActionAdapter actionsAdapter;
    /**
     * Backing lists handed to the adapters in onCreate; code mutates them in place instead of
     * replacing them, so the adapters keep seeing the same objects.
     */
    public ArrayList<AmountItem> amounts;
    public ArrayList<AmountItem> vAccountAmounts;
    public ArrayList<ActionItem> actionItems;
    public Spinner vAccountSpinner;
    public SpinnerItemAdapter vAccountAdapter;
    /**
     * Index 0 is always the "All V-Accounts" placeholder with value "0"; real accounts start at
     * index 1, which is why refreshAmounts loops from 1 and expects size()-1 replies.
     */
    public ArrayList<SpinnerItem> vAccounts;
    /**
     * Replaced by every fetchAccountData call and dismissed by whichever request callback runs.
     */
    public ProgressDialog progressDialog;
    public TextView timeEventText;
    public TextView customerNameText;

    /**
     * Spinner position of the placeholder, meaning the all-accounts summary.
     */
    public static final int defaultSelection = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_home_layout);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayShowTitleEnabled(false);
        }
        ((TextView)findViewById(R.id.text_view_updated_time)).setText(String.format(getString(R.string.spoc_login),k.e.b.b.w0.e.L(this,"spoc_login","")));

        findViewById(R.id.profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SpocHome.this, SpocCustomerProfile.class));
            }
        });

        findViewById(R.id.account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens once the list reply has added at least one account; with the
                // placeholder still selected the extra is "0".
                if (vAccounts.size() > 1)
                startActivity(new Intent(SpocHome.this, SpocAccountManager.class)
                        .putExtra("vaccount", vAccounts.get(vAccountSpinner.getSelectedItemPosition()).value));
            }
        });

        timeEventText =  findViewById(R.id.text_view_time_event);
        customerNameText = findViewById(R.id.text_view_customer_name);

        customerNameText.setText(k.e.b.b.w0.e.L(this,"spocFirstName", "")+" "+k.e.b.b.w0.e.L(this,"spocLastName", ""));

        vAccounts = new ArrayList<>();
        vAccounts.add(new SpinnerItem("All V-Accounts", "0"));
        vAccountSpinner = findViewById(R.id.vaccounts);
        vAccountAdapter = new SpinnerItemAdapter(this, R.layout.spiner_item, vAccounts);
        vAccountSpinner.setAdapter(vAccountAdapter);

        actionItems = new ArrayList<>();
        amounts = new ArrayList<>();
        vAccountAmounts = new ArrayList<>();
        amountsView = findViewById(R.id.amounts);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        amountsView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        amountsAdapter = new AmountSummaryAdapter(this, amounts);
        amountsView.setAdapter(amountsAdapter);

        vAccountAmountsView = findViewById(R.id.v_account_amounts);
        vAccountAmountsView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        vAccountAmountsAdapter = new AgeingAmountAdapter(this, vAccountAmounts);
        vAccountAmountsView.setAdapter(vAccountAmountsAdapter);

        actionsView = findViewById(R.id.actions);
        // Action tiles are laid out two per row.
        actionsView.setLayoutManager(new GridLayoutManager(this, 2));
        actionsAdapter = new ActionAdapter(this, actionItems);
        actionsView.setAdapter(actionsAdapter);
        actionsAdapter.onItemClickListener = new ActionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps do nothing while the placeholder (0) or no item (-1) is selected; tile
                // positions follow the order updateSpecificAmounts adds them: bill, base, service
                // request.
                if (vAccountSpinner.getSelectedItemPosition() <= 0) return;
                switch (position) {
                    case 0:
                        startActivity(new Intent(SpocHome.this, SpocViewBill.class)
                                .putExtra("vaccount", vAccounts.get(vAccountSpinner.getSelectedItemPosition()).value));
                        break;
                    case 1:
                        startActivity(new Intent(SpocHome.this, SpocViewBase.class)
                                .putExtra("vaccount", vAccounts.get(vAccountSpinner.getSelectedItemPosition()).value));
                        break;
                    case 2:
                        startActivity(new Intent(SpocHome.this, SpocServiceRequest.class)
                                .putExtra("vaccount", vAccounts.get(vAccountSpinner.getSelectedItemPosition()).value));
                        break;
                    default:
                }
            }
        };

        vAccountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 rebuilds the summary from an empty array, so Current Outstanding
                // shows the formatted "0.0"; any other position fetches that account's amounts.
                if (i == defaultSelection) updateSummary(new JSONArray());
                else fetchAccountData(vAccounts.get(i).value,2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Builds the placeholder summary rows before the account list request, so refreshAmounts
        // finds rows 0 and 1 when the reply arrives.
        updateSummary(new JSONArray());
        fetchAccountData("0", 3);

        //check if question is available
        k.e.b.b.w0.e.w(this, "spoc", new QuestionsListener() {
            @Override
            public void onQuestionsLoaded(final ArrayList<Question> questions) {
                // The survey only opens when the loaded list is non-empty and the invite callback
                // then reports true; the list travels as the "questions" extra.
                if (questions.size()>0) k.e.b.b.w0.e.m0(SpocHome.this, new InviteResponseListener() {
                    @Override
                    public void onResponse(boolean invite) {
                        if (invite) startActivity(new Intent(SpocHome.this, TnpsActivity.class).putExtra("questions", questions));
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hour buckets: 0–11 morning, 12–15 afternoon, 16–23 evening; for example 15 gives
        // after_noon and 16 gives evening.
        int hourFrame = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hourFrame >= 0 && hourFrame < 12) timeEventText.setText(getString(R.string.good_morning));
        else if (hourFrame >= 12 && hourFrame < 16) timeEventText.setText(getString(R.string.after_noon));
        else if ((hourFrame >= 16 && hourFrame < 21) || (hourFrame >= 21 && hourFrame < 24)) timeEventText.setText(getString(R.string.evening));
    }

    /**
     * Counts replies in the current refreshAmounts round and is reset to 0 at the start of each
     * round.
     */
    public int responseCount = 0;
    /**
     * whichData 2 requests the amounts of the given account, 3 the account list (vaccount is then
     * ignored), and any other value a further path whose reply goes to updateSummary. A blocking,
     * non-cancelable dialog stays up until either callback dismisses it.
     */
    public void fetchAccountData(String vaccount, final int whichData){
        String path = "";
        if (whichData == 2) path = "spoc/outstandingAmounts/"+vaccount;
        else if (whichData == 3) path = "spoc/spocAccountsList";
        else path = "bundle/base_center/checkpoint/get_categories_international/location";

        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder(ApiEndpoints.BASE_URL+path)
                .addHeaders("voda-spoc", ServerActivity.getSpocToken())
                .addHeaders("Content-Type", "application/json")
                .setPriority(Priority.LOW);
        final int finalWhichData = whichData;
        request.build().getAsJSONArray(new JSONArrayRequestListener() {
            @Override
            public void onError(ANError error) {
                progressDialog.dismiss();
                Log.d("SERVER-RESPONSE-ERROR", "Message: " + error.getMessage());
                Log.d("SERVER-RESPONSE-ERROR", "Code: " + error.getErrorCode());
                Log.d("SERVER-RESPONSE-ERROR", "Response: " + error.getResponse());
                // A non-zero code comes with a server body worth logging; with 0 only the detail
                // is logged.
                if (error.getErrorCode() != 0) {
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorCode : " + error.getErrorCode());
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorBody : " + error.getErrorBody());
                    Log.d("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
                }
                else Log.d("SERVER-RESPONSE-ERROR", "onError errorDetail : " + error.getErrorDetail());
            }

            @Override
            public void onResponse(JSONArray response) {
                progressDialog.dismiss();
                switch (finalWhichData){
                    default: updateSummary(response); break;
                    case 2 : updateSpecificAmounts(response); break;
                    case 3 :
                        Log.d("VAccount List", "Response" + response.toString());
                        try {
                            // Each list entry holds an "id" array; only ids whose schemeName is
                            // "vaccountNumber" become spinner items, using the value as both label
                            // and value, so one entry may add several accounts.
                            for (int i=0; i<response.length(); i++) {
                                JSONObject ids = response.getJSONObject(i);
                                for (int j=0; j<ids.getJSONArray("id").length(); j++) {
                                    if (ids.getJSONArray("id").getJSONObject(j).getString("schemeName").equals("vaccountNumber")) {
                                        String vaccount = ids.getJSONArray("id").getJSONObject(j).getString("value");
                                        vAccounts.add(new SpinnerItem(vaccount, vaccount));
                                    }
                                }
                            }
                            vAccountAdapter.notifyDataSetChanged();
                            // The account list reply is also summed for outstandingBalance parts;
                            // an entry without parts makes Current Outstanding fall back to "--".
                            updateSummary(response);
                            refreshAmounts();
                        } catch (JSONException e) {
                            Log.d("VAccount List", "Error: " + e.getMessage());
                            vAccountAdapter.notifyDataSetChanged();
                            updateSummary(response);
                            refreshAmounts();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Fetches again only while both static sums are 0, which holds until the first replies arrive
     * in this process; after that the cached sums are shown without any request.
     */
    public void refreshAmounts() {
        responseCount = 0;
        if (MyVodacom.spocOutstandingSum == 0 && MyVodacom.spocPaidSum == 0) {
            // Rows 0 and 1 are the two "--" rows updateSummary adds; they are flagged loading
            // until every account has answered.
            if (amounts.size()>0) {
                amounts.get(0).loading = true;
                amounts.get(1).loading = true;
                amountsAdapter.notifyDataSetChanged();
            }

            OutstandingAmountsListener onChangeListeners = new OutstandingAmountsListener() {
                @Override
                public void onAmountsReceived(Double outstanding, Double pAmount) {
                    responseCount++;
                    Log.i("V Response",responseCount+"--"+(vAccounts.size()-1));

                    // The sums are static, so they outlive this activity and are what later
                    // refreshAmounts calls reuse.
                    MyVodacom.spocOutstandingSum += outstanding;
                    MyVodacom.spocPaidSum += pAmount;
                    // The guard covers the case where a specific account was selected meanwhile:
                    // updateSpecificAmounts leaves a single row, so the running totals are not
                    // written into it.
                    if (amounts.size()>1) {
                        amounts.get(0).amount = k.e.b.b.w0.e.Z(String.valueOf(MyVodacom.spocOutstandingSum));
                        amounts.get(1).amount = k.e.b.b.w0.e.Z(String.valueOf(MyVodacom.spocPaidSum));
                    }
                    // Example: three accounts make vAccounts size 4, so the loading flags clear on
                    // the third reply.
                    if (responseCount == vAccounts.size()-1 && amounts.size()>1) {
                        amounts.get(0).loading = false;
                        amounts.get(1).loading = false;
                    }
                    amountsAdapter.notifyDataSetChanged();
                }
            };

            // One request per real account; each reply reaches onChangeListeners through
            // OutstandingAmountsResponseListener.
            for (int i = 1; i < vAccounts.size(); i++) {
                String path = "spoc/outstandingAmounts/" + vAccounts.get(i).value;
                ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder(ApiEndpoints.BASE_URL + path)
                        .addHeaders("voda-spoc", ServerActivity.getSpocToken())
                        .addHeaders("Content-Type", "application/json")
                        .setPriority(Priority.LOW);
                request.build().getAsJSONArray(new OutstandingAmountsResponseListener(this, onChangeListeners));
            }
        } else if (amounts.size() > 0) {
            // Cached path: the rows take the stored sums, but no adapter notify follows here.
            amounts.get(0).amount = k.e.b.b.w0.e.Z(String.valueOf(MyVodacom.spocOutstandingSum));
            amounts.get(1).amount = k.e.b.b.w0.e.Z(String.valueOf(MyVodacom.spocPaidSum));
        }
    }

    /**
     * Rebuilds the summary: two "--" rows, then Current Outstanding as the sum of every
     * outstandingBalance in every entry's parts.customerAccountBalance. Example: entries with 100
     * and 50 give "150.0" to the formatter. The action tiles are cleared, so the grid is empty in
     * summary view.
     */
    public final void updateSummary(JSONArray response) {
        amounts.clear();
        vAccountAmounts.clear();
        actionItems.clear();
        amounts.add(new AmountItem("Last Outstanding", "--"));
        amounts.add(new AmountItem("Paid Amount (30 days)", "--"));
        try {
            Double newOutstanding = 0.0;
            for (int j = 0; j < response.length(); j++) {
                JSONObject jsonObject = response.getJSONObject(j);
                JSONArray accountBalance = jsonObject.getJSONObject("parts").getJSONArray("customerAccountBalance");
                for (int i=0; i<accountBalance.length(); i++) {
                    JSONObject amountJson = accountBalance.getJSONObject(i);
                    switch (amountJson.getString("type")) {
                        case "outstandingBalance" :
                            newOutstanding += amountJson.getDouble("amount");
                            break;
                        default:
                    }
                }
            }
            amounts.add(new AmountItem("Current Outstanding", k.e.b.b.w0.e.Z(String.valueOf(newOutstanding))));
        } catch (JSONException e) {
            // Any missing key in any entry discards the whole sum, not just that entry.
            amounts.add(new AmountItem("Current Outstanding", "--"));
        }
        actionsAdapter.notifyDataSetChanged();
        amountsAdapter.notifyDataSetChanged();
        vAccountAmountsAdapter.notifyDataSetChanged();
    }

    /**
     * Reads only the first reply entry. Rebuilds the three action tiles and splits the balance
     * parts: outstandingBalance becomes the total, sumAmountsPastDueDate its detail, and the first
     * type containing "90" together with every later unmatched part is summed into one ageing90P
     * row. Earlier unmatched parts each get their own row.
     */
    private void updateSpecificAmounts(JSONArray response) {
        Log.d("VAccount", "Response"+response.toString());
        try {
            amounts.clear();
            vAccountAmounts.clear();
            actionItems.clear();
            // Icons pair by index with the first three strings of v_account_actions, and the index
            // becomes the tile id matched in the click switch.
            int[] actionIcons = new int[]{R.mipmap.bill_icon,R.mipmap.view_base_spoc,R.mipmap.service_request_spoc};
            String[] actionTitles = getResources().getStringArray(R.array.v_account_actions);
            for (int i=0; i<actionIcons.length; i++) {
                actionItems.add(new ActionItem(actionTitles[i], actionIcons[i], i));
            }

            Double ageingTotalRaw = 0.0;
            boolean is90Registered = false;
            // Kept as "0" when the reply has no part of that type.
            String outStanding = "0", outstanding30 = "0";
            // An empty reply throws here, after the lists were cleared and the tiles added, so
            // only the tiles show.
            JSONArray accountBalance = response.getJSONObject(0).getJSONObject("parts").getJSONArray("customerAccountBalance");
            for (int i=0; i<accountBalance.length(); i++) {
                JSONObject amountJson = accountBalance.getJSONObject(i);
                if (amountJson.getString("type").equals("outstandingBalance")) outStanding = amountJson.getString("amount");
                else if (amountJson.getString("type").equals("sumAmountsPastDueDate")) outstanding30 = amountJson.getString("amount");
                else if (is90Registered) {
                    ageingTotalRaw += amountJson.getDouble("amount");
                    // The combined row is added once after the loop. For example, 30/60/90/120
                    // with 10/20/30/40 gives rows 10, 20 and 70.
                } else if (amountJson.getString("type").contains("90")) {
                    ageingTotalRaw += amountJson.getDouble("amount");
                    is90Registered = true;
                } else {
                    vAccountAmounts.add(new AmountItem(amountJson.getString("type"), k.e.b.b.w0.e.Z(amountJson.getString("amount"))));
                }

            }
            if (is90Registered) vAccountAmounts.add(new AmountItem("ageing90P", k.e.b.b.w0.e.Z(String.valueOf(ageingTotalRaw))));
            AmountItem total = new AmountItem("Total Outstanding", k.e.b.b.w0.e.Z(outStanding));
            // The past-due amount is shown as the total's detail row.
            total.detail = new AmountItem("Paid Amount", k.e.b.b.w0.e.Z(outstanding30));
            amounts.add(total);

            actionsAdapter.notifyDataSetChanged();
            amountsAdapter.notifyDataSetChanged();
            vAccountAmountsAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            Log.d("VAccount", "Error: " + e.getMessage());
            actionsAdapter.notifyDataSetChanged();
            amountsAdapter.notifyDataSetChanged();
            vAccountAmountsAdapter.notifyDataSetChanged();
        }
    }

}
