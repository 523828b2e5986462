package app.internal.common.core.adapters;

import android.content.Context;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.internal.common.core.models.usagehistory.UsageRecord;

/**
 * The detailed bundle usage: the same rows in the detailed layout.
 */
public class UsageHistoryDetailedAdapter extends UsageHistoryAdapter {

    public UsageHistoryDetailedAdapter(Context context, ArrayList<UsageRecord> items) {
        super(context, items);
        layout = R.layout.usage_history_sms_detailed_item;
    }
}
