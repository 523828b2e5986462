/*
 * Shows a row of Metric amounts and marks the enabled one. getItemViewType returns 1 for an
 * enabled metric and 0 otherwise, so onCreateViewHolder inflates either the selected layout or the
 * plain layout. onBindViewHolder writes the count as a raw number or, when showAsBytes is set, as
 * a short data size. Row taps pass their adapter position to an optional OnByobItemClickListener,
 * and the adapter itself changes no metric's enabled state.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.Metric;

import app.ui2.AppUtils;

public class ByobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Metric> items;
    public OnByobItemClickListener listener;

    /**
     * Set once at construction; when true, counts are treated as kilobytes and multiplied by 1024
     * before formatting.
     */
    public boolean showAsBytes = false;

    /**
     * Scans in list order and returns the first enabled metric, or null when none is enabled. It
     * reads items directly, with no null check such as getItemCount has.
     */
    public Metric getSelectedItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).enabled) {
                return items.get(i);
            }
        }
        return null;
    }

    public ByobAdapter(Context context, ArrayList<Metric> items, boolean showAsBytes) {
        this.items = items;
        this.showAsBytes = showAsBytes;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type follows the enabled flag, so flipping it and notifying the adapter makes
        // RecyclerView rebind the row with the other layout.
        return items.get(position).enabled ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ByobViewHolder viewHolder = (ByobViewHolder) holder;
        String data = String.valueOf(items.get(position).count);

        // With showAsBytes, a count of 500 becomes 512000 bytes before
        // AppUtils.formatDataSizeShort is applied; without it the text is just "500".
        viewHolder.titleView.setText(
                showAsBytes ? AppUtils.formatDataSizeShort(items.get(position).count * 1024) :
                        String.valueOf(items.get(position).count));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.byob_item, parent, false);
                viewHolder = new ByobViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.byob_selected_item, parent, false);
                viewHolder = new ByobViewHolder(view);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type "
                        + viewType + " + make sure your using types    correctly");
        }
        return viewHolder;
    }

    public class ByobViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;

        public ByobViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            LinearLayout bg = (LinearLayout) v.findViewById(R.id.bg);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener receives getAdapterPosition as it is, which is NO_POSITION (-1)
                // while the row is being removed or laid out again.
                listener.onItemClick(v, this.getAdapterPosition());
            }
        }
    }

    /**
     * Receives the tapped row's view and its adapter position.
     */
    public interface OnByobItemClickListener {
        public void onItemClick(View view, int position);
    }
}
