/*
 * Shows J4UBundleCategoryModel entries as cards with a title and a remotely loaded icon, and
 * passes row taps to J4uCategoryItemListener with the tapped adapter position. Every row uses
 * j4u_category_item, since getItemViewType always returns 0. Icons load through Picasso, which
 * shows network_covarge_icon both while loading and on failure.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.J4UBundleCategoryModel;

public class J4uCategoryAdapter extends RecyclerView.Adapter {

    public ArrayList<J4UBundleCategoryModel> items;

    public J4uCategoryItemListener itemListener;

    public J4uCategoryAdapter(Context context, ArrayList<J4UBundleCategoryModel> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getItemViewType(int position) {
        // Any int modulo 1 is 0, so only case 0 is ever created or bound.
        return position % 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.j4u_category_item, parent, false);
                return new J4uCategoryViewHolder(view);
            }

            default: {
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type % 1) {
            case 0: {
                J4uCategoryViewHolder h = (J4uCategoryViewHolder) holder;
                h.titleView.setText(items.get(position).getTitle());

                // getIcon() must not be null here, as isEmpty is called on it; an empty string is
                // swapped for a bare scheme so load is never called with an empty path, which
                // Picasso rejects with an IllegalArgumentException.
                RequestCreator tt = Picasso.get().load(items.get(h.getAdapterPosition()).getIcon().isEmpty() ? "http://" : items.get(h.getAdapterPosition()).getIcon());
                // The same drawable serves as placeholder and error image, so a missing icon looks
                // the same as one still loading.
                tt.placeholder(R.drawable.network_covarge_icon);
                tt.error(R.drawable.network_covarge_icon);
                tt.into(h.iconView, null);
                break;
            }
            default: {
                break;
            }
        }
    }


    public class J4uCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;

        public ImageView iconView;

        public J4uCategoryViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            CardView card = (CardView) itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            J4uCategoryItemListener listener = itemListener;
            if (listener != null) {
                // No NO_POSITION check, so the listener may receive -1 if the tap lands while
                // adapter updates are pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Assign an implementation to itemListener; while it is null, taps on cards are ignored.
     */
    public interface J4uCategoryItemListener {
        public void onItemClick(View v, int position) ;
    }
}
