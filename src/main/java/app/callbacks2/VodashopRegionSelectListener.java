/*
 * Loads shop locations for the region picked in a spinner, but only while the search mode is set
 * to region.
 */
package app.callbacks2;

import android.view.View;
import android.widget.AdapterView;

import com.vodacom.tz.R;

import tz.co.vodacom.myvodacomappandroid.Vodashops;

public class VodashopRegionSelectListener implements AdapterView.OnItemSelectedListener {

    public final Vodashops vodashops;

    public VodashopRegionSelectListener(Vodashops vodashops) {
        this.vodashops = vodashops;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (vodashops.searchBy.getCheckedRadioButtonId() == R.id.region) {
            // Position 0 never loads; from position 1 up, the region's key is passed with the
            // value 2.
            if (i > 0) {
                vodashops.loadLocations(vodashops.regions.get(i).key, 2);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
