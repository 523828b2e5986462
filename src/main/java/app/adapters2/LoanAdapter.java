/*
 * RecyclerView adapter for Reminder entries shown as loan rows in two forms. An entry with
 * non-null text uses loan_item_bundle and shows that text. Any other entry uses loan_item_amount,
 * showing channel as a "Tsh" price and tag inside the loan_ada string. Every row's icon is taken
 * from the entry's delayMinutes, used as a drawable resource id.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;
import java.util.Objects;

import app.model3.Reminder;
import app.ui2.AppUtils;

public class LoanAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Reminder> loans;

    public class LoanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView priceView;
        public TextView adaView;
        public ImageView iconView;

        public LoanViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.price);
            adaView = (TextView) itemView.findViewById(R.id.ada);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Objects.requireNonNull(LoanAdapter.this);
        }
    }

    public LoanAdapter(Context context, ArrayList<Reminder> loans) {
        this.context = context;
        this.loans = loans;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return this.loans == null ? 0 : this.loans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type numbers here must match the branches in onCreateViewHolder: 1 for text entries,
        // 0 for amount entries.
        if (this.loans.get(position).text != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        Context context = parent.getContext();
        if (viewType == 0) {
            viewHolder = new LoanViewHolder(LayoutInflater.from(context).inflate(R.layout.loan_item_amount, parent, false));
        } else if (viewType == 1) {
            viewHolder = new LoanViewHolder(LayoutInflater.from(context).inflate(R.layout.loan_item_bundle, parent, false));
        } else {
            // getItemViewType returns only 0 or 1, so this branch runs only if the two methods
            // fall out of step.
            throw new RuntimeException(androidx.compose.runtime.StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both layouts are wrapped in LoanViewHolder, so this cast holds for either type.
        LoanViewHolder loanViewHolder = (LoanViewHolder) holder;
        if (loanViewHolder.getItemViewType() == 1) {
            loanViewHolder.titleView.setText(this.loans.get(position).text);
        } else {
            // channel is grouped by AppUtils.formatGrouped and shown after the "Tsh " prefix.
            loanViewHolder.priceView.setText(androidx.compose.foundation.gestures.r.builderOf("Tsh ").append(AppUtils.formatGrouped(this.loans.get(position).channel)).toString());
            // The grouped tag fills the format placeholder in R.string.loan_ada.
            loanViewHolder.adaView.setText(String.format(this.context.getString(R.string.loan_ada), new Object[]{AppUtils.formatGrouped(this.loans.get(position).tag)}));
        }
        // delayMinutes must hold a drawable resource id for setImageResource.
        loanViewHolder.iconView.setImageResource(this.loans.get(loanViewHolder.getAdapterPosition()).delayMinutes);
    }
}
