/*
 * Shows UsageRecord rows in a RecyclerView, with amount, balance and other party in each row. Rows
 * are inflated from the layout held in the layout field. RecordViewHolder finds the three views
 * once per inflated row, and onBindViewHolder fills them for each position.
 */
package app.internal.common.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.internal.common.core.models.usagehistory.UsageRecord;

/**
 * The bundle usage of a date range, one row a record: amount, balance, other party and type.
 */
public class UsageHistoryAdapter extends RecyclerView.Adapter<UsageHistoryAdapter.RecordViewHolder> {

    public ArrayList<UsageRecord> items;
    /**
     * Read on every onCreateViewHolder, so a subclass sets it in its constructor before rows
     * exist; any layout used needs views with the ids amount, balance and msisdn.
     */
    public int layout = R.layout.usage_history_sms_item;

    public UsageHistoryAdapter(Context context, ArrayList<UsageRecord> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows show.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
        UsageRecord record = items.get(position);
        holder.amount.setText(record.amount);
        // An empty balance, the default of the four-argument UsageRecord constructor, puts the
        // transaction type in the balance view instead.
        holder.balance.setText(record.balance.isEmpty() ? record.transactionType : record.balance);
        holder.msisdn.setText(record.otherParty);
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView amount, balance, msisdn;

        public RecordViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.amount);
            balance = view.findViewById(R.id.balance);
            msisdn = view.findViewById(R.id.msisdn);
        }
    }
}
