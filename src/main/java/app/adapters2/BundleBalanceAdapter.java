/*
 * Shows a list of Campaign bundles where each row is either collapsed or expanded, and expanded
 * rows use one of two layouts depending on whether the campaign has images. getItemViewType picks
 * the layout from the campaign's active flag and image list, and onCreateViewHolder inflates that
 * layout. onBindViewHolder builds a comma-joined balance string from the campaign's actions and
 * fills the fields that layout has. A tap marks only the tapped item active in the owning
 * activity's items list and redraws the whole list, so the tapped row switches to an expanded
 * layout on the next bind.
 */
package app.adapters2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.Campaign;
import app.model3.NameValuePair;
import app.ui2.AppUtils;
import tz.co.vodacom.myvodacomappandroid.MyBundleBalanceActivity.BundleBalanceActivityListener;

public class BundleBalanceAdapter extends RecyclerView.Adapter {

    /**
     * Rows are read straight from this list by position, so any change to it needs a matching
     * notify call or RecyclerView positions point at the wrong campaign.
     */
    public ArrayList<Campaign> bundles;
    public Context context;
    /**
     * Only checked for null here; onClick casts it to BundleBalanceActivityListener, so any other
     * implementation set here throws ClassCastException on tap.
     */
    public BundleBalanceListener listener;

    public BundleBalanceAdapter(Context context, ArrayList<Campaign> bundles) {
        this.context = context;
        this.bundles = bundles;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        // Types come from getItemViewType: 0 collapsed, 1 expanded without images, 2 expanded with
        // images. Any other value throws, so a new type needs a case here and in onBindViewHolder.
        switch (viewType) {
            case 0:
                View itemView = (LayoutInflater.from(context)).inflate(R.layout.bundle_balance_item, parent, false);
                holder = new BundleBalanceViewHolder(itemView);
                break;
            case 1:
                View detailsViewOne = (LayoutInflater.from(context)).inflate(R.layout.bundle_balance_details_item_one, parent, false);
                holder = new BundleBalanceViewHolder(detailsViewOne);
                break;
            case 2:
                View detailsViewTwo = (LayoutInflater.from(context)).inflate(R.layout.bundle_balance_details_item_two, parent, false);
                holder = new BundleBalanceViewHolder(detailsViewTwo);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types " +
                        "   correctly");
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, an active campaign with three images gives 2, an active one with none gives
        // 1, and an inactive one gives 0. images must be non-null whenever active is true.
        if (bundles.get(position).active) {
            if (bundles.get(position).images.size() > 0)
                return 2;
            else
                return 1;
        } else
            return 0;

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return bundles == null ? 0 : bundles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BundleBalanceViewHolder viewHolder = (BundleBalanceViewHolder) holder;
        viewHolder.name.setText(bundles.get(position).title);
        String balance = "";
        for (int j = 0; j < bundles.get(viewHolder.getAdapterPosition()).actions.size(); j++) {
            NameValuePair action = bundles.get(viewHolder.getAdapterPosition()).actions.get(j);
            // Names are matched by substring in this order, so a name containing both "data" and
            // "voice" counts as data, and a name with none of the three is skipped. Data and voice
            // values are parsed as longs, so a non-numeric value throws NumberFormatException.
            // Voice seconds are divided by 60 in integer arithmetic before formatting, so 150
            // seconds shows as 2 minutes, not 2.5.
            if (action.name.contains("data"))
                balance = new StringBuilder().append(balance).append(AppUtils.formatByteSize(Long.parseLong(action.value))).append(",").toString();
            else if (action.name.contains("voice"))
                balance = new StringBuilder().append(balance).append(String.format(context.getResources().getString(R.string.balance_minutes), String.format("%.0f", (double) (Long.parseLong(action.value) / 60L)))).append(",").toString();
            else if (action.name.contains("sms"))
                balance = new StringBuilder().append(balance).append(action.value).append("SMS").append(",").toString();
        }
        // Each entry was appended with a trailing comma, so the last one is dropped; after a data
        // action and an sms action of 5 the text ends "5SMS," and becomes "5SMS". With no matching
        // actions the string stays empty and nothing is cut.
        if (balance.length() > 0)
            balance = balance.substring(0, balance.length() - 1);
        // Every layout gets name and validity. The detail fields below are touched only for types
        // 1 and 2, so the collapsed layout needs only those two views.
        viewHolder.validity.setText(String.format(context.getString(R.string.my_balance_valid), balance, AppUtils.formatDateTimeDisplay(bundles.get(position).subtitle)));
        // Type 2 fills the same fields as type 1, plus usage.
        switch (holder.getItemViewType()) {
            case 1:
                BundleBalanceViewHolder detaitsViewHolderOne = (BundleBalanceViewHolder) holder;
                detaitsViewHolderOne.expire.setText(AppUtils.formatDateTimeDisplay(bundles.get(detaitsViewHolderOne.getAdapterPosition()).subtitle));
                detaitsViewHolderOne.description.setText(AppUtils.buildBundleSummary(context, bundles.get(detaitsViewHolderOne.getAdapterPosition()).id));
                detaitsViewHolderOne.balance.setText(balance);
                break;
            case 2:
                BundleBalanceViewHolder detaitsViewHolderTwo = (BundleBalanceViewHolder) holder;
                detaitsViewHolderTwo.expire.setText(AppUtils.formatDateTimeDisplay(bundles.get(detaitsViewHolderTwo.getAdapterPosition()).subtitle));
                detaitsViewHolderTwo.description.setText(AppUtils.buildBundleSummary(context, bundles.get(detaitsViewHolderTwo.getAdapterPosition()).id));
                // The image entries are joined one per line and shown as plain text.
                String html = TextUtils.join("\n", bundles.get(detaitsViewHolderTwo.getAdapterPosition()).images);
                detaitsViewHolderTwo.usage.setText(html);
                detaitsViewHolderTwo.balance.setText(balance);
                break;
        }
    }

    public class BundleBalanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * findViewById returns null for ids missing from the inflated layout. One holder class
         * serves all three layouts, which works because binding only touches the fields each
         * layout has.
         */
        public TextView name, validity, description, expire, balance, usage;

        public BundleBalanceViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            validity = (TextView) itemView.findViewById(R.id.validity);
            description = (TextView) itemView.findViewById(R.id.description);
            expire = (TextView) itemView.findViewById(R.id.expire);
            balance = (TextView) itemView.findViewById(R.id.balance);
            usage = (TextView) itemView.findViewById(R.id.usage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                // Ignores taps on a row that has been removed or is not yet laid out.
                if (position == RecyclerView.NO_POSITION)
                    return;
                BundleBalanceActivityListener activityListener = (BundleBalanceActivityListener) listener;
                // Only the tapped bundle stays expanded
                for (int j = 0; j < activityListener.this$0.items.size(); j++) {
                    activityListener.this$0.items.get(j).active = false;
                }
                activityListener.this$0.items.get(position).active = true;
                // A full refresh is needed because two rows change type: the previously active one
                // collapses and the tapped one expands. The loop above uses this adapter's
                // position as an index into the activity's items list, so that list must line up
                // with these rows.
                activityListener.this$0.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Has no methods; onClick casts the listener to the activity's implementation to reach its
     * items and adapter.
     */
    public interface BundleBalanceListener {
    }
}
