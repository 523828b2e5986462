/*
 * Lists leaderboard Record entries with alternating row backgrounds; each row shows a label, a
 * rank and a points value. There is a single row layout. onBindViewHolder reads the record at the
 * given position and turns its numeric fields into text. Every bind sets the background, because
 * RecyclerView reuses holders across positions.
 */
package app.adapters2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vodacom.tz.R;

import java.util.ArrayList;

import model2.Record;

import v2.ColorResolver;

public class LeaderboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to resolve the white color resource while binding.
     */
    public Context context;
    public ArrayList<Record> items;


    public LeaderboardAdapter(Context context, ArrayList<Record> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeaderViewHolder viewHolder = (LeaderViewHolder) holder;

        viewHolder.nameView.setText(items.get(position).label);
        // The rank shown is the record's own position field, not its index in the list, so the
        // numbers appear exactly as the data gives them.
        viewHolder.rankView.setText(String.valueOf(items.get(position).position));
        // The points column shows the record's size field.
        viewHolder.pointsView.setText(String.valueOf(items.get(position).size));

        // Only even positions (0, 2, 4, ...) are painted white here. Odd positions are given
        // a transparent background in this method.
        if (position % 2 == 0) {
            // Both branches set a color so that a recycled holder never keeps the stripe of the
            // row it showed before.
            viewHolder.container.setBackgroundColor(ColorResolver.getColor(context, R.color.white));
        } else {
            viewHolder.container.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view;
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                // attachToRoot is false because RecyclerView adds the row view itself.
                view = LayoutInflater.from(context).inflate(R.layout.refer_win_leader_item, parent, false);
                viewHolder = new LeaderViewHolder(view);
                break;
            default:
                throw new RuntimeException("There is no type that matches the type "
                        + viewType + " + make sure your using types    correctly");
        }
        return viewHolder;
    }

    public class LeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public TextView nameView;
        public TextView rankView;
        public TextView pointsView;

        public LeaderViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name);
            rankView = (TextView) v.findViewById(R.id.rank);
            pointsView = (TextView) v.findViewById(R.id.points);
            // The container is kept because the stripe color goes on it rather than on the root
            // view.
            container = (LinearLayout) v.findViewById(R.id.linearLayout);
            v.setOnClickListener(this);
        }

        /**
         * Row taps are received here and have no effect.
         */
        @Override
        public void onClick(View v) {

        }
    }
}
