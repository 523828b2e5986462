/*
 * Handles clicks on the info view: opens the message's deep link through PushActionHandler, then
 * records a dismissal with source "3" and closes the popup.
 */
package app.alert;

import android.view.View;

import app.action.PushActionHandler;

public class InfoListener implements View.OnClickListener {

    public final AlertPopup popup;

    public InfoListener(AlertPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        PushActionHandler.openDeepLink(popup.alert, popup.context);
        AlertPopup.performLeftAction(popup, "3");
    }
}
