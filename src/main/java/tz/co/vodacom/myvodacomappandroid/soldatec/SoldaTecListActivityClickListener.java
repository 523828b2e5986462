package tz.co.vodacom.myvodacomappandroid.soldatec;

import soldatec.ui.SoldaTecListAdapter;

/**
 * The request list's click listener: the adapter selects the tapped request on the list screen.
 */
public class SoldaTecListActivityClickListener implements SoldaTecListAdapter.ItemClickListener {

    public final SoldaTecListActivity activity;

    public SoldaTecListActivityClickListener(SoldaTecListActivity activity) {
        this.activity = activity;
    }
}
