package androidx.compose.ui.input.pointer;

import android.widget.TextView;

/**
 * The app's date-view check under its shrunk name: whether a view shows no chosen date (yyyy-MM-dd),
 * only blanks or the word that stands in its place until one is chosen (from, to).
 */
public final class TextFieldUtils {

    private TextFieldUtils() {
    }

    public static boolean showsNoDate(TextView view) {
        return !view.getText().toString().trim().matches("[0-9]{4}-[0-9]{2}-[0-9]{2}");
    }
}
