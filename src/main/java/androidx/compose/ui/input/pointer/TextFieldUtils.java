package androidx.compose.ui.input.pointer;

import android.widget.TextView;

/**
 * The app's text-field check under its shrunk name: whether a field shows no text other than
 * blanks.
 */
public final class TextFieldUtils {

    private TextFieldUtils() {
    }

    public static boolean isBlank(TextView view) {
        return view.getText().toString().trim().isEmpty();
    }
}
