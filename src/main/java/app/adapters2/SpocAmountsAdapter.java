package app.adapters2;

import android.content.Context;

import java.util.ArrayList;

import app.model3.ChainItem;

/**
 * The ageing amounts of one v-account, in the same rows as SpocAmountAdapter.
 */
public class SpocAmountsAdapter extends SpocAmountAdapter {
    public SpocAmountsAdapter(Context context, ArrayList<ChainItem> items) {
        super(context, items);
    }
}
