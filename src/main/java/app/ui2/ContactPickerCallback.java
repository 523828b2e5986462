/*
 * Pairs a BundleSelectCallback with an AlertDialog as a BundleBalanceAdapter bundle click
 * listener; both are kept as final fields set by the constructor.
 */
package app.ui2;

import selmetor.BundleBalanceAdapter;
import callbacks.BundleSelectCallback;

public class ContactPickerCallback implements BundleBalanceAdapter.OnBundleClickListener {

    public final BundleSelectCallback callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ContactPickerCallback(BundleSelectCallback callback, androidx.appcompat.app.AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }


}
