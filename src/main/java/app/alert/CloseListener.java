/*
 * Handles clicks on the popup's close view by recording a dismissal with source "3" and closing.
 */
package app.alert;

import android.view.View;

public class CloseListener implements View.OnClickListener {

    public final AlertPopup popup;

    public CloseListener(AlertPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AlertPopup.performLeftAction(popup, "3");
    }
}
