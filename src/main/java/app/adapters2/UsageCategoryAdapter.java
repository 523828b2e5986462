/*
 * Shows usage-history categories as icon-and-title rows and opens the matching history screen when
 * one is tapped. Binding shows the item's first description when the saved language preference is
 * SW and its second description otherwise, and looks up the icon by name among this package's
 * mipmap resources. A click casts the listener to UsageHistoryCategoryListener and uses its this$0
 * activity to start one of three list activities. The category id passed to that activity comes
 * from the activity's usageItems list at the tapped position.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryActivity.UsageHistoryCategoryListener;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryCallsList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryDataList;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistorySMSList;

public class UsageCategoryAdapter extends RecyclerView.Adapter {

    public ArrayList<ServiceItem> categories;
    /**
     * Must be a UsageHistoryCategoryListener, because onClick casts it to that type to reach the
     * activity.
     */
    public UsageCategoryClickListener listener;
    public Context context;

    public UsageCategoryAdapter(Context context, ArrayList<ServiceItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        // Only type 0 is handled because getItemViewType always returns it; any other type throws.
        switch (viewType) {
            case 0:
                View itemView = (LayoutInflater.from(context)).inflate(R.layout.multiple_numbers_category_item, parent, false);
                holder = new UsageCategoryViewHolder(itemView);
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
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                UsageCategoryViewHolder viewHolder = (UsageCategoryViewHolder) holder;
                // Language defaults to "sw" when unset and is upper-cased before comparing, so
                // both "sw" and "SW" pick description.first; any other value picks
                // description.second.
                String title = AppUtils.getPreference(viewHolder.title.getContext(), "language", "sw").toUpperCase().equals("SW") ? categories.get(position).description.first : categories.get(position).description.second;
                viewHolder.title.setText(title);
                // The icon field holds a resource name, resolved at every bind; getIdentifier
                // returns 0 when no mipmap of that name exists in this package.
                viewHolder.icon.setImageResource(context.getResources().getIdentifier(categories.get(position).icon, "mipmap", context.getPackageName()));
                break;
        }
    }

    public class UsageCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView icon;

        public UsageCategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                // Throws ClassCastException if any other listener type was assigned.
                UsageHistoryCategoryListener categoryListener = (UsageHistoryCategoryListener) listener;
                // Position 1 opens SMS history, 2 calls history, anything else data history
                if (position == 1) {
                    Intent intent = new Intent(categoryListener.this$0, UsageHistorySMSList.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", categoryListener.this$0.usageItems.get(position).id);
                    intent.putExtras(bundle);
                    categoryListener.this$0.startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(categoryListener.this$0, UsageHistoryCallsList.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", categoryListener.this$0.usageItems.get(position).id);
                    intent.putExtras(bundle);
                    categoryListener.this$0.startActivity(intent);
                } else {
                    Intent intent = new Intent(categoryListener.this$0, UsageHistoryDataList.class);
                    Bundle bundle = new Bundle();
                    // All three branches build the same extras, a single "categoryId" string, and
                    // differ only in the activity they start.
                    bundle.putString("categoryId", categoryListener.this$0.usageItems.get(position).id);
                    intent.putExtras(bundle);
                    categoryListener.this$0.startActivity(intent);
                }
            }
        }
    }

    public interface UsageCategoryClickListener {
    }
}
