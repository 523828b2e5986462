/*
 * Lists NipigeTafuPackageModel bundles and keeps the single choice on the activity, not in the
 * adapter. Binding shows a row's selected marker only when its position equals
 * activity.selectedIndex. A tap stores the tapped position there and redraws every row, which
 * moves the marker from the old choice to the new one.
 */
package app.adapters2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.NipigeTafuPackageModel;
import tz.co.vodacom.myvodacomappandroid.nipigetafu.NipigeTafuBundlesActivity;

/**
 * The bundles an advance loan buys; a tap marks the bundle as the screen's choice.
 */
public class NipigeTafuBundlesAdapter extends RecyclerView.Adapter<NipigeTafuBundlesAdapter.BundleViewHolder> {

    public final NipigeTafuBundlesActivity activity;
    public final ArrayList<NipigeTafuPackageModel> items;
    public OnBundleClickListener listener;

    public interface OnBundleClickListener {
    }

    public NipigeTafuBundlesAdapter(NipigeTafuBundlesActivity activity, ArrayList<NipigeTafuPackageModel> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public BundleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BundleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.j4u_bundle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BundleViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getName());
        // The visibility is set on every bind, so a recycled row never keeps the marker of the
        // position it showed before. GONE also frees the marker's space.
        holder.selectedView.setVisibility(position == activity.selectedIndex ? View.VISIBLE : View.GONE);
    }

    public class BundleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView;
        public final View selectedView;

        public BundleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            selectedView = itemView.findViewById(R.id.selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The choice only changes once the screen has set listener, and until then taps leave
            // selectedIndex as it is. The listener's interface has no methods, so nothing is
            // called on it.
            if (listener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the list is updating, and
                // storing it would match no row, so no marker would show.
                activity.selectedIndex = getAdapterPosition();
                // A full refresh is needed because two rows change. For example, with
                // selectedIndex 2 and a tap on row 4, row 2 loses the marker and row 4 gains it.
                notifyDataSetChanged();
            }
        }
    }
}
