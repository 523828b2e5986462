/*
 * Holds a linear layout root with a settings button, an upload button and a list view as final
 * non-null fields.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

public final class ListScreenBinding {
    @NonNull
    public final LinearLayout root;
    
    @NonNull
    public final ImageButton settingsButton;
    
    @NonNull
    public final Button uploadButton;
    
    @NonNull
    public final RecyclerView uploadedList;

    /**
     * headerText and toolbar are accepted but not stored, so afterwards only root, settingsButton,
     * uploadButton and uploadedList can be reached through this object.
     */
    public ListScreenBinding(@NonNull LinearLayout root, @NonNull ImageButton settingsButton,
            @NonNull Button uploadButton, @NonNull RecyclerView uploadedList,
            @NonNull TextView headerText, @NonNull Toolbar toolbar) {
        this.root = root;
        this.settingsButton = settingsButton;
        this.uploadButton = uploadButton;
        this.uploadedList = uploadedList;
    }
}
