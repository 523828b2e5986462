/*
 * Holds a layout's root and one button as final non-null fields that callers read directly.
 */
package app.binding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class ButtonViewBinding {
    @NonNull
    public final RelativeLayout root;
    
    @NonNull
    public final Button addressTextView;

    /**
     * Only root and button are stored, and button lands in addressTextView; searchClose,
     * searchHead and searchInputContainer are accepted but not kept.
     */
    public ButtonViewBinding(@NonNull RelativeLayout root, @NonNull Button button,
            @NonNull ImageView searchClose, @NonNull LinearLayout searchHead,
            @NonNull LinearLayout searchInputContainer) {
        this.root = root;
        this.addressTextView = button;
    }
}
