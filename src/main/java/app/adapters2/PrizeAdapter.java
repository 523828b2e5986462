/*
 * Shows prize items as a title with an icon fetched by Picasso from each item's iconUrl. The list
 * reference from the constructor is bound as-is, and a null list shows no rows. Only view type 0
 * exists; any other value makes onCreateViewHolder throw. Rows accept taps but do nothing with
 * them.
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

import com.squareup.picasso.Picasso;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.brivaria.PrizeItem;

public class PrizeAdapter extends RecyclerView.Adapter {

    public ArrayList<PrizeItem> items;


    /**
     * The context is not kept; only the list reference is stored.
     */
    public PrizeAdapter(Context context, ArrayList<PrizeItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BrivaRiaPrizeViewHolder castedHolder = (BrivaRiaPrizeViewHolder) holder;

        // The item is read by the holder's adapter position, which matches the position argument
        // during a normal bind.
        PrizeItem item = items.get(castedHolder.getAdapterPosition());

        castedHolder.title.setText(item.title);

        // No placeholder or error drawable is set. The null second argument means no callback runs
        // on success or failure.
        Picasso
            .get()
            .load(item.iconUrl)
            .into(castedHolder.icon, null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch(viewType) {
            case 0 : {
                View genreView = LayoutInflater.from(context).inflate(R.layout.shake_and_win_prize_item_new, parent, false);

                holder = new BrivaRiaPrizeViewHolder(genreView);

                break;
            }
            default: {
                throw new RuntimeException("There is no type that matches the type "
                        + viewType
                        + " + make sure your using types "
                        + "   correctly");
            }
        }

        return holder;
    }

    public class BrivaRiaPrizeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView icon;

        public BrivaRiaPrizeViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            TextView description = (TextView) itemView.findViewById(R.id.description);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        /**
         * The handler is empty, so a tap on a prize row changes nothing.
         */
        @Override
        public void onClick(View view) {

        }
    }

}
