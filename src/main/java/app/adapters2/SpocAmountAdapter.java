/*
 * Binds each ChainItem to a spoc_amount_item row, with first as the label and second as the
 * amount. The visited flag swaps the amount for the progress view, and a non-null next fills and
 * shows a second label and amount from next's own first and second. Every visibility is set again
 * on each bind, so a recycled row never keeps the state of the item it showed before.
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

import app.model3.ChainItem;

/**
 * Rows of label and amount. An item linked through next shows that pair under its own; a visited
 * item is still loading, so its amount shows the progress bar instead.
 */
public class SpocAmountAdapter extends RecyclerView.Adapter<SpocAmountAdapter.AmountViewHolder> {
    public ArrayList<ChainItem> items;

    public SpocAmountAdapter(Context context, ArrayList<ChainItem> items) {
        this.items = items;
    }

    /**
     * Each view is looked up once, when the row is inflated, and bind then only sets text and
     * visibility.
     */
    public static class AmountViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, amountView, nextTitleView, nextAmountView;
        public View progressView;

        public AmountViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            amountView = itemView.findViewById(R.id.amount);
            progressView = itemView.findViewById(R.id.progress);
            nextTitleView = itemView.findViewById(R.id.next_title);
            nextAmountView = itemView.findViewById(R.id.next_amount);
        }
    }

    @NonNull
    @Override
    public AmountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AmountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spoc_amount_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AmountViewHolder holder, int position) {
        ChainItem item = items.get(position);
        holder.titleView.setText(item.first);
        holder.amountView.setText(item.second);
        // The amount and progress views are always opposite: visited true gives progress VISIBLE
        // and amount GONE, false gives the reverse. The amount text is still set while hidden.
        holder.amountView.setVisibility(item.visited ? View.GONE : View.VISIBLE);
        holder.progressView.setVisibility(item.visited ? View.VISIBLE : View.GONE);
        holder.nextTitleView.setVisibility(item.next == null ? View.GONE : View.VISIBLE);
        holder.nextAmountView.setVisibility(item.next == null ? View.GONE : View.VISIBLE);
        // Text for the second pair is written only when next exists; with next null both views are
        // already GONE, so any text left over from a recycled row stays hidden.
        if (item.next != null) {
            holder.nextTitleView.setText(item.next.first);
            holder.nextAmountView.setText(item.next.second);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows rather than failing.
        return items == null ? 0 : items.size();
    }
}
