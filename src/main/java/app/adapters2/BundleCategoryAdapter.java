/*
 * Shows a list of bundle categories as cards, each with a title and an icon loaded through
 * Picasso. The list given to the constructor is kept by reference and read on every bind, so a
 * caller that changes it must notify the adapter itself. There is one view type, 0, and
 * onCreateViewHolder throws for any other value. Row taps go to itemClickListener with the
 * holder's adapter position, and nothing happens while that listener is null.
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
import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.BundleCategoryModel;

public class BundleCategoryAdapter extends RecyclerView.Adapter {

    public ArrayList<BundleCategoryModel> bundleCategories;
    public BundleCategoryAdapter.ItemClickListener itemClickListener;


    /**
     * The context is not kept; only the list reference is stored, and a null list gives zero rows.
     */
    public BundleCategoryAdapter(Context context, ArrayList<BundleCategoryModel> bundleCategories) {
        this.bundleCategories = bundleCategories;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return bundleCategories == null ? 0 : bundleCategories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BundleCategoryAdapter.BundleCategoryViewHolder castedHolder = (BundleCategoryAdapter.BundleCategoryViewHolder) holder;

        // A null title leaves whatever text a recycled holder showed for an earlier row.
        if(bundleCategories.get(position).getTitle() != null) {
            castedHolder.title.setText(bundleCategories.get(position).getTitle());
        }

        Picasso.get().load((bundleCategories.get(position).getIcon().isEmpty()) ? "http://" : bundleCategories.get(position).getIcon())
                .placeholder(R.drawable.network_covarge_icon)
                .error(R.drawable.network_covarge_icon)
                .into(castedHolder.icon, null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch(viewType) {
            case 0 : {
                View genreView = LayoutInflater.from(context).inflate(R.layout.general_bundle_category_item, parent, false);

                holder = new BundleCategoryAdapter.BundleCategoryViewHolder(genreView);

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

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class BundleCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView icon;


        public BundleCategoryViewHolder(View itemView) {
            super(itemView);

            this.title = itemView.findViewById(R.id.title);
            this.icon = itemView.findViewById(R.id.icon);
            CardView bg = (CardView) itemView.findViewById(R.id.bg);

            // The holder is its own click listener and reads itemClickListener at tap time, so a
            // listener set after rows are built still receives taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

    }


}
