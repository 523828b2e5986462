/*
 * Lists J4UBundleModel bundles with description and price, highlighting those whose isSelected
 * flag is true, and hands row taps to J4uBundleItemListener. Nothing here writes isSelected, so
 * the highlight only changes when the models are changed elsewhere and the rows are rebound. All
 * rows use j4u_bundle_item because getItemViewType always returns 0.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import compat.ColorResolver;
import tz.co.vodacom.myvodacomappandroid.models.J4UBundleModel;
import app.ui2.AppUtils;

public class J4uSelmeTor extends RecyclerView.Adapter {

    public ArrayList<J4UBundleModel> items;

    public Context context;

    /**
     * Read on every tap rather than captured by the holder, so it can be set or replaced after the
     * adapter is attached.
     */
    public J4uBundleItemListener itemListener;

    public J4uSelmeTor(Context context, ArrayList<J4UBundleModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getItemViewType(int position) {
        // position % 1 is 0 for every position, so the throwing default case in onCreateViewHolder
        // cannot be reached from here.
        return position % 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.j4u_bundle_item, parent, false);
                return new J4uBundleViewHolder(view);
            }

            default: {
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type % 1) {
            case 0: {
                final J4uBundleViewHolder h = (J4uBundleViewHolder) holder;
                h.titleView.setText(items.get(position).getDescription());
                // The price text is "Tsh " followed by whatever AppUtils.formatAmountFromCents
                // returns for getPrice(); the number formatting itself lives in AppUtils.
                h.priceView.setText(new StringBuilder().append("Tsh ").append(AppUtils.formatAmountFromCents(items.get(h.getAdapterPosition()).getPrice())).toString());
                // Background and check icon are set in both states on each bind, since a recycled
                // holder otherwise keeps the previous row's highlight.
                h.backgroundView.setBackground(ColorResolver.Drawables.getDrawable(context, items.get(h.getAdapterPosition()).isSelected() ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
                h.selectedIcon.setVisibility(items.get(h.getAdapterPosition()).isSelected() ? View.VISIBLE : View.GONE);
                break;
            }
            default: {
                break;
            }
        }
    }


    public class J4uBundleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView, priceView;

        public RelativeLayout backgroundView;

        public ImageView selectedIcon;

        public J4uBundleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.price);
            backgroundView = (RelativeLayout) itemView.findViewById(R.id.bg);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            J4uBundleItemListener listener = itemListener;
            if (listener != null) {
                // Passes the raw adapter position, which is NO_POSITION (-1) if the tap lands
                // while updates are pending; the listener has to check it before indexing items.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * While itemListener is null, row taps are ignored.
     */
    public interface J4uBundleItemListener {
        public void onItemClick(View v, int position) ;
    }
}
