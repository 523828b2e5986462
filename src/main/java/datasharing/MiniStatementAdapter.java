package datasharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.StringConcat;
import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import model.ListItem;

/**
 * Adapter to display list of details on usage based on granted data limits
 * granted members
 *
 */
public class MiniStatementAdapter extends RecyclerView.Adapter {

    /**
     * Structure that holds information on a specific mini statement
     *
     */
    public class MiniStatementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView usedView;
        public TextView limitView;

        /**
         * Constructor
         * @param view
         */
        public MiniStatementViewHolder(View view)
        {
            super(view);

            titleView = view.findViewById(R.id.title);
            usedView = view.findViewById(R.id.used);
            limitView = view.findViewById(R.id.limit);
            titleView.toString();

            view.setOnClickListener(this);
        }

        /**
         * Call when item is selected
         * @param v view
         */
        @Override
        public void onClick(View v) {
        }
    }

    public ArrayList<ListItem> items;

    /**
     * Constructor
     */
    public MiniStatementAdapter(Context context, ArrayList<ListItem> items)
    {
        this.items = items;
    }

    /**
     * Get number of items
     */
    @Override
    public int getItemCount()
    {
        // A null list is shown as empty.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    /**
     * Returns the view type of the item
     */
    @Override
    public int getItemViewType(int position)
    {
        // Items here must never be marked selected: type 1 has no layout, and onCreateViewHolder
        // throws for it.
        if (items.get(position).selected) {
            return 1; // Selected Item
        }

        return 0; // Default
    }

    /**
     * Handle actions/display based on specific instance
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MiniStatementViewHolder mvh = (MiniStatementViewHolder)holder;
        // All three fields are read from the same item at the bound position.
        mvh.titleView.setText(items.get(position).name);
        mvh.usedView.setText(items.get(position).used);
        mvh.limitView.setText(items.get(position).limit);

        String ministat = items.get(mvh.getAdapterPosition()).name;
    }

    /**
     * Return correct layout for item
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        View v;
        // Only type 0 is supported; every row uses the same layout.
        if (viewType == 0) //TYPE_DEFAULT
        {
            v = LayoutInflater.from(context).inflate(R.layout.mini_statement_item_layout, parent, false);
            MiniStatementViewHolder vh = new MiniStatementViewHolder(v);
            return vh;
        } else
        {
            // Reached for any selected item, because getItemViewType returns 1 for it.
            throw new RuntimeException(StringConcat.concat("There is no type that matches the type ", viewType, " + make sure your using types    correctly"));
        }
    }
}
