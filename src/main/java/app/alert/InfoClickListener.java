package app.alert;

import android.view.View;

/**
 * Click handler for the Info button; it does nothing.
 */
public class InfoClickListener implements View.OnClickListener {
    /**
     * The dialog always hides the Info button, so clicks normally never arrive.
     */
    @Override
    public void onClick(View view) {

    }
}
