/*
 * Holds a relative layout root with an image and a list as final non-null fields, filled once by
 * the constructor.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public final class ListViewBinding {
    @NonNull
    public final RelativeLayout root;
    
    @NonNull
    public final ImageView image;
    
    @NonNull
    public final RecyclerView list;

    /**
     * uploadTuneButton and uploadToolbar are accepted but not stored.
     */
    public ListViewBinding(@NonNull RelativeLayout root, @NonNull ImageView image,
            @NonNull RecyclerView list, @NonNull Button uploadTuneButton,
            @NonNull Toolbar uploadToolbar) {
        this.root = root;
        this.image = image;
        this.list = list;
    }
}
