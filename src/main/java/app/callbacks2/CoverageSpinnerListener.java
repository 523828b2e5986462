/*
 * Reloads coverage when a region is picked in the spinner. It passes that region's parentKey and
 * the number 2 to NetworkCoverege.loadCoverage.
 */
package app.callbacks2;

import android.view.View;
import android.widget.AdapterView;

import tz.co.vodacom.myvodacomappandroid.NetworkCoverege;

public class CoverageSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final NetworkCoverege coverage;

    public CoverageSpinnerListener(NetworkCoverege coverage) {
        this.coverage = coverage;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is skipped, so choosing the first entry loads nothing. Other positions index
        // straight into regions, so the list and spinner must line up.
        if (i > 0) {
            coverage.loadCoverage(coverage.regions.get(i).parentKey, 2);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
