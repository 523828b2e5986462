/*
 * Lists bundles that are bought with points. Each row shows the price as a points amount and the
 * bundle's description. Rows whose model is selected get the selected background and a visible
 * check icon. Taps pass their adapter position to an optional OnBundleItemClickListener. This
 * adapter changes no selection itself, so a row's look changes only after its model is updated and
 * the adapter is notified.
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

import tz.co.vodacom.myvodacomappandroid.models.J4UBundleModel;

import v2.ColorResolver;

public class TuzoPointSelmeTor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for string and drawable resources while binding.
     */
    public Context context;
    public ArrayList<J4UBundleModel> bundles;
    public OnBundleItemClickListener listener;

    public TuzoPointSelmeTor(Context context, ArrayList<J4UBundleModel> bundles) {
        this.context = context;
        this.bundles = bundles;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return bundles == null ? 0 : bundles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TuzoPointViewHolder viewHolder = (TuzoPointViewHolder) holder;

        // The price string is parsed as an int and turned back into text, so "0500" shows as "500"
        // in the R.string.points format. An empty or non-numeric price throws
        // NumberFormatException during the bind.
        viewHolder.titleView.setText(String.format(context.getResources().getString(R.string.points), String.valueOf(Integer.parseInt(bundles.get(position).getPrice()))));
        viewHolder.descView.setText(bundles.get(position).getDescription());
        // The background and icon are set on every bind, so a recycled row never keeps another
        // row's selected look.
        viewHolder.backgroundLayout.setBackground(ColorResolver.DrawableLoader.getDrawable(context, bundles.get(
                viewHolder.getAdapterPosition()).isSelected() ?
                R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
        viewHolder.selectedIcon.setVisibility(bundles.get(
                viewHolder.getAdapterPosition()).isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.tuzo_point_bundle_item, parent, false);
                viewHolder = new TuzoPointViewHolder(view);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type "
                        + viewType + " + make sure your using types    correctly");
        }
        return viewHolder;
    }

    public class TuzoPointViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView descView;
        public RelativeLayout backgroundLayout;
        public ImageView selectedIcon;

        public TuzoPointViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            descView = (TextView) v.findViewById(R.id.desc);
            TextView validityView = (TextView) v.findViewById(R.id.validity);
            backgroundLayout = (RelativeLayout) v.findViewById(R.id.bg);
            selectedIcon = (ImageView) v.findViewById(R.id.selected);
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
    public interface OnBundleItemClickListener {
        public void onItemClick(View view, int position);
    }
}
