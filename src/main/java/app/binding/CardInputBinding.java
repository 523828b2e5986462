/*
 * Keeps a card view and its caption text field, taken from a larger set of views passed to the
 * constructor.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

public final class CardInputBinding {
    @NonNull
    public final CardView card;
    
    @NonNull
    public final EditText caption;

    /**
     * Only card and tuneInputCaption are kept, the latter as caption; closeCameraPreview and
     * uploadDataButton are not stored.
     */
    public CardInputBinding(@NonNull CardView card, @NonNull ImageButton closeCameraPreview,
            @NonNull EditText tuneInputCaption, @NonNull Button uploadDataButton) {
        this.card = card;
        this.caption = tuneInputCaption;
    }
}
