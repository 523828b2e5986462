package app.internal.common.core.callbacks;

import app.main.common.lib.callbacks.AirtimeListPinCheckListener;
import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryBundleListDetailed;

/**
 * The has-pin check of the detailed bundle list, answered as for the bundle list.
 */
public class DetailedPinCheckListener extends AirtimeListPinCheckListener {

    public DetailedPinCheckListener(UsageHistoryBundleListDetailed list) {
        super(list, list.progressDialog, "bundle");
    }
}
