/*
 * Lists detailed SMS usage records with the same field-to-view mapping as the SMS usage list, but
 * on the detailed item layout. The title field fills the balance view and code fills amount. The
 * description fills msisdn. The amount and validity fields fill the start and end time views after
 * AppUtils.normalizeDateTime. Only view type 0 exists, and rows take taps with no effect.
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

import app.ui2.AppUtils;
import bundleinfo.BundleInfo;

public class UsageHistoryAdapter extends RecyclerView.Adapter {

    public ArrayList<BundleInfo> items;


    /**
     * The context is not kept, and a null usage list gives zero rows.
     */
    public UsageHistoryAdapter(Context context, ArrayList<BundleInfo> usage) {
        this.items = usage;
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
        UsageHistorySmsDetailedViewHolder castedHolder = (UsageHistorySmsDetailedViewHolder) holder;

        // Each field is fetched by the holder's adapter position, which equals the position
        // argument during a normal bind.
        castedHolder.balance.setText(items.get(castedHolder.getAdapterPosition()).title);
        castedHolder.amount.setText(items.get(castedHolder.getAdapterPosition()).code);
        // The description is shown unmasked here, while the SMS usage list passes it through
        // maskNumber.
        castedHolder.msisdn.setText(items.get(castedHolder.getAdapterPosition()).description);
        // The amount and validity fields feed the time views, not an amount view, after
        // normalizeDateTime formats them.
        castedHolder.startTime.setText(AppUtils.normalizeDateTime(items.get(castedHolder.getAdapterPosition()).amount));
        castedHolder.endTime.setText(AppUtils.normalizeDateTime(items.get(castedHolder.getAdapterPosition()).validity));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        switch(viewType) {
            case 0 : {
                View genreView = LayoutInflater.from(context).inflate(R.layout.usage_history_sms_detailed_item, parent, false);

                holder = new UsageHistorySmsDetailedViewHolder(genreView);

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

    public class UsageHistorySmsDetailedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView amount;
        public TextView startTime;
        public TextView endTime;
        public TextView msisdn;
        public TextView balance;

        /**
         * The holder looks up its views once, and onBindViewHolder overwrites each one on every
         * rebind, so no stale text survives recycling.
         */
        public UsageHistorySmsDetailedViewHolder(View itemView) {
            super(itemView);

            this.balance = (TextView) itemView.findViewById(R.id.balance);
            this.amount = (TextView) itemView.findViewById(R.id.amount);
            this.startTime = (TextView) itemView.findViewById(R.id.start_time);
            this.endTime = (TextView) itemView.findViewById(R.id.end_time);
            this.msisdn = (TextView) itemView.findViewById(R.id.msisdn);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
