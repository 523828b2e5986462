/*
 * Shows the user's puzzles in a RecyclerView with a single row layout, filling each row's name,
 * collected count and icon from the MyPuzzle at that position. Icons load asynchronously through
 * Picasso. Each row's view holder handles taps itself. When a listener is set, a tap reaches
 * through it to the hosting MyPuzzles activity and opens PuzzleDetailsActivity for a result. The
 * list is held by reference, so callers change it and then notify the adapter.
 */
package app.syrenia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vodacom.tz.R;

import java.util.ArrayList;

import tz.co.vodacom.myvodacomappandroid.shake_win.MyPuzzles;
import tz.co.vodacom.myvodacomappandroid.shake_win.PuzzleDetailsActivity;
import tz.co.vodacom.myvodacomappandroid.shake_win.model.MyPuzzle;

public class MyPuzzleAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<MyPuzzle> puzzles;
    public OnPuzzleClickListener listener;

    public MyPuzzleAdapter(Context context, ArrayList<MyPuzzle> data) {
        this.puzzles = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 0, which is the only type onCreateViewHolder accepts.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return puzzles == null ? 0 : puzzles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyPuzzleViewHolder viewHolder = (MyPuzzleViewHolder) holder;
        viewHolder.title.setText(puzzles.get(position).getName());
        viewHolder.collected.setText(puzzles.get(position).getCollected());
        // Picasso binds the load to the ImageView, so a recycled row's earlier request is replaced
        // by this one.
        Picasso.get()
                .load(puzzles.get(viewHolder.getAdapterPosition()).getIcon())
                .into(viewHolder.icon, null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        View view;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.shake_and_win_my_puzzle_item, parent, false);
                holder = new MyPuzzleViewHolder(view);
                break;
            default:
                // Reached only if getItemViewType returns something other than 0.
                throw new RuntimeException("There is no type that matches the type "
                        + viewType + " + make sure your using types "
                        + "   correctly");
        }
        return holder;
    }

    public class MyPuzzleViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView title;
        public TextView collected;
        public ImageView icon;

        public MyPuzzleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            collected = itemView.findViewById(R.id.collected);
            icon = itemView.findViewById(R.id.icon);
            // The holder itself is the click listener, so taps are handled in onClick below and
            // need no per-bind wiring.
            itemView.setOnClickListener(this);
        }

        // Opens the details of the tapped puzzle from the hosting screen
        @Override
        public void onClick(View v) {
            // Without a listener, taps do nothing.
            if (listener != null) {
                int position = getAdapterPosition();
                // The listener must be a MyPuzzles.PuzzleClickListener; any other implementation
                // throws ClassCastException here.
                MyPuzzles activity = ((MyPuzzles.PuzzleClickListener) listener).activity;
                // The prize is picked from the activity's prizes at the same index as the tapped
                // row, so prizes and puzzles must stay in the same order. The result returns to
                // the activity under request code 33, and the "shakes" extra is passed on
                // unchanged from the activity's own intent.
                activity.startActivityForResult(new Intent(activity, PuzzleDetailsActivity.class)
                        .putExtra("shakes", activity.getIntent().getStringExtra("shakes"))
                        .putExtra("prize", activity.prizes.get(position)), 33);
            }
        }
    }

    /**
     * Declares no methods; the click handler only checks it for null and casts it.
     */
    public interface OnPuzzleClickListener {
    }
}
