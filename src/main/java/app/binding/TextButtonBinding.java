/*
 * Holds a linear layout root with a header text view and an upload button, one final non-null
 * field each, all assigned once in the constructor.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class TextButtonBinding {
    @NonNull
    public final LinearLayout root;
    
    @NonNull
    public final TextView headerText;
    
    @NonNull
    public final Button uploadButton;

    public TextButtonBinding(@NonNull LinearLayout root, @NonNull TextView headerText,
            @NonNull Button uploadButton) {
        this.root = root;
        this.headerText = headerText;
        this.uploadButton = uploadButton;
    }
}
