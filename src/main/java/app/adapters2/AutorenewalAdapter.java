/*
 * Shows a list of Message2 records as auto-renewal cards in a RecyclerView, with one layout for
 * every row. onCreateViewHolder inflates the card, and the holder caches its three text views and
 * delete button. onBindViewHolder copies three string fields of the record at the row's position
 * into those views. It also attaches a DeleteBundleClickListener built from this adapter and that
 * position. The context and list are public, and AutorenewalSubscribeCallback reads the context
 * through the adapter it is given.
 */
package app.adapters2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.Message2;

public class AutorenewalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept for listeners and callbacks that receive this adapter; onCreateViewHolder uses the
     * parent's context instead.
     */
    public Context context;
    public ArrayList<Message2> items;

    public AutorenewalAdapter(Context context, ArrayList<Message2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AutorenewalViewHolder viewHolder = (AutorenewalViewHolder) holder;
        // The model fields go to views with other names: sender fills the description, recipient
        // fills the next-renewal view, and subject fills the subscriber view.
        viewHolder.descriptionView.setText(items.get(position).sender);
        viewHolder.nextRenewalView.setText(items.get(position).recipient);
        viewHolder.subscriberView.setText(items.get(position).subject);
        // The listener holds the position as of this bind, and each rebind replaces the button's
        // previous listener.
        viewHolder.deleteButton.setOnClickListener(new DeleteBundleClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view;
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.autorenewal_item, parent, false);
                viewHolder = new AutorenewalViewHolder(view);
                break;
            default:
                // getItemViewType always returns 0, so only type 0 exists; any other value is
                // treated as a programming error.
                throw new RuntimeException("There is no type that matches the type " + viewType + " + make sure your using types    correctly");
        }
        return viewHolder;
    }

    public class AutorenewalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView descriptionView;
        public TextView nextRenewalView;
        public TextView subscriberView;
        public Button deleteButton;

        public AutorenewalViewHolder(View v) {
            super(v);
            descriptionView = (TextView) v.findViewById(R.id.description);
            nextRenewalView = (TextView) v.findViewById(R.id.nextRenewal);
            subscriberView = (TextView) v.findViewById(R.id.subscriber);
            deleteButton = (Button) v.findViewById(R.id.delete);
            CardView cardView = (CardView) v.findViewById(R.id.layout);
            // Row taps land in onClick, which does nothing, so deleting goes only through the
            // button's listener.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
