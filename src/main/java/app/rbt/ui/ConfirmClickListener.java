/*
 * Click listener that marks the owning ShufflePlansSheet's switch as changed and then opens its
 * contact picker.
 */
package app.rbt.ui;

import android.view.View;

import android.view.View.OnClickListener;

public final class ConfirmClickListener implements OnClickListener {
    public final ShufflePlansSheet owner;

    @Override
    public final void onClick(View view) {
        ShufflePlansSheet sheet = this.owner;
        // The flag is set first, so it is already true when the picker opens.
        sheet.switchChanged = true;
        sheet.openContactPicker();
    }

    public ConfirmClickListener(ShufflePlansSheet sheet) {
        this.owner = sheet;
    }
}
