/*
 * Lists detailed airtime usage records held in BundleInfo objects, using one fixed layout for
 * every row. Binding routes the BundleInfo fields into views under other names: amount and
 * validity are formatted as date-times for end and start time, category is read as seconds and
 * shown as minutes, and the rest appear as they are. Unlike UsageAirtimeAdapter, the number in
 * description is not masked, and the field-to-view routing differs. Rows register a click handler
 * whose body is empty.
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

public class UsageDetailedAirtimeAdapter extends RecyclerView.Adapter {

    /**
     * Read by adapter position during binding; a null list shows no rows.
     */
    public ArrayList<BundleInfo> items;

    public UsageDetailedAirtimeAdapter(Context context, ArrayList<BundleInfo> items) {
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
                View itemView = (LayoutInflater.from(context)).inflate(R.layout.usage_history_airtime_detailed_item, parent, false);
                holder = new DetailedAirtimeViewHolder(itemView);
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
                // The field-to-view routing is the contract with whatever fills BundleInfo: amount
                // is formatted as the end time, validity as the start time, description goes
                // unmasked to msisdn, code goes raw to amount, title goes to balance, and category
                // is read as seconds for duration. Changing a mapping here means changing how the
                // records are filled too.
                DetailedAirtimeViewHolder offerViewHolder = (DetailedAirtimeViewHolder) holder;
                // Fields are read by getAdapterPosition() rather than the position argument, so
                // the list must match the adapter's current positions when a row binds.
                offerViewHolder.endTime.setText(AppUtils.normalizeDateTime(items.get(offerViewHolder.getAdapterPosition()).amount));
                offerViewHolder.startTime.setText(AppUtils.normalizeDateTime(items.get(offerViewHolder.getAdapterPosition()).validity));
                offerViewHolder.msisdn.setText(items.get(offerViewHolder.getAdapterPosition()).description);
                offerViewHolder.amount.setText(items.get(offerViewHolder.getAdapterPosition()).code);
                offerViewHolder.balance.setText(items.get(offerViewHolder.getAdapterPosition()).title);
                offerViewHolder.duration.setText(AppUtils.secondsToMinutes(items.get(offerViewHolder.getAdapterPosition()).category));
                break;
        }
    }

    public class DetailedAirtimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field names follow the views' ids, not the data shown in them; see the routing in
         * onBindViewHolder.
         */
        public TextView endTime, startTime, msisdn, amount, balance, duration;

        public DetailedAirtimeViewHolder(View itemView) {
            super(itemView);
            endTime = (TextView) itemView.findViewById(R.id.end_time);
            startTime = (TextView) itemView.findViewById(R.id.start_time);
            msisdn = (TextView) itemView.findViewById(R.id.msisdn);
            amount = (TextView) itemView.findViewById(R.id.amount);
            balance = (TextView) itemView.findViewById(R.id.balance);
            duration = (TextView) itemView.findViewById(R.id.duration);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
