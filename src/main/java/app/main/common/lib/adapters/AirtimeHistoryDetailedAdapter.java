package app.main.common.lib.adapters;

import android.content.Context;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.main.common.lib.models.UsageHistory;

/**
 * The detailed airtime list: the same rows in the detailed layout.
 */
public class AirtimeHistoryDetailedAdapter extends AirtimeHistoryAdapter {

    public AirtimeHistoryDetailedAdapter(Context context, ArrayList<UsageHistory.Item> items) {
        super(context, items);
        layout = R.layout.usage_history_airtime_detailed_item;
    }
}
