/*
 * Shows StringRecord balances in a RecyclerView, one row per item, with key as the title and label
 * as a formatted value. The viewType set in the constructor decides the format for every row, not
 * the per-row type: 1 shows label as a byte size with the world icon, and any other value shows
 * minutes with the call icon. Tapping a row writes its position and formatted value into the
 * BundleTransferActivity reached through listener, then dismisses the picker dialog.
 */
package selmetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.StringConcat;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.transfer.BundleTransferListener;
import app.ui2.AppUtils;
import app.ui2.ContactPickerCallback;
import app.bundle.StringRecord;

import tz.co.vodacom.myvodacomappandroid.bundle_transfer.BundleTransferActivity;

public class BundleBalanceAdapter extends RecyclerView.Adapter{
    public ArrayList<StringRecord> items;
    public Context context;
    public OnBundleClickListener listener;
    public int viewType;
    public BundleBalanceAdapter(Context context,int viewType,ArrayList<StringRecord> items) {
        this.context = context;
        this.items=items;
        this.viewType=viewType;
    }


    @Override
    public int getItemCount() {
        // A null items list counts as empty, so no rows are bound.
        return items==null? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Only type 0 is inflated. getItemViewType returns 0 for every position, so the exception
        // branch is not reached through it.
        switch (viewType){
            case 0:
                View bundleView = LayoutInflater.from(context).inflate(R.layout.my_single_bundle_balance_item,parent,false);
                return new BalanceViewHolder(bundleView);
            default:
                throw new RuntimeException(StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BalanceViewHolder balanceViewHolder=(BalanceViewHolder)holder;
        balanceViewHolder.titleView.setText(items.get(position).key);
        // label must hold a decimal integer or parseLong throws. For minutes it is divided by 60
        // with integer division, so "150" gives "2" in the minutes string.
        balanceViewHolder.valueView.setText(viewType==1? AppUtils.formatByteSize(Long.parseLong(items.get(position).label)):String.format(context.getString(R.string.minutes),String.valueOf(Long.parseLong(items.get(position).label)/60)));
        balanceViewHolder.iconView.setImageResource(viewType==1? R.mipmap.world_icon : R.mipmap.call_me);
    }

    public class BalanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView titleView;
        public TextView valueView;
        public ImageView iconView;
        public BalanceViewHolder(View itemView) {
            super(itemView);
            titleView=itemView.findViewById(R.id.name);
            valueView=itemView.findViewById(R.id.value);
            iconView=itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null)
            {
                int position = getAdapterPosition();
                // listener must be a ContactPickerCallback whose callback is a
                // BundleTransferListener, or these casts throw ClassCastException.
                ContactPickerCallback pickerCallback = (ContactPickerCallback) listener;
                BundleTransferListener transferListener = (BundleTransferListener) pickerCallback.callback;
                BundleTransferActivity activity = transferListener.activity;
                // selectedPosition is set first because the minutes branch below reads the balance
                // back through it.
                activity.selectedPosition = position;
                TextView selectedValueView = activity.binding.selectedValue;
                String text;
                // Type 1 shows data in bytes, anything else shows minutes
                if (activity.bundleType == 1) {
                    // The value is read from the activity's dataBalances or voiceBalances, not
                    // from items, so the tapped position must point at the same entry in those
                    // lists.
                    text = AppUtils.formatByteSize(Long.parseLong(activity.dataBalances.get(position).label));
                } else {
                    String format = activity.getString(R.string.minutes);
                    BundleTransferActivity current = transferListener.activity;
                    text = String.format(format, String.valueOf(Long.parseLong(current.voiceBalances.get(current.selectedPosition).label) / 60));
                }
                selectedValueView.setText(text);
                pickerCallback.dialog.dismiss();
            }
        }
    }
    public interface OnBundleClickListener {
    }
}
