/*
 * Shows UsageHistory.Item charges in a RecyclerView, one row each, inflated from the layout field.
 * ChargeViewHolder finds the amount, duration, msisdn and balance views once per inflated row.
 * onBindViewHolder copies each item's amount, duration, to and type into them. A subclass sets
 * layout in its constructor to use another row design with the same view ids.
 */
package app.main.common.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.main.common.lib.models.UsageHistory;

/**
 * The airtime charges of a date range, one row each: amount, duration, other party and type.
 */
public class AirtimeHistoryAdapter extends RecyclerView.Adapter<AirtimeHistoryAdapter.ChargeViewHolder> {

    public ArrayList<UsageHistory.Item> items;
    /**
     * Read on every onCreateViewHolder, so a change affects only rows inflated after it.
     */
    public int layout = R.layout.usage_history_airtime_item;

    public AirtimeHistoryAdapter(Context context, ArrayList<UsageHistory.Item> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ChargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChargeViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChargeViewHolder holder, int position) {
        UsageHistory.Item item = items.get(position);
        holder.amount.setText(item.amount);
        holder.duration.setText(item.duration);
        holder.msisdn.setText(item.to);
        // The view with id balance shows the transaction type, since these items carry no balance.
        holder.balance.setText(item.type);
    }

    public static class ChargeViewHolder extends RecyclerView.ViewHolder {
        public TextView amount, duration, msisdn, balance;

        public ChargeViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.amount);
            duration = view.findViewById(R.id.duration);
            msisdn = view.findViewById(R.id.msisdn);
            balance = view.findViewById(R.id.balance);
        }
    }
}
