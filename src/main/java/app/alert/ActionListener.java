/*
 * Routes a click on the popup image to AlertPopup.performTapAction for the popup it was built
 * with.
 */
package app.alert;

import android.view.View;

public class ActionListener implements View.OnClickListener {

    public final AlertPopup popup;

    public ActionListener(AlertPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        AlertPopup.performTapAction(popup);
    }
}
