/*
 * Shows the account menu of the loan service as a three-column grid of options and routes each tap
 * by the option's stored code, not by its row. The codes lead to an info popup, an
 * outstanding-balance request whose JSON array reply goes to LoanBalanceCallback, the loan history
 * screen, a language screen, and FAQ or terms dialogs chosen by language. The close button starts
 * the main package screen as a new activity instead of finishing this one.
 */
package tz.co.vodacom.myvodacomappandroid.nipigetafu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.MoreOptionsAdapter;
import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import app.nipigetafu.callbacks.LoanBalanceCallback;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

public class NipigeTafuAccountActivity extends AppCompatActivity {

    /**
     * Replaced with a new non-cancelable dialog each time the outstanding-balance option is
     * tapped.
     */
    public ProgressDialog progressDialog;
    public MoreOptionsAdapter adapter;
    public RecyclerView recyclerView;
    public ArrayList<MoreOptionModel> options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nipige_tafu_account);

        // Starts NipigeTafuActivity; this activity is not finished, so it stays on the back stack.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent j4u = new Intent(NipigeTafuAccountActivity.this, NipigeTafuActivity.class);
                startActivity(j4u);
            }
        });

        // The third constructor argument is the code the click switch reads, and it differs from
        // the row index. The fourth row (index 3) carries code 4 and the fifth row (index 4)
        // carries code 5.
        options = new ArrayList<>();
        options.add(new MoreOptionModel(getString(R.string.information), R.mipmap.info_nipige_tafu, 0));
        options.add(new MoreOptionModel(getString(R.string.outstanding), R.mipmap.out_nipige_tafu, 1));
        options.add(new MoreOptionModel(getString(R.string.loan_history), R.mipmap.loan_nipige_tafu, 2));
        options.add(new MoreOptionModel(getString(R.string.fqs), R.mipmap.faqs_nipige_tafu, 4));
        options.add(new MoreOptionModel(getString(R.string.terms_and_condition), R.mipmap.tc_nipige_tafu, 5));

        recyclerView = findViewById(R.id.list);
        // With three columns, the five options fill one full row and two cells of a second row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        adapter = new MoreOptionsAdapter(this, options);
        recyclerView.setAdapter(adapter);

        // adapterPosition indexes options, and the option's code picks the case. For example,
        // tapping index 3 reads code 4 and opens the FAQ dialog.
        adapter.listener = new MoreOptionsAdapter.OnMoreOptionClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {
                switch (options.get(adapterPosition).getPosition()) {
                    case 0:
                        AppUtils.showInfoPopup(NipigeTafuAccountActivity.this, getString(R.string.nipigetafu_taarifa));
                        break;
                    case 1:

                        // Requests the outstanding balance and fee with the user token. The user
                        // cannot cancel the progress dialog while the request runs.
                        String url4 = Constant.getBaseUrl() + "serviceBalance/loanBalanceAndFee";
                        progressDialog = ProgressDialog.show(NipigeTafuAccountActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
                        progressDialog.setCancelable(false);
                        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder(url4);
                        builder.addHeader("Authorization", ServerActivity.getUserToken(NipigeTafuAccountActivity.this));
                        builder.addHeader("Content-Type", "application/json");
                        builder.priority = Priority.LOW;
                        ApiRequest request4 = new ApiRequest(builder);
                        request4.getAsJSONArray(new LoanBalanceCallback(NipigeTafuAccountActivity.this));

                        break;
                    case 2:

                        Intent j4u = new Intent(NipigeTafuAccountActivity.this, NipigeTafuLoanHistoryActivity.class);
                        startActivity(j4u);
                        break;
                    case 3:
                        Intent j5u = new Intent(NipigeTafuAccountActivity.this, NipigeTafuLanguageActivity.class);
                        startActivity(j5u);
                        break;
                    case 4:
                        // Picks the Swahili FAQ file when the language preference is exactly "sw",
                        // which is also the default when none is stored. Any other value,
                        // including "SW", keeps the English file because equals is case-sensitive.
                        String topic = "nipige_tafu_faqs.text";
                        if (AppUtils.getPreference(NipigeTafuAccountActivity.this, "language", "sw").equals("sw"))
                            topic = "nipige_tafu_faqs-sw.text";
                        AppUtils.showTermsDialog(NipigeTafuAccountActivity.this, topic);
                        break;
                    case 5:
                        // Same rule as the FAQ case: only an exact "sw", or no stored value, picks
                        // the Swahili terms file.
                        String topic1 = "nipige_tafu_terms.text";
                        if (AppUtils.getPreference(NipigeTafuAccountActivity.this, "language", "sw").equals("sw"))
                            topic1 = "nipige_tafu_terms-sw.text";
                        AppUtils.showTermsDialog(NipigeTafuAccountActivity.this, topic1);
                        break;

                }
            }
        };
    }

}
