/*
 * Snackbar behavior that refuses swipe-to-dismiss, used by AppSnackBar for INFINITE_NO_DISMISS.
 */
package com.vallevel.rbtsdkui.widget

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

class NoSwipeBehavior : BaseTransientBottomBar.Behavior() {
    override fun canSwipeDismissView(view: View): Boolean {
        return false
    }
}
