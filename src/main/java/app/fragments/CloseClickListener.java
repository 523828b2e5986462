/*
 * Closes whatever dialog the home fragment's alertDialog field holds at the moment the attached
 * view is clicked.
 */
package app.fragments;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public CloseClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.alertDialog.dismiss();
    }
}
