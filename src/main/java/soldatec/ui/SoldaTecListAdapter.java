/*
 * Shows BundleRequest rows with a title, a phone number, a price and a date, and a tap marks that
 * row as selected in SoldaTecListActivity. The number column shows the requester, except for
 * requests whose status is "sent", which show the recipient. Clicks go through the listener, and
 * with no listener set, taps do nothing.
 */
package soldatec.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import bundlerequests.BundleRequest;
import tz.co.vodacom.myvodacomappandroid.soldatec.SoldaTecListActivity;
import tz.co.vodacom.myvodacomappandroid.soldatec.SoldaTecListActivityClickListener;

public class SoldaTecListAdapter extends RecyclerView.Adapter {
    public ArrayList<BundleRequest> bundleRequests;
    public ItemClickListener listener;

    public SoldaTecListAdapter(Context context, ArrayList<BundleRequest> bundleRequests) {
        this.bundleRequests = bundleRequests;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return bundleRequests == null ? 0 : bundleRequests.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        BundleRequestViewHolder bundleRequestViewHolder = (BundleRequestViewHolder) viewholder;
        bundleRequestViewHolder.titleView.setText(bundleRequests.get(position).title);
        bundleRequestViewHolder.msisdnView.setText(bundleRequests.get(position).requesterMsisdn);
        // status must be non-null, and the comparison is case sensitive, so "Sent" keeps the
        // requester number written above.
        if(bundleRequests.get(position).status.equals("sent")){
            bundleRequestViewHolder.msisdnView.setText(bundleRequests.get(position).recipientMsisdn);
        }

        // The amount is divided by 100 and prefixed with "Tsh "; both this line and the next read
        // the row at getAdapterPosition() rather than the position argument.
        bundleRequestViewHolder.priceView.setText("Tsh "+bundleRequests.get(bundleRequestViewHolder.getAdapterPosition()).amount/100);
        // Concatenating with an empty string turns the date into text, so a null date appears as
        // "null".
        bundleRequestViewHolder.dateView.setText(""+bundleRequests.get(bundleRequestViewHolder.getAdapterPosition()).date);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            // Only type 0 exists, since getItemViewType returns 0 for every position.
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.bmb_request_item, parent, false);
                return new BundleRequestViewHolder(view);
            default:
                throw new RuntimeException("There is no type that matches the type " + viewType
                        + " + make sure your using types    correctly");

        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class BundleRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView, msisdnView, dateView, priceView;

        public BundleRequestViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            msisdnView = (TextView) view.findViewById(R.id.msisdn);
            dateView = (TextView) view.findViewById(R.id.date);
            TextView statusView = (TextView) view.findViewById(R.id.status);
            priceView = (TextView) view.findViewById(R.id.price);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int adapterPosition = getAdapterPosition();
                // listener must be a SoldaTecListActivityClickListener; any other
                // ItemClickListener throws ClassCastException here.
                SoldaTecListActivityClickListener clickListener = (SoldaTecListActivityClickListener) listener;
                for (int i = 0; i < clickListener.activity.bundleRequests.size(); i++) {
                }
                // The whole list is redrawn on each tap, not just the old and new selected rows.
                clickListener.activity.adapter.notifyDataSetChanged();
                SoldaTecListActivity activity = clickListener.activity;
                // adapterPosition is stored without a NO_POSITION check, so a tap during a pending
                // update records -1.
                activity.selectedPosition = adapterPosition;
                int selectedTabPosition = activity.tabLayout.getSelectedTabPosition();
                // The action view is only shown on the first tab
                if (selectedTabPosition == 0) {
                    activity.actionView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public interface ItemClickListener {
    }
}
