/*
 * Shows a single-layout list of roaming partners, each row a title plus an icon that Picasso loads
 * from the model's icon string. getItemViewType, onCreateViewHolder and onBindViewHolder only
 * produce and handle view type 0. Taps are forwarded with the row view and its adapter position to
 * the optional RoamingPartnerClickListener set on the public listener field.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.RoamingPartnerModel;

public class RoamingPartnerAdapter extends RecyclerView.Adapter {

    public ArrayList<RoamingPartnerModel> items;
    public RoamingPartnerClickListener listener;

    public RoamingPartnerAdapter(Context context, ArrayList<RoamingPartnerModel> items) {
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
                View itemView = (LayoutInflater.from(context)).inflate(R.layout.roaming_partner_item, parent, false);
                holder = new RoamingPartnerViewHolder(itemView);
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
                RoamingPartnerViewHolder partnerViewHolder = (RoamingPartnerViewHolder) holder;
                partnerViewHolder.title.setText(items.get(position).getTitle());
                RequestCreator requestCreator = Picasso.get().load(items.get(partnerViewHolder.getAdapterPosition()).getIcon().isEmpty() ? "http://" : items.get(partnerViewHolder.getAdapterPosition()).getIcon());
                // The same mipmap serves as placeholder and error image, so a row shows it while
                // loading and whenever the load fails.
                requestCreator.placeholder(R.mipmap.network_coverege);
                requestCreator.error(R.mipmap.network_coverege);
                // With a null callback there is no success or failure hook; the placeholder and
                // error images cover both outcomes.
                requestCreator.into(partnerViewHolder.icon, null);
                break;
        }
    }

    public class RoamingPartnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView icon;

        public RoamingPartnerViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            CardView bg = (CardView) itemView.findViewById(R.id.bg);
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

    /**
     * Implemented by the screen that owns this adapter and assigned to the listener field after
     * construction.
     */
    public interface RoamingPartnerClickListener {
        void onItemClick(View view, int position);
    }
}
