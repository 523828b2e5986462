package textinput;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * Emoji support of one edit text. The app draws emoji with the platform's fonts, so the delegate
 * hands key listeners and input connections on as they are, and only keeps whether it is enabled.
 */
public class EditTextHelper {
    public final EditText editText;
    public final Delegate delegate;

    /** expectInitialized tells whether emoji data must already be loaded; none is loaded here. */
    public EditTextHelper(EditText editText, boolean expectInitialized) {
        this.editText = editText;
        this.delegate = new Delegate();
    }

    public static class Delegate {
        public boolean enabled = true;

        public KeyListener wrapKeyListener(KeyListener keyListener) {
            return keyListener;
        }

        public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
            return inputConnection;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
