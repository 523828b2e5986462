/*
 * Shows ServiceItem categories as tiles whose title follows the saved language and whose icon is
 * looked up by name. The language preference is read again on every bind, so a change shows on the
 * next rebind. A tap passes the view and adapter position to the screen's OnCategoryClickListener,
 * which decides what opens.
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

import app.model4.ServiceItem;
import app.ui2.AppUtils;

/**
 * The categories of linked numbers, each a tile with its title in the chosen language.
 */
public class MultipleNumbersCategoryAdapter extends RecyclerView.Adapter<MultipleNumbersCategoryAdapter.CategoryViewHolder> {

    public Context context;
    public ArrayList<ServiceItem> categories;
    public OnCategoryClickListener clickListener;

    public interface OnCategoryClickListener {
        void onItemClick(View view, int position);
    }

    public MultipleNumbersCategoryAdapter(Context context, ArrayList<ServiceItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no tiles are drawn.
        return categories == null ? 0 : categories.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multiple_numbers_category_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        ServiceItem item = categories.get(position);
        // The preference defaults to "sw". A value that upper-cases to "SW" picks
        // description.first, and any other value picks description.second.
        boolean swahili = AppUtils.getPreference(context, "language", "sw").toUpperCase().equals("SW");
        holder.title.setText(swahili ? item.description.first : item.description.second);
        // item.icon is a mipmap resource name resolved at run time through getIdentifier. An
        // unknown name gives 0, and setImageResource(0) leaves the icon empty rather than failing.
        holder.icon.setImageResource(context.getResources().getIdentifier(item.icon, "mipmap", context.getPackageName()));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView icon;

        public CategoryViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            icon = view.findViewById(R.id.icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps made before the screen sets clickListener do nothing.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
