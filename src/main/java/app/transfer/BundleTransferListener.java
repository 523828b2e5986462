package app.transfer;

import callbacks.BundleSelectCallback;
import tz.co.vodacom.myvodacomappandroid.bundle_transfer.BundleTransferActivity;

/**
 * The bundle transfer screen as the target of its balance picker: BundleBalanceAdapter writes
 * the picked balance into this activity.
 */
public class BundleTransferListener implements BundleSelectCallback {

    public final BundleTransferActivity activity;

    public BundleTransferListener(BundleTransferActivity activity) {
        this.activity = activity;
    }
}
