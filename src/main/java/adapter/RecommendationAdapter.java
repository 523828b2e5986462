/*
 * Shows one row per label in the user_contact_item layout, with the label's key beside its text.
 * The list is held by reference and read on each bind.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.Label;

/**
 * A roaming partner's tariffs, one row each: the service in the chosen language (the label's key)
 * and its price (the label's text).
 */
public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.TariffViewHolder> {

    public ArrayList<Label> tariffs;

    public RecommendationAdapter(Context context, ArrayList<Label> tariffs) {
        this.tariffs = tariffs;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return tariffs == null ? 0 : tariffs.size();
    }

    @NonNull
    @Override
    public TariffViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TariffViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TariffViewHolder holder, int position) {
        // Row position maps directly to the list index, so the list must not change without the
        // adapter being told.
        holder.service.setText(tariffs.get(position).key);
        holder.price.setText(tariffs.get(position).text);
    }

    public static class TariffViewHolder extends RecyclerView.ViewHolder {
        public TextView service;
        public TextView price;

        public TariffViewHolder(View view) {
            super(view);
            // The layout's name and phone views are reused for the service and the price.
            service = view.findViewById(R.id.name);
            price = view.findViewById(R.id.phone);
        }
    }
}
