/*
 * RecyclerView adapter listing CPMServicesModel entries. Entries with a non-null icon use view
 * type 2 and more_item_layout; all others use type 0 and cpm_service_item_layout. Both types share
 * ServiceViewHolder, which fills the title and, for type 2, loads the icon with Picasso. Item
 * clicks are passed to itemClickListener with the holder's adapter position.
 */
package cpm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.StringConcat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.cpm.model.CPMServicesModel;

public class CpmServicesAdapter extends RecyclerView.Adapter {
    public OnItemClickListener itemClickListener;

    /**
     * May be null, in which case getItemCount reports 0 and no row is created or bound.
     */
    public ArrayList<CPMServicesModel> services;

    public CpmServicesAdapter(Context context, ArrayList<CPMServicesModel> services) {
        this.services = services;
    }

    @Override
    public int getItemCount() {
        ArrayList<CPMServicesModel> arrayList = this.services;
        return (arrayList == null) ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty but non-null icon still selects type 2; the empty case is handled when binding.
        return (this.services.get(position).getIcon() != null) ? 2 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        serviceViewHolder.titleView.setText(this.services.get(position).getTitle());
        // Type 0 rows show only the title, and their icon view is not touched.
        if (serviceViewHolder.getItemViewType() != 2)
            return;
        // an empty icon URL falls back to a bare scheme
        String iconUrl = this.services.get(serviceViewHolder.getAdapterPosition()).getIcon().isEmpty()
                ? "http://"
                : this.services.get(serviceViewHolder.getAdapterPosition()).getIcon();
        RequestCreator request = Picasso.get().load(iconUrl);
        // Placeholder and error use the same drawable, so a row shows that image both while
        // loading and if the load fails.
        request.placeholder(R.drawable.network_covarge_icon);
        request.error(R.drawable.network_covarge_icon);
        request.into(serviceViewHolder.iconView, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Only 0 and 2 are accepted, and these are the only values getItemViewType returns.
        if (viewType == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            return new ServiceViewHolder(layoutInflater.inflate(R.layout.cpm_service_item_layout, parent, false));
        } else if (viewType == 2) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            return new ServiceViewHolder(layoutInflater.inflate(R.layout.more_item_layout, parent, false));
        } else {
            throw new RuntimeException(StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;

        public ImageView iconView;

        /**
         * Both layouts are read through the same ids, title and icon.
         */
        public ServiceViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.title);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            OnItemClickListener onItemClickListener = CpmServicesAdapter.this.itemClickListener;
            // Without a listener, clicks are ignored. getAdapterPosition can return NO_POSITION
            // (-1) when the item has been removed but its view is still on screen.
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
