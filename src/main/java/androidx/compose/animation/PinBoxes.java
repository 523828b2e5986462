package androidx.compose.animation;

import android.widget.EditText;

/**
 * The app's PIN-box helper under its shrunk name.
 */
public final class l_2 {

    private l_2() {
    }

    /** The digits so far followed by this box's digit. */
    public static String b(EditText box, StringBuilder digits) {
        return digits.append(box.getText().toString()).toString();
    }
}
