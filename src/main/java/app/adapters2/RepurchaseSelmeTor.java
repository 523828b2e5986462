/*
 * Shows bundles the user can buy again, each with a title and a price in shillings. A selected row
 * is painted black with white text, and every other row white with black text. When a listener is
 * set, a tap casts it to BuyBundleActivityListener and uses its this$0 activity to open
 * BundleDescriptionActivity for the tapped bundle, adding a multipleNumber extra. That bundle
 * comes from the activity's repurchaseItems at the tapped position, so that list must stay in the
 * same order as this adapter's bundles.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.BundleDescriptionActivity;
import tz.co.vodacom.myvodacomappandroid.BuyBundleActivityListener;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

import app.ui2.AppUtils;

import v2.ColorResolver;

public class RepurchaseSelmeTor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to resolve color resources while binding.
     */
    public Context context;
    public ArrayList<BundleModel> bundles;
    /**
     * Must be a BuyBundleActivityListener at runtime, because onClick casts to it and any other
     * implementation throws ClassCastException.
     */
    public OnBundleSelectedListener listener;

    public RepurchaseSelmeTor(Context context, ArrayList<BundleModel> bundles) {
        this.context = context;
        this.bundles = bundles;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return bundles == null ? 0 : bundles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RepurchaseBundleViewHolder viewHolder = (RepurchaseBundleViewHolder) holder;

        viewHolder.titleView.setText(bundles.get(position).getTitle());
        // The price is digit-grouped by AppUtils.formatGrouped and prefixed with "TSH ".
        viewHolder.priceView.setText("TSH " + AppUtils.formatGrouped(bundles.get(position).getPrice()));

        // The background and both text colors are set on every bind, so a recycled holder never
        // keeps another row's selected look.
        viewHolder.topLayout.setBackgroundColor(ColorResolver.getColor(context, bundles.get(viewHolder.getAdapterPosition()).isSelected() ?
                R.color.black : R.color.white
        ));

        viewHolder.titleView.setTextColor(ColorResolver.getColor(context, bundles.get(viewHolder.getAdapterPosition()).isSelected() ?
                R.color.white : R.color.black
        ));

        // Only the color of the validity view is set here; its text comes from the layout.
        viewHolder.validityView.setTextColor(ColorResolver.getColor(context, bundles.get(viewHolder.getAdapterPosition()).isSelected() ?
                R.color.white : R.color.black
        ));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.repurchase_bundle_item, parent, false);
                viewHolder = new RepurchaseBundleViewHolder(view);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");

        }
        return viewHolder;
    }

    public class RepurchaseBundleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        public TextView validityView;
        public TextView priceView;
        public LinearLayout topLayout;

        public RepurchaseBundleViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.title);
            validityView = (TextView) v.findViewById(R.id.validity);
            priceView = (TextView) v.findViewById(R.id.price);
            topLayout = (LinearLayout) v.findViewById(R.id.top);
            CardView bg = (CardView) v.findViewById(R.id.bg);
            // Every tap on the row's root view goes to onClick below.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = this.getAdapterPosition();
                BuyBundleActivityListener bundleListener = (BuyBundleActivityListener) listener;
                // Open the bundle details, passing the extra number when one is set
                Intent intent = new Intent(bundleListener.this$0, BundleDescriptionActivity.class);
                // The position indexes the activity's repurchaseItems list, not this adapter's
                // bundles.
                intent.putExtra("bundle", bundleListener.this$0.repurchaseItems.get(position));
                if (!bundleListener.this$0.multipleNumber.equals("") || !bundleListener.this$0.multipleNumber.isEmpty()) {
                    intent.putExtra("multipleNumber", bundleListener.this$0.multipleNumber);
                }
                // The screen is started through the activity; because that is an Activity context,
                // no new-task flag is needed.
                bundleListener.this$0.startActivity(intent);
            }
        }
    }

    /**
     * An empty type whose only use is to hold the listener that onClick casts to
     * BuyBundleActivityListener.
     */
    public interface OnBundleSelectedListener {
    }
}
