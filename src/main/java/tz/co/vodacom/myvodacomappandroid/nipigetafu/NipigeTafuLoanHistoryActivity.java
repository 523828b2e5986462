package tz.co.vodacom.myvodacomappandroid.nipigetafu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import network.ApiRequest;
import network.ArrayResponseListener;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * The advance loans the customer took: bundle, date, amount and whether it is repaid.
 */
public class NipigeTafuLoanHistoryActivity extends AppCompatActivity {

    public final ArrayList<JSONObject> loans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nipige_tafu_loan_history);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        final TextView status = findViewById(R.id.status);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        final LoanAdapter adapter = new LoanAdapter();
        list.setAdapter(adapter);

        ApiRequest.GetRequestBuilder builder = new ApiRequest.GetRequestBuilder(Constant.getBaseUrl() + "customerLoan/history");
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.priority = Priority.LOW;
        new ApiRequest(builder).getAsJSONArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    for (int i = 0; i < response.length(); i++) loans.add(response.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                status.setText(loans.isEmpty() ? getString(R.string.no_loans) : "");
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ANError anError) {
                status.setText(getString(R.string.error));
            }
        });
    }

    class LoanAdapter extends RecyclerView.Adapter<LoanAdapter.LoanViewHolder> {

        @Override
        public int getItemCount() {
            return loans.size();
        }

        @NonNull
        @Override
        public LoanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LoanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nipige_tafu_loan_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LoanViewHolder holder, int position) {
            JSONObject loan = loans.get(position);
            holder.name.setText(loan.optString("bandName"));
            holder.date.setText(loan.optString("date"));
            holder.body.setText(getString(R.string.tsh) + " " + loan.optString("amount") + " - "
                    + getString(loan.optBoolean("repaid") ? R.string.loan_repaid : R.string.outstanding));
        }

        class LoanViewHolder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView date;
            final TextView body;

            LoanViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                date = itemView.findViewById(R.id.phone);
                body = itemView.findViewById(R.id.body);
            }
        }
    }
}
