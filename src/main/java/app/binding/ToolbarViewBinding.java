/*
 * Holds a relative layout root with a toggle button and a toolbar as final non-null fields.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

public final class ToolbarViewBinding {
    @NonNull
    public final RelativeLayout root;
    
    @NonNull
    public final ImageButton toggleCameraButton;
    
    @NonNull
    public final Toolbar tuneToolbar;

    /**
     * Only root, toggleCameraButton and tuneToolbar are kept; saveCameraButton, tuneName, tvArtist
     * and tvTitle are accepted but not stored.
     */
    public ToolbarViewBinding(@NonNull RelativeLayout root, @NonNull Button saveCameraButton,
            @NonNull ImageButton toggleCameraButton, @NonNull EditText tuneName,
            @NonNull TextView tvArtist, @NonNull TextView tvTitle, @NonNull Toolbar tuneToolbar) {
        this.root = root;
        this.toggleCameraButton = toggleCameraButton;
        this.tuneToolbar = tuneToolbar;
    }
}
