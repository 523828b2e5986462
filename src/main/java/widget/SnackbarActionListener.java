package widget;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The action button of a message bar: runs the screen's action, then closes the bar.
 */
public class SnackbarActionListener implements View.OnClickListener {

    public final Snackbar snackbar;

    public final View.OnClickListener action;

    public SnackbarActionListener(Snackbar snackbar, View.OnClickListener action) {
        this.snackbar = snackbar;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action != null)
            action.onClick(view);
        snackbar.dismiss();
    }
}
