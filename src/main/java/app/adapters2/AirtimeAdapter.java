/*
 * Binds a list of Credentials to balance rows. onCreateViewHolder inflates the single-balance item
 * layout, and BalanceViewHolder looks up the name and value views once per row view.
 * onBindViewHolder then fills those views from the entry at the row's position.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.Credentials;
import app.ui2.AppUtils;

/**
 * The rows of the airtime popup: each account's name and its balance in shillings.
 */
public class AirtimeAdapter extends RecyclerView.Adapter<AirtimeAdapter.BalanceViewHolder> {

    public Context context;

    public ArrayList<Credentials> balances;

    public AirtimeAdapter(Context context, ArrayList<Credentials> balances) {
        this.context = context;
        // The list is kept by reference, not copied, so getItemCount and onBindViewHolder always
        // read its current contents.
        this.balances = balances;
    }

    @Override
    public int getItemCount() {
        return balances.size();
    }

    @Override
    public BalanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BalanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_single_bundle_balance_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BalanceViewHolder holder, int position) {
        // A Credentials entry serves here as a balance. Its user field is shown as the account
        // name. Its secret field goes through AppUtils.formatAmountFromCents, and the result fills
        // the money_tsh format string.
        Credentials balance = balances.get(position);
        holder.titleView.setText(balance.user);
        holder.valueView.setText(String.format(context.getString(R.string.money_tsh), AppUtils.formatAmountFromCents(balance.secret)));
    }

    public static class BalanceViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TextView valueView;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            valueView = itemView.findViewById(R.id.value);
        }
    }
}
