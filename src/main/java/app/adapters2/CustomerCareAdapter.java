/*
 * Shows Badge entries as grid tiles and turns each tap into an action chosen by the tile's adapter
 * position, not by its badge. Each holder registers itself as its row's click listener. Its
 * onClick either starts an activity from the owning CustomerCareActivity or, at position 7, builds
 * the over-scratch voucher dialog. That dialog's submit button gets a
 * CustomerCareTopUpClickListener holding the four input fields, the dialog and an empty JSON body.
 */
package app.adapters2;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import org.json.JSONObject;

import java.util.ArrayList;

import app.callbacks2.CustomerCareTopUpClickListener;
import app.model3.Badge;
import tz.co.vodacom.myvodacomappandroid.CustomerCareActivity;
import tz.co.vodacom.myvodacomappandroid.LiveChat;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbers;
import tz.co.vodacom.myvodacomappandroid.NetworkCoverege;
import tz.co.vodacom.myvodacomappandroid.RequestPUK;
import tz.co.vodacom.myvodacomappandroid.Vodashops;
import tz.co.vodacom.myvodacomappandroid.customer_queries.CustomerQueryActivity;
import tz.co.vodacom.myvodacomappandroid.registered_devices.RegisteredDevicesActivity;

/**
 * The customer-care tiles. A tap opens the tile's screen, by its place in the grid; the
 * over-scratched voucher tile asks for the voucher's details and sends them.
 */
public class CustomerCareAdapter extends RecyclerView.Adapter<CustomerCareAdapter.CustomerCareViewHolder> {

    public CustomerCareActivity activity;
    public ArrayList<Badge> items;
    public CustomerCareItemListener clickListener;

    /** Types the listener the screen sets; the tiles act by themselves. */
    public interface CustomerCareItemListener {
    }

    public CustomerCareAdapter(CustomerCareActivity activity, ArrayList<Badge> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no tiles instead of throwing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public CustomerCareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CustomerCareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CustomerCareViewHolder holder, int position) {
        // A badge holds its title in text and its icon's resource in priority.
        holder.title.setText(items.get(position).text);
        holder.icon.setImageResource(items.get(position).priority);
    }

    /** The voucher's PIN, number, amount and batch, sent by CustomerCareTopUpClickListener. */
    public void showOverScratchDialog() {
        // Inflated without a parent because the dialog, not a ViewGroup here, hosts the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_up_overscratch_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // The dialog is created before the listener so the listener can hold it. The four
        // EditTexts are found in the inflated view, which becomes the dialog's content.
        view.findViewById(R.id.submit).setOnClickListener(new CustomerCareTopUpClickListener(activity,
                (EditText) view.findViewById(R.id.pin), (EditText) view.findViewById(R.id.number),
                (EditText) view.findViewById(R.id.amount), (EditText) view.findViewById(R.id.batch),
                dialog, new JSONObject()));
        dialog.show();
    }

    public class CustomerCareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView icon;

        public CustomerCareViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            icon = view.findViewById(R.id.icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Stays null for the voucher tile and for any position without a case, namely 2, 8, 10
            // and above, and NO_POSITION (-1). For all of these no activity starts.
            Class<?> screen = null;
            // The switch keys on position alone, so reordering the badge list changes what each
            // tile opens without changing its title or icon.
            switch (getAdapterPosition()) {
                case 0:
                    screen = LiveChat.class;
                    break;
                case 1:
                    screen = Vodashops.class;
                    break;
                case 3:
                    screen = MultipleNumbers.class;
                    break;
                case 4:
                    screen = NetworkCoverege.class;
                    break;
                case 5:
                    screen = RequestPUK.class;
                    break;
                case 6:
                    screen = RegisteredDevicesActivity.class;
                    break;
                case 7:
                    // Position 7 shows the dialog instead of a screen. Because screen stays null,
                    // the check below starts nothing.
                    showOverScratchDialog();
                    break;
                case 9:
                    screen = CustomerQueryActivity.class;
                    break;
            }
            if (screen != null) {
                // Started from the owning activity, so each screen opens on top of the
                // customer-care screen.
                activity.startActivity(new Intent(activity, screen));
            }
        }
    }
}
