/*
 * Loads shop locations for the district picked in a spinner, passing its key with the value 3.
 */
package app.callbacks2;

import android.view.View;
import android.widget.AdapterView;

import tz.co.vodacom.myvodacomappandroid.Vodashops;

public class VodashopSelectListener implements AdapterView.OnItemSelectedListener {

    public final Vodashops vodashops;

    public VodashopSelectListener(Vodashops vodashops) {
        this.vodashops = vodashops;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 never triggers a load, and no search mode is checked here.
        if (i > 0) {
            vodashops.loadLocations(vodashops.districts.get(i).key, 3);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
