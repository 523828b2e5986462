/*
 * Holds a relative layout root with a text input and a button as final non-null fields, each
 * renamed from its constructor argument.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class SearchViewBinding {
    @NonNull
    public final RelativeLayout root;
    
    @NonNull
    public final EditText editTextUrl;
    
    @NonNull
    public final Button tvPlaybackUrl;

    /**
     * Only root, editTextAddress and tvAddress are stored, under the names editTextUrl and
     * tvPlaybackUrl; searchClose, searchHead and searchInputContainer are not kept.
     */
    public SearchViewBinding(@NonNull RelativeLayout root, @NonNull ImageView searchClose,
            @NonNull LinearLayout searchHead, @NonNull LinearLayout searchInputContainer,
            @NonNull EditText editTextAddress, @NonNull Button tvAddress) {
        this.root = root;
        this.editTextUrl = editTextAddress;
        this.tvPlaybackUrl = tvAddress;
    }
}
