/*
 * Shows the LoyaltyBundle list as tiles: points cost, title, validity, and a background and check
 * icon that follow each bundle's selected flag. The adapter keeps the list object it was given, so
 * the owner changes that list and calls the notify methods. A tap goes through the holder's
 * onClick to bundleSelectedListener with the adapter position. The adapter never changes selected
 * itself, so the listener must set the flags and ask for a redraw.
 */
package app.main.common.lib.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.main.common.lib.models.LoyaltyBundle;
import v2.ColorResolver;

/** The grid of bundles that Tuzo points redeem; a tap tells bundleSelectedListener the position. */
public class LoyaltyBundleAdapter extends RecyclerView.Adapter<LoyaltyBundleAdapter.LoyaltyBundleViewHolder> {

    public final Context context;
    public final ArrayList<LoyaltyBundle> bundles;
    /**
     * May stay null, and taps are then ignored.
     */
    public OnBundleSelectedListener bundleSelectedListener;

    public LoyaltyBundleAdapter(Context context, ArrayList<LoyaltyBundle> bundles) {
        this.context = context;
        this.bundles = bundles;
    }

    @Override
    public int getItemCount() {
        return bundles == null ? 0 : bundles.size();
    }

    @NonNull
    @Override
    public LoyaltyBundleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than with the parent's.
        return new LoyaltyBundleViewHolder(LayoutInflater.from(context).inflate(R.layout.tuzo_point_bundle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LoyaltyBundleViewHolder holder, int position) {
        LoyaltyBundle bundle = bundles.get(position);
        // R.string.points is used as a format pattern, with its placeholder filled by the points
        // value as text.
        holder.titleView.setText(String.format(context.getString(R.string.points), String.valueOf(bundle.points)));
        holder.descView.setText(bundle.title);
        holder.validityView.setText(bundle.validity);
        // Background and icon are set on every bind in both cases, because a recycled holder
        // otherwise keeps the look of the bundle it showed before.
        holder.backgroundLayout.setBackground(ColorResolver.DrawableLoader.getDrawable(context,
                bundle.selected ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
        holder.selectedIcon.setVisibility(bundle.selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Not static, so onClick reads the adapter's current bundleSelectedListener at tap time.
     */
    public class LoyaltyBundleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titleView;
        public final TextView descView;
        public final TextView validityView;
        public final View backgroundLayout;
        public final ImageView selectedIcon;

        public LoyaltyBundleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            validityView = itemView.findViewById(R.id.validity);
            backgroundLayout = itemView.findViewById(R.id.bg);
            selectedIcon = itemView.findViewById(R.id.selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes while the row is being removed or the data awaits a new layout, so
            // such taps are dropped.
            int position = getAdapterPosition();
            if (bundleSelectedListener != null && position != RecyclerView.NO_POSITION) {
                bundleSelectedListener.onBundleSelected(position);
            }
        }
    }

    public interface OnBundleSelectedListener {
        void onBundleSelected(int position);
    }
}
