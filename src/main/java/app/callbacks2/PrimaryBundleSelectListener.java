/*
 * Makes the clicked entry the single enabled one in the items list of the selected validity. It
 * stores the entry's index as selectedVoiceIndex, scrolls to it, and recalculates the price.
 */
package app.callbacks2;

import android.view.View;

import app.adapters2.ByobAdapter;
import tz.co.vodacom.myvodacomappandroid.BuildYourOwnBundleActivity;

public class PrimaryBundleSelectListener implements ByobAdapter.OnByobItemClickListener {
        private final BuildYourOwnBundleActivity activity;

        public PrimaryBundleSelectListener(BuildYourOwnBundleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(View view, int position) {
            // All entries are cleared first so exactly one stays enabled. position must be a valid
            // index into the same list, or get throws.
            for (int i = 0; i < activity.bundles.get(activity.selectedValidity).items.size(); i++) {
                activity.bundles.get(activity.selectedValidity).items.get(i).enabled = false;
            }
            activity.bundles.get(activity.selectedValidity).items.get(position).enabled = true;
            activity.minutesAdapter.notifyDataSetChanged();
            activity.selectedVoiceIndex = position;
            activity.minutesList.smoothScrollToPosition(position);
            // Runs last, after the flags and selectedVoiceIndex already reflect the click.
            activity.updatePrice();
        }
    }
