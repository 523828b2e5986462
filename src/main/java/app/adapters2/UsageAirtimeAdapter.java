/*
 * Lists airtime usage records held in BundleInfo objects, using one fixed layout for every row.
 * The BundleInfo fields serve as generic columns: binding moves each one into a differently named
 * view, passing some through AppUtils helpers for date-time formatting, number masking and
 * seconds-to-minutes conversion. Rows register a click handler whose body is empty.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;
import bundleinfo.BundleInfo;

public class UsageAirtimeAdapter extends RecyclerView.Adapter {

    /**
     * Read by adapter position during binding; a null list shows no rows.
     */
    public ArrayList<BundleInfo> items;

    public UsageAirtimeAdapter(Context context, ArrayList<BundleInfo> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        // Only type 0 is handled because getItemViewType always returns it; any other type throws.
        switch (viewType) {
            case 0:
                View itemView = (LayoutInflater.from(context)).inflate(R.layout.usage_history_airtime_item, parent, false);
                holder = new AirtimeViewHolder(itemView);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types " +
                        "   correctly");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // The field-to-view routing is the contract with whatever fills BundleInfo: title
                // goes to balance, code is formatted as a date-time for amount, description is
                // masked as a number for msisdn, amount is shown raw in startTime, validity is
                // formatted as a date-time for endTime, and category is read as seconds and shown
                // as minutes in duration. Changing a mapping here means changing how the records
                // are filled too.
                AirtimeViewHolder offerViewHolder = (AirtimeViewHolder) holder;
                // Fields are read by getAdapterPosition() rather than the position argument, so
                // the list must match the adapter's current positions when a row binds.
                offerViewHolder.balance.setText(items.get(offerViewHolder.getAdapterPosition()).title);
                offerViewHolder.amount.setText(AppUtils.normalizeDateTime(items.get(offerViewHolder.getAdapterPosition()).code));
                offerViewHolder.msisdn.setText(AppUtils.maskNumber(items.get(offerViewHolder.getAdapterPosition()).description));
                offerViewHolder.startTime.setText(items.get(offerViewHolder.getAdapterPosition()).amount);
                offerViewHolder.endTime.setText(AppUtils.normalizeDateTime(items.get(offerViewHolder.getAdapterPosition()).validity));
                offerViewHolder.duration.setText(AppUtils.secondsToMinutes(items.get(offerViewHolder.getAdapterPosition()).category));
                break;
        }
    }

    public class AirtimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field names follow the views' ids, not the data shown in them; see the routing in
         * onBindViewHolder.
         */
        public TextView balance, amount, startTime, endTime, msisdn, duration;

        public AirtimeViewHolder(View itemView) {
            super(itemView);
            balance = (TextView) itemView.findViewById(R.id.balance);
            amount = (TextView) itemView.findViewById(R.id.amount);
            startTime = (TextView) itemView.findViewById(R.id.start_time);
            endTime = (TextView) itemView.findViewById(R.id.end_time);
            msisdn = (TextView) itemView.findViewById(R.id.msisdn);
            duration = (TextView) itemView.findViewById(R.id.duration);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
