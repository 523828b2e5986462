/*
 * Fetches the customer's loan history once, when the screen opens, and shows each loan as a row in
 * a list, with a status line for the empty and failed cases. The adapter is built over the shared
 * loans list before the request goes out. The response callback fills that list and notifies the
 * adapter, so rows appear only after the answer arrives.
 */
package tz.co.vodacom.myvodacomappandroid.nipigetafu;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.adapters2.LoanHistoryAdapter;
import app.model3.Link;
import network.ApiRequest;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * The advance loans the customer took: bundle, then date, amount and whether it is repaid.
 */
public class NipigeTafuLoanHistoryActivity extends AppCompatActivity {

    /**
     * Filled only by the history callback; the adapter holds this same list, so it must be changed
     * in place, not replaced.
     */
    public final ArrayList<Link> loans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nipige_tafu_loan_history);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        final TextView status = findViewById(R.id.status);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final LoanHistoryAdapter adapter = new LoanHistoryAdapter(this, loans, 0);
        list.setAdapter(adapter);

        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder(Constant.getBaseUrl() + "customerLoan/history");
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        new ApiRequest(builder).getAsJSONArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject loan = response.getJSONObject(i);
                        // Each row pairs the band name with one line: date, the tsh label, amount
                        // and then the repaid or outstanding label, joined by " - ". A missing or
                        // false "repaid" gives outstanding.
                        loans.add(new Link(loan.getString("bandName"), loan.getString("date") + " - " + getString(R.string.tsh) + " "
                                + loan.getString("amount") + " - " + getString(loan.optBoolean("repaid") ? R.string.loan_repaid : R.string.outstanding)));
                    }
                } catch (JSONException e) {
                    // A missing bandName, date or amount stops the loop there; rows already added
                    // stay in the list.
                    e.printStackTrace();
                }
                // Blank text hides the status once at least one row exists; an empty array, or a
                // failure on the first entry, shows the no-loans text.
                status.setText(loans.isEmpty() ? getString(R.string.no_loans) : "");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ANError anError) {
                status.setText(getString(R.string.error));
            }
        });
    }
}
