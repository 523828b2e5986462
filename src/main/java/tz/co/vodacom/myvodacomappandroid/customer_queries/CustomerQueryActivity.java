/*
 * Loads the subscriber's customer queries with a GET on CustomerAccount/customer-queries and shows
 * each as a row of reference, description and SLA text. The JSON array answer goes to
 * CustomerQueryListCallback, which is given this activity and so can reach queries, adapter and
 * progressDialog through their public fields. CustomerQueryEmptyObserver also gets the activity
 * and is registered on the adapter, where listView and emptyView are reachable to it.
 */
package tz.co.vodacom.myvodacomappandroid.customer_queries;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.customerquery.callbacks.CustomerQueryEmptyObserver;
import app.customerquery.callbacks.CustomerQueryListCallback;
import app.model.StringTriple;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * The subscriber's customer queries: reference, description and time left within the SLA, or the
 * empty view while there are none.
 */
public class CustomerQueryActivity extends AppCompatActivity {

    public ArrayList<StringTriple> queries;
    public RecyclerView listView;
    public View emptyView;
    public ProgressDialog progressDialog;
    public QueryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_query);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The list must exist before the adapter is built, because the adapter keeps this same
        // object rather than a copy.
        queries = new ArrayList<>();
        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty);
        listView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new QueryAdapter(queries);
        // The observer is registered before the adapter is attached, so it is in place for every
        // later data change.
        adapter.registerAdapterDataObserver(new CustomerQueryEmptyObserver(this));
        listView.setAdapter(adapter);

        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        // Unlike the preference screens, this request uses the user token and is built here
        // directly.
        new ANRequest.GetRequestBuilder(Constant.getBaseUrl() + "CustomerAccount/customer-queries")
                .addHeaders("Authorization", ServerActivity.getUserToken(this))
                .addHeaders("Content-Type", "application/json")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONArray(new CustomerQueryListCallback(this));
    }

    /**
     * One row a query: reference, description and SLA text.
     */
    public static class QueryAdapter extends RecyclerView.Adapter<QueryAdapter.QueryViewHolder> {
        /**
         * The same list object the activity holds; rows reflect changes to it only after a notify
         * call.
         */
        public ArrayList<StringTriple> items;

        public QueryAdapter(ArrayList<StringTriple> items) {
            this.items = items;
        }

        public static class QueryViewHolder extends RecyclerView.ViewHolder {
            public TextView referenceView, descriptionView, slaView;

            public QueryViewHolder(@NonNull View itemView) {
                super(itemView);
                referenceView = itemView.findViewById(R.id.reference);
                descriptionView = itemView.findViewById(R.id.description);
                slaView = itemView.findViewById(R.id.sla);
            }
        }

        @NonNull
        @Override
        public QueryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new QueryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_query_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull QueryViewHolder holder, int position) {
            // first is the reference, second the description and third the SLA text, matching the
            // three views of customer_query_item.
            holder.referenceView.setText(items.get(position).first);
            holder.descriptionView.setText(items.get(position).second);
            holder.slaView.setText(items.get(position).third);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
