package app.main.common.lib.callbacks;

import tz.co.vodacom.myvodacomappandroid.usagehistory.UsageHistoryAirtimeListDetailed;

/**
 * The has-pin check of the detailed airtime list, answered as for the airtime list.
 */
public class AirtimeDetailedPinCheckListener extends AirtimeListPinCheckListener {

    public AirtimeDetailedPinCheckListener(UsageHistoryAirtimeListDetailed list) {
        super(list, list.progressDialog, "airtime");
    }
}
