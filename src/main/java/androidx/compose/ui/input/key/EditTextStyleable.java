package androidx.compose.ui.input.key;

import com.vodacom.tz.R;

/** Attributes that the app's text fields read, at the indices their readers use. */
public final class EditTextStyleable {

    /** An edit text's attributes: index 14 turns its emoji support on or off; the places before it hold none. */
    public static final int[] ATTRS = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            R.attr.emojiCompatEnabled // 14
    };

    private EditTextStyleable() {
    }
}
