/*
 * Shows a list of Link records as cards in a RecyclerView, each card filling its name field from
 * href and its phone field from caption. Card backgrounds alternate between white and light gray
 * by row position. Every row is view type 0, so onCreateViewHolder inflates one layout and
 * onBindViewHolder fills it. The Filter from getFilter hands back the same items list and only
 * asks the adapter to redraw. The row holder registers click and context-menu listeners whose
 * bodies are empty.
 */
package app.adapters2;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.model3.Link;
import app.ui2.ContactsDatabaseHelper;
import v2.ColorResolver;

public class LoanHistoryAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;
    /**
     * The caller's list is assigned, not copied, so the caller's later changes show after the next
     * notifyDataSetChanged. Null is accepted and counts as zero rows.
     */
    public ArrayList<Link> items;

    /**
     * The type argument is neither stored nor read.
     */
    public LoanHistoryAdapter(Context context, ArrayList<Link> items, int type) {
        this.context = context;
        this.items = items;

        // copy and helper are created but not kept
        new ArrayList<Link>().addAll(items);

        new ContactsDatabaseHelper(this.context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // A null constraint leaves values unset and count 0. Any other text, even an empty
                // one, passes the whole list through without being matched against it.
                if (constraint != null) {
                    filterResults.values = items;
                    filterResults.count = items.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Redraws from items rather than from results.values, so the rows shown are always
                // the full list.
                if (results != null) {
                    notifyDataSetChanged();
                }
            }
        };
    }

    public class LoanHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

        public TextView phoneView, nameView;
        public CardView bodyCard;

        public LoanHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            phoneView = itemView.findViewById(R.id.phone);
            bodyCard = itemView.findViewById(R.id.body);

            itemView.setOnClickListener(this);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, so the adapter can be attached before data is set.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        // getItemViewType is fixed at 0, so only the default branch runs and the cast relies on
        // onCreateViewHolder having built a LoanHistoryViewHolder. Even positions get white and
        // odd ones light gray: row 4 is white, row 5 light gray.
        switch (type) {
            default:
                ((LoanHistoryViewHolder) holder).phoneView.setText(items.get(position).caption);
                ((LoanHistoryViewHolder) holder).nameView.setText(items.get(position).href);

                ((LoanHistoryViewHolder) holder).bodyCard.setCardBackgroundColor(position % 2 == 0 ? ColorResolver.getColor(context, R.color.white) : ColorResolver.getColor(context, R.color.light_gray));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (type){
            case 0:
                View view = inflater.inflate(R.layout.nipige_tafu_loan_history_item, parent, false);
                return new LoanHistoryViewHolder(view);
            default:
                // Reached only for a type other than 0, which getItemViewType here never returns.
                throw new RuntimeException("There is no type that matches the type " + type + " + make sure your using types    correctly");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One row type for all positions; onCreateViewHolder accepts only 0.
        return 0;
    }
}
