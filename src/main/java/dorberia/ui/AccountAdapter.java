/*
 * Shows a list of DeviceInfo entries as rows of the device_item layout, each row showing the
 * entry's name. Tapping a row's viewAccount view opens the account screen through an
 * AccountClickListener that holds this row's position. That listener reads the public context and
 * items fields back from this adapter. A null items list shows as an empty list.
 */
package dorberia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import dorberia.DeviceInfo;

public class AccountAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Shared with AccountClickListener, which looks up entries here by position; null is allowed
     * and counts as zero rows.
     */
    public ArrayList<DeviceInfo> items = null;
    public OnAccountClickListener listener;

    public interface OnAccountClickListener {
    }

    public AccountAdapter(Context c, ArrayList<DeviceInfo> i) {
        context = c;
        items = i;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        Object view;
        // Only view type 0 exists, matching getItemViewType, so any other type falls through to
        // the exception below.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.device_item, parent, false);
                return new AccountViewHolder((View) view);
        }
        throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
    }

    @Override//绑定ui
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder accountViewHolder = (AccountViewHolder) holder;

        String name = items.get(position).name;

        accountViewHolder.title.setText(name);
        // A new listener is attached on every bind, so a recycled holder always carries the
        // position of the entry it now shows rather than the one it showed before.
        accountViewHolder.viewAccount.setOnClickListener(new AccountClickListener(AccountAdapter.this, position));

    }

    public class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public TextView viewAccount;

        public AccountViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            viewAccount = itemView.findViewById(R.id.viewAccount);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                getAdapterPosition();
            }

        }
    }
}
