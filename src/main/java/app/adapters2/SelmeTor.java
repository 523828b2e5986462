/*
 * Renders a selectable list of BundleModel entries, choosing one of three card layouts per bundle.
 * getItemViewType maps the bundle's flags to types 0, 2 and 3, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills title, "TSH "-prefixed price, selected background and
 * tick mark for every type, plus a recommended label and a validity text where the flags call for
 * them. Selection state lives on each BundleModel and is only read here through isSelected(), so
 * code that changes it must notify the adapter before the list redraws. Taps go to the optional
 * BundleClickListener with the row's adapter position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import v2.ColorResolver;

public class SelmeTor extends RecyclerView.Adapter {

    public ArrayList<BundleModel> bundles;
    public Context context;
    /**
     * Optional; when it is null, taps on rows do nothing.
     */
    public BundleClickListener listener;

    public SelmeTor(Context context, ArrayList<BundleModel> bundles) {
        this.context = context;
        this.bundles = bundles;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        // There is no type 1; these cases match the values getItemViewType can return, and any
        // other value throws.
        switch (viewType) {
            case 0:
                View itemView = (LayoutInflater.from(context)).inflate(R.layout.bundle_item, parent, false);
                holder = new BundleViewHolder(itemView);
                break;
            case 2:
                View repurchaseView = (LayoutInflater.from(context)).inflate(R.layout.repurchase_bundle_item, parent, false);
                holder = new BundleViewHolder(repurchaseView);
                break;
            case 3:
                View offerView = (LayoutInflater.from(context)).inflate(R.layout.offer_bundle_item, parent, false);
                holder = new BundleViewHolder(offerView);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types " +
                        "   correctly");

        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so a bundle that is both recommended and an offer gets type 2,
        // not 3; recommended and repurchase bundles share type 2 and its layout.
        if (bundles.get(position).isRecommended())
            return 2;
        else if (bundles.get(position).isRepurchase())
            return 2;
        else if (bundles.get(position).isOffer())
            return 3;
        else
            return 0;
    }

    @Override
    public int getItemCount() {
        return bundles == null ? 0 : bundles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                BundleViewHolder viewHolder = (BundleViewHolder) holder;
                viewHolder.title.setText(bundles.get(position).getTitle());
                // The price goes through AppUtils.formatGrouped and is then prefixed with "TSH ".
                viewHolder.price.setText(new StringBuilder().append("TSH ").append(AppUtils.formatGrouped(bundles.get(position).getPrice())).toString());
                // Background and tick mark both follow isSelected(), so a change of selection
                // shows only after the adapter is told to rebind.
                viewHolder.background.setBackground(ColorResolver.BackgroundHelper.getBackground(context, bundles.get(viewHolder.getAdapterPosition()).isSelected() ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
                viewHolder.selectedMark.setVisibility(bundles.get(viewHolder.getAdapterPosition()).isSelected() ? View.VISIBLE : View.GONE);
                if (bundles.get(viewHolder.getAdapterPosition()).isRecommended())
                    viewHolder.buyAgain.setText(context.getString(R.string.recommended));
                break;
            case 2:
                BundleViewHolder repurchaseViewHolder = (BundleViewHolder) holder;
                repurchaseViewHolder.title.setText(bundles.get(position).getTitle());
                repurchaseViewHolder.price.setText(new StringBuilder().append("TSH ").append(AppUtils.formatGrouped(bundles.get(position).getPrice())).toString());
                repurchaseViewHolder.background.setBackground(ColorResolver.BackgroundHelper.getBackground(context, bundles.get(repurchaseViewHolder.getAdapterPosition()).isSelected() ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
                repurchaseViewHolder.selectedMark.setVisibility(bundles.get(repurchaseViewHolder.getAdapterPosition()).isSelected() ? View.VISIBLE : View.GONE);
                // The recommended label overwrites the text in the buy_again view only for
                // recommended bundles; other rows keep whatever the view already holds.
                if (bundles.get(repurchaseViewHolder.getAdapterPosition()).isRecommended())
                    repurchaseViewHolder.buyAgain.setText(context.getString(R.string.recommended));
                // A type 2 row can still be an offer, since the recommended and repurchase flags
                // win in getItemViewType, so validity is set only when the offer flag is true.
                if (bundles.get(repurchaseViewHolder.getAdapterPosition()).isOffer())
                    repurchaseViewHolder.validity.setText(bundles.get(repurchaseViewHolder.getAdapterPosition()).getValidity());
                break;
            case 3:
                BundleViewHolder offerViewHolder = (BundleViewHolder) holder;
                offerViewHolder.title.setText(bundles.get(position).getTitle());
                offerViewHolder.price.setText(new StringBuilder().append("TSH ").append(AppUtils.formatGrouped(bundles.get(position).getPrice())).toString());
                offerViewHolder.background.setBackground(ColorResolver.BackgroundHelper.getBackground(context, bundles.get(offerViewHolder.getAdapterPosition()).isSelected() ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
                offerViewHolder.selectedMark.setVisibility(bundles.get(offerViewHolder.getAdapterPosition()).isSelected() ? View.VISIBLE : View.GONE);
                if (bundles.get(offerViewHolder.getAdapterPosition()).isRecommended())
                    offerViewHolder.buyAgain.setText(context.getString(R.string.recommended));
                // Rows of type 3 were classified as offers in getItemViewType, so this check
                // passes whenever the flag is unchanged since then.
                if (bundles.get(offerViewHolder.getAdapterPosition()).isOffer())
                    offerViewHolder.validity.setText(bundles.get(offerViewHolder.getAdapterPosition()).getValidity());
                break;
        }


    }

    public class BundleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * All three layouts share this holder, so each must provide the ids looked up below.
         */
        public TextView title, buyAgain, price, validity;
        public ImageView selectedMark;
        public RelativeLayout background;

        public BundleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            buyAgain = (TextView) itemView.findViewById(R.id.buy_again);
            TextView validityLabel = (TextView) itemView.findViewById(R.id.validity);
            // The validity field binds the view with id valid, not the view with id validity.
            validity = (TextView) itemView.findViewById(R.id.valid);
            price = (TextView) itemView.findViewById(R.id.price);
            LinearLayout top = (LinearLayout) itemView.findViewById(R.id.top);
            // No explicit cast here, but the assignment still casts to RelativeLayout at run time,
            // so bg must be a RelativeLayout in all three layouts or a ClassCastException follows.
            background = itemView.findViewById(R.id.bg);
            selectedMark = (ImageView) itemView.findViewById(R.id.selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is passed unchecked, so a listener can receive RecyclerView.NO_POSITION
            // for a row that is being removed.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface BundleClickListener {
        void onItemClick(View view, int position);
    }
}
