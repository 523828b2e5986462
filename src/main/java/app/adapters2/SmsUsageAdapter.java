/*
 * Lists SMS usage records, binding each BundleInfo into views whose names differ from the fields
 * they show. The title field goes to the balance view and code goes to amount. The description is
 * passed through AppUtils.maskNumber before it reaches msisdn. The amount and validity fields pass
 * through AppUtils.normalizeDateTime into the start and end time views. Only view type 0 exists,
 * and rows take taps with no effect.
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

public class SmsUsageAdapter extends RecyclerView.Adapter {

    public ArrayList<BundleInfo> items;


    /**
     * The context is not kept, and a null usage list gives zero rows.
     */
    public SmsUsageAdapter(Context context, ArrayList<BundleInfo> usage) {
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
        UsageHistorySmsViewHolder castedHolder = (UsageHistorySmsViewHolder) holder;

        // Each line reads the item again by the holder's adapter position, which equals position
        // during a normal bind.
        castedHolder.balance.setText(items.get(castedHolder.getAdapterPosition()).title);
        castedHolder.amount.setText(items.get(castedHolder.getAdapterPosition()).code);
        // The description is masked here before display, while the detailed history list shows the
        // same field in full.
        castedHolder.msisdn.setText(AppUtils.maskNumber(items.get(castedHolder.getAdapterPosition()).description));
        // The amount and validity fields are not shown as amounts; they fill the start and end
        // time views after normalizeDateTime.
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
                View genreView = LayoutInflater.from(context).inflate(R.layout.usage_history_sms_item, parent, false);

                holder = new UsageHistorySmsViewHolder(genreView);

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

    public class UsageHistorySmsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView amount;
        public TextView startTime;
        public TextView endTime;
        public TextView msisdn;
        public TextView balance;


        /**
         * All five views are looked up once per holder and reused whenever the holder is rebound
         * to another record.
         */
        public UsageHistorySmsViewHolder(View itemView) {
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
