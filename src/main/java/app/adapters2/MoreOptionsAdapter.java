package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.MoreOptionModel;

/**
 * The tiles of an options grid: each shows its model's label and icon. A tap reports the adapter
 * position to the click listener the screen set (under any of its three names); the screen maps
 * it to its action through the model's code.
 */
public class MoreOptionsAdapter extends RecyclerView.Adapter<MoreOptionsAdapter.OptionViewHolder> {

    public Context context;

    public ArrayList<MoreOptionModel> items;

    public OnMoreOptionClickListener listener;

    public OnMoreOptionClickListener onMoreOptionClickListener;

    public OnMoreOptionClickListener clickListener;

    public MoreOptionsAdapter(Context context, ArrayList<MoreOptionModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        MoreOptionModel model = items.get(position);
        holder.titleView.setText(model.getTitle());
        holder.iconView.setImageResource(model.getIcon());
        // A just-deployed feature's tile is drawn in its activated state.
        holder.itemView.setActivated(model.isNew_feature());
    }

    public interface OnMoreOptionClickListener {
        void onItemClick(View view, int position);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;

        public ImageView iconView;

        public OptionViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            iconView = view.findViewById(R.id.icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            OnMoreOptionClickListener target = listener != null ? listener : onMoreOptionClickListener != null ? onMoreOptionClickListener : clickListener;
            if (target != null)
                target.onItemClick(view, getAdapterPosition());
        }
    }
}
