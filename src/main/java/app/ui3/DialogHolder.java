package app.ui3;

import android.app.Dialog;

/**
 * Holds a screen that shows a dialog; a delayed action closes the dialog and then has the screen
 * update its view.
 */
public class DialogHolder {

    /** A screen with a dialog open and a view to refresh once it closes. */
    public abstract static class Screen {
        public Dialog dialog;

        public abstract void updateView();
    }

    public final Screen this$0;

    public DialogHolder(Screen screen) {
        this$0 = screen;
    }
}
