/*
 * Shows BundleValidityModel entries as selectable chips: selected ones get white text on
 * validity_active_bg, the rest dark grey text on validity_bg. Row taps go to ValidityItemListener
 * with the adapter position; this adapter never changes isSelected itself, so a chip only changes
 * look after its model is updated and the row rebound. All rows use validity_item, since
 * getItemViewType always returns 0.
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

import compat.ColorResolver;
import tz.co.vodacom.myvodacomappandroid.models.BundleValidityModel;

public class ValidityAdapter extends RecyclerView.Adapter {

    public ArrayList<BundleValidityModel> items;

    public Context context;

    public ValidityItemListener itemListener;

    public ValidityAdapter(Context context, ArrayList<BundleValidityModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getItemViewType(int position) {
        // 0 for every position, because any int modulo 1 is 0.
        return position % 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.validity_item, parent, false);
                return new ValidityViewHolder(view);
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
                final ValidityViewHolder h = (ValidityViewHolder) holder;
                h.titleView.setText(items.get(position).getTitle());


                // Text colour and background both follow isSelected and are set in both states, so
                // a recycled holder never carries another item's look.
                h.titleView.setTextColor(ColorResolver.getColor(context, items.get(h.getAdapterPosition()).isSelected() ? R.color.white : R.color.dark_grey));

                h.backgroundView.setBackground(ColorResolver.Drawables.getDrawable(context, items.get(h.getAdapterPosition()).isSelected() ? R.drawable.validity_active_bg : R.drawable.validity_bg));

                break;
            }
            default: {
                break;
            }
        }
    }


    public class ValidityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;

        public LinearLayout backgroundView;


        public ValidityViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            backgroundView = (LinearLayout) itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ValidityItemListener listener = itemListener;
            if (listener != null) {
                // The listener receives the position unchecked, which is NO_POSITION (-1) if the
                // tap lands while updates are pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * itemListener is read on each tap, so it may be assigned after the adapter is attached; while
     * it is null, taps are ignored.
     */
    public interface ValidityItemListener {
        public void onItemClick(View v, int position) ;
    }
}
