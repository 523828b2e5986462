/*
 * Binds each ServiceItem to a spoc_base_item row, copying its msisdn, name, claimTo, status and
 * value unchanged into five text views. The holder looks the views up once per inflated row. Each
 * bind overwrites all five texts, so a recycled row shows only the current item. A null list shows
 * no rows.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.ServiceItem;

/**
 * The subscribers of a v-account, one row each.
 */
public class SpocBaseAdapter extends RecyclerView.Adapter<SpocBaseAdapter.BaseViewHolder> {
    public ArrayList<ServiceItem> items;

    public SpocBaseAdapter(Context context, ArrayList<ServiceItem> items) {
        this.items = items;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view pairs with the ServiceItem field of the same name in onBindViewHolder; a
         * layout without one of these ids leaves that field null.
         */
        public TextView msisdnView, nameView, claimToView, statusView, valueView;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            msisdnView = itemView.findViewById(R.id.msisdn);
            nameView = itemView.findViewById(R.id.name);
            claimToView = itemView.findViewById(R.id.claim_to);
            statusView = itemView.findViewById(R.id.status);
            valueView = itemView.findViewById(R.id.value);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spoc_base_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ServiceItem item = items.get(position);
        holder.msisdnView.setText(item.msisdn);
        holder.nameView.setText(item.name);
        holder.claimToView.setText(item.claimTo);
        holder.statusView.setText(item.status);
        holder.valueView.setText(item.value);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can be attached before data arrives.
        return items == null ? 0 : items.size();
    }
}
