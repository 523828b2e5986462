/*
 * Tints the spinner of a ProgressDialog once it is shown, since the platform progress view is
 * found only after the dialog has built its content. The activity supplies the context for
 * resolving the tint.
 */
package dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import app.crypto.ViewUtils;

public final class ProgressShowListener implements DialogInterface.OnShowListener {

    public final ProgressDialog dialog;
    public final Activity activity;

    public ProgressShowListener(final ProgressDialog dialog, final Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        ViewUtils.tintDrawable(activity, ((ProgressBar) dialog.findViewById(android.R.id.progress)).getIndeterminateDrawable());
    }
}
