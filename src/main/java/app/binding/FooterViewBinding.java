/*
 * Holds a linear layout root with a text view and a button, one final non-null field each, all
 * assigned once in the constructor.
 */
package app.binding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FooterViewBinding {
    @NonNull
    public final LinearLayout root;
    
    @NonNull
    public final TextView addressTextView;
    
    @NonNull
    public final Button button;

    /**
     * Each argument goes to the field of the same name.
     */
    public FooterViewBinding(@NonNull LinearLayout root, @NonNull TextView addressTextView,
            @NonNull Button button) {
        this.root = root;
        this.addressTextView = addressTextView;
        this.button = button;
    }
}
