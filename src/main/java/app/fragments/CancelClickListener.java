/*
 * Click handler that dismisses the home fragment's alertDialog, reading that field at click time
 * so whichever dialog is current gets closed.
 */
package app.fragments;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public CancelClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.alertDialog.dismiss();
    }
}
