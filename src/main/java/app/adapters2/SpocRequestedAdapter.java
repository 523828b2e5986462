/*
 * Shows service requests as rows with the item title, status, request number and a submission date
 * line. The status background is red when the status is exactly "Open" and green otherwise. Each
 * row is type 0, inflated from requested_service_item. Once listener is non-null, a tap treats the
 * row's context as a SpocServiceRequests activity. It then starts SpocConversation, passing that
 * activity's requests entry at the tapped position as the "data" extra.
 */
package app.adapters2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.models.SpocRequestedModel;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocConversation;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocServiceRequests;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocServiceRequests.SpocServiceRequestsClickListener;

import v2.ColorResolver;

public class SpocRequestedAdapter extends RecyclerView.Adapter {

    /**
     * While it is null, row clicks do nothing. onClick opens the conversation from the requests
     * screen that holds this adapter.
     */
    public OnRequestedClickListener listener;

    /**
     * Used only to resolve the status colours in onBindViewHolder.
     */
    public Context context;
    public ArrayList<SpocRequestedModel> items;

    /**
     * onClick in this adapter only checks whether listener is null.
     */
    public interface OnRequestedClickListener {
        void onItemClick(View view, String request_id);
    }

    public SpocRequestedAdapter(Context context, ArrayList<SpocRequestedModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class RequestedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView, statusView, msisdnView, dateView;

        public RequestedViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            msisdnView = itemView.findViewById(R.id.msisdn);
            dateView = itemView.findViewById(R.id.date);
            statusView = itemView.findViewById(R.id.status);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null){
                // Can be RecyclerView.NO_POSITION (-1) when the row has no current position; the
                // value is used as-is as the requests index.
                int adapterPosition = getAdapterPosition();
                // open the conversation of the clicked request in the hosting activity
                SpocServiceRequestsClickListener clickListener = new SpocServiceRequestsClickListener((SpocServiceRequests) view.getContext());
                clickListener.this$0.startActivity(new Intent(clickListener.this$0, SpocConversation.class)
                        .putExtra("data", clickListener.this$0.requests.get(adapterPosition)));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type){
            // The date line is "Submitted at " followed by getDate unchanged. The status colour
            // test is case-sensitive, so "open" gets green. A null status makes equals throw
            // NullPointerException.
            default:
                ((RequestedViewHolder)holder).titleView.setText(items.get(position).getItem());
                ((RequestedViewHolder)holder).statusView.setText(items.get(position).getStatus());
                ((RequestedViewHolder)holder).msisdnView.setText(items.get(position).getRequestNo());
                ((RequestedViewHolder)holder).dateView.setText("Submitted at " + items.get(position).getDate());

                ((RequestedViewHolder)holder).statusView.setBackgroundColor(
                        ColorResolver.getColor(context, items.get(holder.getAdapterPosition()).getStatus().equals("Open") ? R.color.red : R.color.green));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only type 0 is built, from requested_service_item.
        switch (type){
            case 0:
                View account = inflater.inflate(R.layout.requested_service_item, parent, false);
                return new RequestedViewHolder(account);
            default:
                // Thrown for any type but 0, which getItemViewType never returns.
                throw new RuntimeException("There is no type that matches the type " + type + " + make sure your using types    correctly");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share type 0.
        return 0;
    }
}
