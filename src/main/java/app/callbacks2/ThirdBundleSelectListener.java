/*
 * Makes the clicked entry the single enabled one in the extraItems list of the selected validity.
 * It stores the entry's index as selectedSmsIndex, scrolls smsList to it, and recalculates the
 * price.
 */
package app.callbacks2;

import android.view.View;

import app.adapters2.ByobAdapter;
import tz.co.vodacom.myvodacomappandroid.BuildYourOwnBundleActivity;

public class ThirdBundleSelectListener implements ByobAdapter.OnByobItemClickListener {
            private final BuildYourOwnBundleActivity activity;

            public ThirdBundleSelectListener(BuildYourOwnBundleActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onItemClick(View view, int i) {
                // Every extra entry is disabled first so exactly one stays enabled. i must be a
                // valid index into the same list, or get throws.
                for (int i2 = 0; i2 < activity.bundles.get(activity.selectedValidity).extraItems.size(); i2++) {
                    activity.bundles.get(activity.selectedValidity).extraItems.get(i2).enabled = false;
                }
                activity.bundles.get(activity.selectedValidity).extraItems.get(i).enabled = true;
                activity.smsAdapter.notifyDataSetChanged();
                activity.selectedSmsIndex = i;
                activity.smsList.smoothScrollToPosition(i);
                // Runs last, after the flags and selectedSmsIndex already reflect the click.
                activity.updatePrice();
            }
        }
