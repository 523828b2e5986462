/*
 * Makes the clicked entry the single enabled one in the fallbackItems list of the selected
 * validity. It stores the entry's index as selectedDataIndex, scrolls dataList to it, and
 * recalculates the price.
 */
package app.callbacks2;

import android.view.View;

import app.adapters2.ByobAdapter;
import tz.co.vodacom.myvodacomappandroid.BuildYourOwnBundleActivity;

public class SecondaryBundleSelectListener implements ByobAdapter.OnByobItemClickListener {
            private final BuildYourOwnBundleActivity activity;

            public SecondaryBundleSelectListener(BuildYourOwnBundleActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onItemClick(View view, int i) {
                // Every fallback entry is disabled first so exactly one stays enabled. i must be a
                // valid index into the same list, or get throws.
                for (int i2 = 0; i2 < activity.bundles.get(activity.selectedValidity).fallbackItems.size(); i2++) {
                    activity.bundles.get(activity.selectedValidity).fallbackItems.get(i2).enabled = false;
                }
                activity.bundles.get(activity.selectedValidity).fallbackItems.get(i).enabled = true;
                activity.dataAdapter.notifyDataSetChanged();
                activity.selectedDataIndex = i;
                activity.dataList.smoothScrollToPosition(i);
                // Runs last, after the flags and selectedDataIndex already reflect the click.
                activity.updatePrice();
            }
        }
