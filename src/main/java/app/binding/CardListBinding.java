/*
 * Holds a linear layout root with a back button and two card views as final non-null fields, each
 * set once in the constructor.
 */
package app.binding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

public final class CardListBinding {
    @NonNull
    public final LinearLayout root;
    
    @NonNull
    public final ImageButton btnBack;
    
    @NonNull
    public final CardView cardOptionDetail;
    
    @NonNull
    public final CardView uploadFrame;

    /**
     * Four of the eight arguments are stored: root, btnBack, cardOptionDetail and uploadFrame. The
     * two CardView arguments share a type, so swapping their positions still compiles but swaps
     * the fields.
     */
    public CardListBinding(@NonNull LinearLayout root, @NonNull ImageButton btnBack,
            @NonNull CardView cardOptionDetail, @NonNull TextView content,
            @NonNull ImageView imChart, @NonNull TextView subProfileName,
            @NonNull Toolbar toolbar2, @NonNull CardView uploadFrame) {
        this.root = root;
        this.btnBack = btnBack;
        this.cardOptionDetail = cardOptionDetail;
        this.uploadFrame = uploadFrame;
    }
}
