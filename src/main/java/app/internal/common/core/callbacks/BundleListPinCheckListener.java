package app.internal.common.core.callbacks;

import app.main.common.lib.callbacks.AirtimeListPinCheckListener;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryBundleList;

/**
 * The has-pin check of the bundle list: the PIN screen opens for the detailed bundle list.
 */
public class BundleListPinCheckListener extends AirtimeListPinCheckListener {

    public BundleListPinCheckListener(UsageHistoryBundleList list) {
        super(list, list.progressDialog, "bundle");
    }
}
