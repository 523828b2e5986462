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
    public final Button firstButton;
    
    @NonNull
    public final Button secondButton;
    
    @NonNull
    public final Button thirdButton;
    
    @NonNull
    public final ImageView image;
    
    @NonNull
    public final TextView label;
    
    @NonNull
    public final RecyclerView list;

    public GridViewBinding(@NonNull RelativeLayout root, @NonNull Button firstButton,
            @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull ImageView image,
            @NonNull TextView label, @NonNull RecyclerView list) {
        // Every argument is kept. The three Button arguments are told apart only by position, so
        // passing firstButton, secondButton and thirdButton in another order still compiles but mixes them
        // up.
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.image = image;
        this.label = label;
        this.list = list;
    }
}
