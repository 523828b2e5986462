/*
 * Shows the pieces of a puzzle as a grid or list of images with one layout. A collected piece
 * shows its image loaded from its URL through Picasso, and an uncollected piece shows a fixed
 * placeholder. The list is held by reference, so callers update it and then notify the adapter to
 * redraw pieces.
 */
package app.syrenia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.syrenia.model.Puzzle;

public class PuzzleImageAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Puzzle> puzzles;

    public PuzzleImageAdapter(Context context, ArrayList<Puzzle> data) {
        this.puzzles = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses type 0, the only type onCreateViewHolder inflates.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items instead of failing.
        return puzzles == null ? 0 : puzzles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        PuzzleViewHolder viewHolder = (PuzzleViewHolder) holder;
        // Each piece's collected flag alone picks between its remote image and the placeholder.
        if (puzzles.get(position).collected) {
            Picasso.get()
                    .load(puzzles.get(viewHolder.getAdapterPosition()).imageUrl)
                    .into(viewHolder.icon, null);
        } else {
            // A recycled view may still have a pending load from a collected piece. Cancelling it
            // stops that image from landing over the placeholder later.
            Picasso.get().cancelRequest(viewHolder.icon);
            viewHolder.icon.setImageResource(R.mipmap.empty_puzzle);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        Context context = parent.getContext();
        View view;

        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.puzzle_item, parent, false);
                holder = new PuzzleViewHolder(view);
                break;
            default:
                // Reached only if getItemViewType returns something other than 0.
                throw new RuntimeException("There is no type that matches the type "
                        + viewType + " + make sure your using types "
                        + "   correctly");
        }
        return holder;
    }

    public class PuzzleViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public ImageView icon;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            TextView title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            LinearLayout background = itemView.findViewById(R.id.bg);
            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // Tapping a puzzle piece does nothing
        }
    }


}
