/*
 * Renders BundleModel bundles in one of three layouts: recommended or repurchase items use the
 * repurchase layout, other offers the offer layout, and the rest the plain layout, all bound
 * through one ShowMaxBundleViewHolder. Binding fills title, show title and price, colours the show
 * title and buy button by row position, and swaps the buy-again and validity captions for
 * recommended or offer items. The row and its buy button both report taps to the same listener,
 * the row through the holder and the button through a ShowMaxButtonClickListener installed on each
 * bind.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import compat.ColorResolver;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;
import app.ui2.AppUtils;

public class ShowMaxSelmeTor extends RecyclerView.Adapter {
    public ArrayList<BundleModel> items;
    public Context context;
    public ShowMaxBundleItemListener itemListener;

    public ShowMaxSelmeTor(Context context, ArrayList<BundleModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, so a recommended item that is also an offer gets type 2, not 3;
        // only 0, 2 and 3 are produced, matching the branches of onCreateViewHolder.
        return items.get(position).isRecommended() ? 2 : items.get(position).isRepurchase() ? 2 : items.get(position).isOffer() ? 3 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Context context = parent.getContext();
        String TAG = String.valueOf(viewType);
        // Every layout is bound by the same holder class, so each must contain all ids the holder
        // looks up; buy_again, valid and validity are already used in the holder's constructor.
        if (viewType != 0) {
            if (viewType != 2) {
                if (viewType == 3) {
                    View view = LayoutInflater.from(context).inflate(R.layout.offer_bundle_item_showmax, parent, false);
                    viewHolder = new ShowMaxBundleViewHolder(view);
                } else {
                    throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
                }
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.repurchase_showmax_bundle_item, parent, false);
                viewHolder = new ShowMaxBundleViewHolder(view);
            }
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.showmax_bundle_item, parent, false);
            viewHolder = new ShowMaxBundleViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShowMaxBundleViewHolder h = (ShowMaxBundleViewHolder) holder;
        String.valueOf(position);
        AppUtils.formatGrouped(items.get(position).getPrice());
        h.showTitleView.setText(items.get(position).getShowtitle());
        h.titleView.setText(items.get(position).getTitle());
        h.priceView.setText("TSH " + AppUtils.formatGrouped(items.get(position).getPrice()));
        h.backgroundView.setBackground(ColorResolver.Drawables.getDrawable(context, (items.get(h.getAdapterPosition()).isSelected() ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg)));

        h.selectedIcon.setVisibility((items.get(h.getAdapterPosition()).isSelected() ? View.VISIBLE : View.GONE));
        // Colours follow the adapter position, not the item: rows 0, 1 and 2 get red, blue with
        // purple, and greenblue with blue, and every row from 3 on gets green, so reordering items
        // changes which bundle gets which colour.
        if (position == 0) {
            h.showTitleView.setBackgroundResource(R.drawable.showmax_linear_red);
            h.buyButton.setBackgroundResource(R.drawable.showmax_round_btn_red);

        } else if (position == 1) {
            h.showTitleView.setBackgroundResource(R.drawable.showmax_linear_blue);
            h.buyButton.setBackgroundResource(R.drawable.showmax_round_btn_purple);

        } else if (position == 2) {
            h.showTitleView.setBackgroundResource(R.drawable.showmax_linear_greenblue);
            h.buyButton.setBackgroundResource(R.drawable.showmax_round_btn_blue);

        } else {
            h.showTitleView.setBackgroundResource(R.drawable.showmax_linear_green);
            h.buyButton.setBackgroundResource(R.drawable.showmax_round_btn_green);

        }
        if (items.get(h.getAdapterPosition()).isRecommended()) {
            h.buyAgainView.setText(context.getString(R.string.recommended));
            h.buyAgainView.bringToFront();
        } else {
            // Restores the caption captured from the layout, because a recycled holder may still
            // show the recommended caption from an earlier item; the validity caption below is
            // reset the same way for non-offers.
            h.buyAgainView.setText(h.buyAgainText);
        }
        if (items.get(h.getAdapterPosition()).isOffer()) {
            h.validView.setText(items.get(h.getAdapterPosition()).getValidity());
            h.validView.bringToFront();
        } else {
            h.validView.setText(h.validText);
        }


        // A new listener replaces the one from the holder's previous item on every bind; it reads
        // the holder's position at click time, not at bind time.
        h.buyButton.setOnClickListener(new ShowMaxButtonClickListener(this, h));
    }

    public class ShowMaxBundleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout backgroundView;

        public TextView titleView, priceView, buyAgainView, validityView, validView;

        /**
         * Captions as inflated, captured before any bind changes them so non-recommended and
         * non-offer rows can be reset.
         */
        private CharSequence buyAgainText, validText;

        public ImageView selectedIcon;

        public TextView showTitleView;

        public Button buyButton;

        public ShowMaxBundleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            buyAgainView = itemView.findViewById(R.id.buy_again);
            validityView = itemView.findViewById(R.id.validity);
            validView = itemView.findViewById(R.id.valid);
            buyAgainText = buyAgainView.getText();
            validText = validView.getText();
            priceView = itemView.findViewById(R.id.price);
            LinearLayout top = itemView.findViewById(R.id.top);
            backgroundView = itemView.findViewById(R.id.bg);
            selectedIcon = itemView.findViewById(R.id.selected);
            showTitleView = itemView.findViewById(R.id.showTitle);
            buyButton = itemView.findViewById(R.id.buy);
            // validity is raised above its siblings once per holder; buy_again and valid are
            // raised only when bound to recommended or offer items.
            validityView.bringToFront();
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ShowMaxBundleItemListener listener = itemListener;
            if (listener != null) {
                int position = getAdapterPosition();
                // No NO_POSITION check here, so the listener may get -1 if a tap lands while
                // updates are pending.
                listener.onItemClick(v, position);
            }
        }
    }

    /**
     * Told of both row and buy-button clicks.
     */
    public interface ShowMaxBundleItemListener {
        /**
         * The view argument is the only way to tell a row tap from a buy-button tap, since both
         * pass the same adapter position.
         */
        void onItemClick(View view, int position);
    }
}
