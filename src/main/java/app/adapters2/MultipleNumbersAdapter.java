/*
 * Lists StringPair entries as contact-style rows, with key as the name and value as the number.
 * Each holder registers itself as its row's click listener. On a tap it reads the pair at its
 * current adapter position and starts MultipleNumbersDetails with both values as extras.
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

import app.model4.StringPair;
import tz.co.vodacom.myvodacomappandroid.MultipleNumbersDetails;

/**
 * The linked numbers of a category, by name and number. A tap opens the number's details.
 */
public class MultipleNumbersAdapter extends RecyclerView.Adapter<MultipleNumbersAdapter.NumberViewHolder> {

    public Context context;
    public ArrayList<StringPair> items;
    public OnMultipleNumberClickListener listener;

    /** Types the listener the screen sets; the row itself opens the details. */
    public interface OnMultipleNumberClickListener {
    }

    public MultipleNumbersAdapter(Context context, ArrayList<StringPair> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn instead of throwing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public NumberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NumberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.user_contact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NumberViewHolder holder, int position) {
        // key is shown as the name and value as the phone number, the same mapping the tap uses
        // for its extras.
        holder.name.setText(items.get(position).key);
        holder.msisdn.setText(items.get(position).value);
    }

    public class NumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView name;
        public TextView msisdn;

        public NumberViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            msisdn = view.findViewById(R.id.phone);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at tap time, so the pair matches the row
            // even after items above it have shifted.
            StringPair number = items.get(getAdapterPosition());
            Intent intent = new Intent(context, MultipleNumbersDetails.class);
            // The extras are keyed "msisdn" and "name". Renaming a key here changes what the
            // details screen receives under that key.
            intent.putExtra("msisdn", number.value);
            intent.putExtra("name", number.key);
            context.startActivity(intent);
        }
    }
}
