/*
 * Holds a relative layout root with a close button, a file list and a toolbar as final non-null
 * fields set once in the constructor.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public final class ListToolbarBinding {
    @NonNull
    public final RelativeLayout root;
    
    @NonNull
    public final ImageButton closeAudioPlay;
    
    @NonNull
    public final RecyclerView fileList;
    
    @NonNull
    public final Toolbar uploadToolbar;

    /**
     * popupTitle and tvData are accepted but not kept; the other four arguments go to the fields
     * of matching name.
     */
    public ListToolbarBinding(@NonNull RelativeLayout root, @NonNull ImageButton closeAudioPlay,
            @NonNull TextView popupTitle, @NonNull RecyclerView fileList,
            @NonNull TextView tvData, @NonNull Toolbar uploadToolbar) {
        this.root = root;
        this.closeAudioPlay = closeAudioPlay;
        this.fileList = fileList;
        this.uploadToolbar = uploadToolbar;
    }
}
