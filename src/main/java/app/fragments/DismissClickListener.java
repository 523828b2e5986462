/*
 * Dismisses the home fragment's current alertDialog whenever the view this listener is attached to
 * is clicked.
 */
package app.fragments;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public DismissClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.alertDialog.dismiss();
    }
}
