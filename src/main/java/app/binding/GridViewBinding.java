package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GridViewBinding {
    @NonNull
    public final RelativeLayout root;
    
    @NonNull
    public final Button button;
    
    @NonNull
    public final Button chooseTuneButton;
    
    @NonNull
    public final Button data;
    
    @NonNull
    public final ImageView image;
    
    @NonNull
    public final TextView message;
    
    @NonNull
    public final RecyclerView tuneSelectionRecycler;

    public GridViewBinding(@NonNull RelativeLayout root, @NonNull Button button,
            @NonNull Button chooseTuneButton, @NonNull Button data, @NonNull ImageView image,
            @NonNull TextView message, @NonNull RecyclerView tuneSelectionRecycler) {
        // Every argument is kept. The three Button arguments are told apart only by position, so
        // passing button, chooseTuneButton and data in another order still compiles but mixes them
        // up.
        this.root = root;
        this.button = button;
        this.chooseTuneButton = chooseTuneButton;
        this.data = data;
        this.image = image;
        this.message = message;
        this.tuneSelectionRecycler = tuneSelectionRecycler;
    }
}
