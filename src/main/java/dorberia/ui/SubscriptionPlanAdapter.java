/*
 * Shows plan entries, held as DeviceInfo objects, as rows with a price and a speed, highlighting
 * the entry whose selected flag is set. Unlike the device adapters, it does no work itself on a
 * tap. It passes the row view and position to the OnPlanClickListener, if one is set, and leaves
 * the meaning of a selection to that listener.
 */
package dorberia.ui;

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

import dorberia.DeviceInfo;

import compat.ColorResolver;

public class SubscriptionPlanAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<DeviceInfo> items = null;
    /**
     * Optional; when null, taps on rows are ignored.
     */
    public OnPlanClickListener listener;

    public interface OnPlanClickListener {
        /**
         * Receives the tapped row view and the holder's adapter position as RecyclerView reports
         * it, which can be RecyclerView.NO_POSITION.
         */
        void onItemClick(View itemView, int position);
    }

    public SubscriptionPlanAdapter(Context c, ArrayList<DeviceInfo> i) {
        context = c;
        items = i;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        Object view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.subscription_plan_layout, parent, false);
                return new PlanViewHolder((View) view);
        }
        throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
    }

    @Override//绑定ui
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlanViewHolder planViewHolder = (PlanViewHolder) holder;

        String amount = items.get(position).fee;
        String speed = items.get(position).speed;

        // fee and speed are shown exactly as stored; for example, fee "10000" and speed "20"
        // display as "Tsh 10000" and "Up to 20 Mbps".
        planViewHolder.amount.setText("Tsh " + amount);
        planViewHolder.speed.setText("Up to " + speed + " Mbps");
        // A selected plan gets the selected background and a visible check icon; others get the
        // plain background with the icon GONE, resetting recycled holders on each bind.
        planViewHolder.background.setBackground(ColorResolver.BackgroundHelper.getDrawable(context, items.get(planViewHolder.getAdapterPosition()).selected ? R.drawable.selected_bundle_bg : R.drawable.unselected_bundle_bg));
        planViewHolder.selectedIcon.setVisibility(items.get(planViewHolder.getAdapterPosition()).selected ? View.VISIBLE : View.GONE);
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView amount;
        public TextView speed;
        public RelativeLayout background;
        public ImageView selectedIcon;

        public PlanViewHolder(View itemView) {
            super(itemView);

            amount = itemView.findViewById(R.id.amount);
            speed = itemView.findViewById(R.id.speed);
            selectedIcon = itemView.findViewById(R.id.selected);
            background = itemView.findViewById(R.id.bg);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
