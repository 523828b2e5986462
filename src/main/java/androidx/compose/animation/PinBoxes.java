package androidx.compose.animation;

import android.widget.EditText;

/**
 * The app's PIN-box helper.
 */
public final class PinBoxes {

    private PinBoxes() {
    }

    /** The digits so far followed by this box's digit. */
    public static String appendDigit(EditText box, StringBuilder digits) {
        return digits.append(box.getText().toString()).toString();
    }
}
