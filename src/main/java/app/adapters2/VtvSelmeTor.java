/*
 * RecyclerView adapter for BundleModel cards with single selection. Recommended and repurchase
 * bundles share view type 2, offers get type 3 and the rest type 0, checked in that order. Binding
 * fills the title, a "TSH"-prefixed grouped price, and a selected or unselected background with a
 * check icon. It also picks a coloured content background by position and adds a recommended label
 * or validity text. A tap, when a listener is set, moves the single selection in the activity's
 * bundle list, refreshes its adapter, records selectedIndex and reveals buy_me_process.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.VtvBundlesActivity;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class VtvSelmeTor extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<BundleModel> bundles;
    /**
     * Must be a VtvBundlesActivity.BundleClickHandler, because onClick casts it; while it is null,
     * taps are ignored.
     */
    public BundleClickListener clickListener;

    public interface BundleClickListener {
    }

    public VtvSelmeTor(Context context, ArrayList<BundleModel> bundles) {
        this.context = context;
        this.bundles = bundles;
    }

    @Override
    public int getItemCount() {
        return this.bundles == null ? 0 : this.bundles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, so a bundle that is both recommended and an offer gets type 2, the
        // repurchase layout, though onBindViewHolder still sets its validity text.
        if (this.bundles.get(position).isRecommended()) {
            return 2;
        }
        if (this.bundles.get(position).isRepurchase()) {
            return 2;
        }
        if (this.bundles.get(position).isOffer()) {
            return 3;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Context context = parent.getContext();
        String.valueOf(viewType);
        if (viewType == 0) {
            viewHolder = new BundleViewHolder(LayoutInflater.from(context).inflate(R.layout.vtv_bundle_item, parent, false));
        } else if (viewType == 2) {
            viewHolder = new BundleViewHolder(LayoutInflater.from(context).inflate(R.layout.repurchase_bundle_item, parent, false));
        } else if (viewType == 3) {
            viewHolder = new BundleViewHolder(LayoutInflater.from(context).inflate(R.layout.offer_bundle_item, parent, false));
        } else {
            // getItemViewType yields only 0, 2 or 3, so this runs only if the two methods
            // disagree.
            throw new RuntimeException(androidx.compose.runtime.StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BundleViewHolder bundleViewHolder = (BundleViewHolder) holder;
        String.valueOf(position);
        AppUtils.formatGrouped(this.bundles.get(position).getPrice());
        bundleViewHolder.titleView.setText(this.bundles.get(position).getTitle());
        bundleViewHolder.priceView.setText(androidx.compose.foundation.gestures.r.builderOf("TSH ").append(AppUtils.formatGrouped(this.bundles.get(position).getPrice())).toString());
        // The adapter position equals position during a normal bind; isSelected picks between the
        // two backgrounds.
        int backgroundRes = this.bundles.get(bundleViewHolder.getAdapterPosition()).isSelected() ?
                R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg;
        Object ignored = v2.ColorResolver.value;
        bundleViewHolder.backgroundLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, backgroundRes));
        // The check icon is removed from layout (GONE) for unselected bundles and raised above
        // overlapping siblings.
        bundleViewHolder.selectedIcon.setVisibility(this.bundles.get(bundleViewHolder.getAdapterPosition()).isSelected() ? View.VISIBLE : View.GONE);
        bundleViewHolder.selectedIcon.bringToFront();
        // Example: positions 0, 1 and 2 get the red, blue and green-blue backgrounds; position 3
        // and every later one get red again.
        if (position == 0) {
            bundleViewHolder.contentLayout.setBackgroundResource(R.drawable.showmax_linear_red);
        } else if (position == 1) {
            bundleViewHolder.contentLayout.setBackgroundResource(R.drawable.showmax_linear_blue);
        } else if (position == 2) {
            bundleViewHolder.contentLayout.setBackgroundResource(R.drawable.showmax_linear_greenblue);
        } else {
            bundleViewHolder.contentLayout.setBackgroundResource(R.drawable.showmax_linear_red);
        }
        // Only recommended bundles get the recommended string in buy_again; repurchase bundles
        // share the layout but receive no text here.
        if (this.bundles.get(bundleViewHolder.getAdapterPosition()).isRecommended()) {
            bundleViewHolder.buyAgainView.setText(this.context.getString(R.string.recommended));
            bundleViewHolder.buyAgainView.bringToFront();
        }
        // Validity text is written only for offers.
        if (this.bundles.get(bundleViewHolder.getAdapterPosition()).isOffer()) {
            bundleViewHolder.validityView.setText(this.bundles.get(bundleViewHolder.getAdapterPosition()).getValidity());
            bundleViewHolder.validityView.bringToFront();
        }
    }

    public class BundleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView buyAgainView;
        public TextView validityTitleView;
        public TextView validityView;
        public TextView priceView;
        public RelativeLayout backgroundLayout;
        public ImageView selectedIcon;
        public LinearLayout contentLayout;

        public BundleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            buyAgainView = (TextView) itemView.findViewById(R.id.buy_again);
            validityTitleView = (TextView) itemView.findViewById(R.id.validity);
            validityView = (TextView) itemView.findViewById(R.id.valid);
            priceView = (TextView) itemView.findViewById(R.id.price);
            LinearLayout topLayout = (LinearLayout) itemView.findViewById(R.id.top);
            backgroundLayout = (RelativeLayout) itemView.findViewById(R.id.bg);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
            CardView card = (CardView) itemView.findViewById(R.id.vtv_bundle);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content);
            // Raised once, when the holder is created, so the validity title draws above
            // overlapping siblings.
            validityTitleView.bringToFront();
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (VtvSelmeTor.this.clickListener != null) {
                int position = getAdapterPosition();
                // NO_POSITION means the row has no adapter position, for example while it is being
                // removed, so the tap is ignored.
                if (position == RecyclerView.NO_POSITION)
                    return;
                VtvBundlesActivity.BundleClickHandler bundleClickHandler = (VtvBundlesActivity.BundleClickHandler) VtvSelmeTor.this.clickListener;
                // Every bundle in the activity's list is cleared first, so exactly one is selected
                // after a tap.
                for (int i = 0; i < bundleClickHandler.activity.bundles.size(); i++) {
                    bundleClickHandler.activity.bundles.get(i).setSelected(false);
                }
                bundleClickHandler.activity.bundles.get(position).setSelected(true);
                // Rebinding every row clears the previous highlight and draws the new one from
                // isSelected.
                bundleClickHandler.activity.bundlesAdapter.notifyDataSetChanged();
                // Recorded as an index into the activity's bundle list, which the handler also
                // marks as selected.
                bundleClickHandler.activity.selectedIndex = position;
                bundleClickHandler.activity.findViewById(R.id.buy_me_process).setVisibility(View.VISIBLE);
                String.valueOf(bundleClickHandler.activity.selectedIndex);
            }
        }
    }
}
