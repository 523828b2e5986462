/*
 * Shows a list of roaming services, each row a title and an icon taken from a drawable resource id
 * on the PaymentModel. Every row uses view type 0, inflated from one layout and bound directly
 * from the items list by position. Taps pass the row view and its adapter position to the optional
 * RoamingServiceClickListener.
 */
package app.adapters2;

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

import tz.co.vodacom.myvodacomappandroid.models.PaymentModel;

public class RoamingServiceAdapter extends RecyclerView.Adapter {

    public ArrayList<PaymentModel> items;
    public RoamingServiceClickListener listener;

    public RoamingServiceAdapter(Context context, ArrayList<PaymentModel> items) {
        this.items = items;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        // Only type 0 is handled because getItemViewType always returns it; any other type throws.
        switch (viewType) {
            case 0:
                View itemView = (LayoutInflater.from(context)).inflate(R.layout.roaming_free_services_item, parent, false);
                holder = new RoamingServiceViewHolder(itemView);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types " +
                        "   correctly");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                RoamingServiceViewHolder offerViewHolder = (RoamingServiceViewHolder) holder;
                offerViewHolder.title.setText(items.get(position).getTitle());
                // Here getIcon() returns a resource id given straight to setImageResource, unlike
                // RoamingPartnerAdapter, which loads a string path through Picasso.
                offerViewHolder.icon.setImageResource(items.get(position).getIcon());
                break;
        }
    }

    public class RoamingServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView icon;

        public RoamingServiceViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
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

    public interface RoamingServiceClickListener {
        void onItemClick(View view, int position);
    }
}
