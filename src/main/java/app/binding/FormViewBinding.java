/*
 * Holds a relative layout root with its labels, search button, image and three text inputs as
 * final non-null fields for direct reads by callers.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class FormViewBinding {
    @NonNull
    public final RelativeLayout root;
    
    @NonNull
    public final TextView addressTextView;
    
    @NonNull
    public final EditText editTextAddress;
    
    @NonNull
    public final Button searchButton;
    
    @NonNull
    public final ImageView searchImage;
    
    @NonNull
    public final EditText searchInput;
    
    @NonNull
    public final EditText searchInputTwo;

    /**
     * Seven of the ten arguments are kept; searchClose, spinner and searchLabel are not stored.
     * editTextAddress, searchInput and searchInputTwo share the EditText type, so only their
     * position decides which field each one fills.
     */
    public FormViewBinding(@NonNull RelativeLayout root, @NonNull TextView addressTextView,
            @NonNull EditText editTextAddress, @NonNull Button searchButton,
            @NonNull ImageButton searchClose, @NonNull ImageView searchImage,
            @NonNull EditText searchInput, @NonNull EditText searchInputTwo,
            @NonNull Spinner spinner, @NonNull TextView searchLabel) {
        this.root = root;
        this.addressTextView = addressTextView;
        this.editTextAddress = editTextAddress;
        this.searchButton = searchButton;
        this.searchImage = searchImage;
        this.searchInput = searchInput;
        this.searchInputTwo = searchInputTwo;
    }
}
