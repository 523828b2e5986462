/*
 * Groups a coordinator layout root with its button, close button, three text inputs and toolbar,
 * each a final non-null field set once in the constructor.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorViewBinding {
    @NonNull
    public final CoordinatorLayout root;
    
    @NonNull
    public final Button button;
    
    @NonNull
    public final ImageButton closeButton;
    
    @NonNull
    public final EditText inputOne;
    
    @NonNull
    public final EditText inputTwo;
    
    @NonNull
    public final EditText inputThree;
    
    @NonNull
    public final Toolbar toolbar;

    /**
     * Every argument is kept in the field of the same name. The three EditText arguments are told
     * apart only by position, so passing them in another order compiles but mixes up inputOne,
     * inputTwo and inputThree.
     */
    public CoordinatorViewBinding(@NonNull CoordinatorLayout root, @NonNull Button button,
            @NonNull ImageButton closeButton, @NonNull EditText inputOne,
            @NonNull EditText inputTwo, @NonNull EditText inputThree, @NonNull Toolbar toolbar) {
        this.root = root;
        this.button = button;
        this.closeButton = closeButton;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
        this.toolbar = toolbar;
    }
}
