/*
 * Copies a checkbox's state into RoamingSpendLimit.deactivated: checked sets it to true and
 * unchecked to false. RoamingLimitToggleListener later reads that flag.
 */
package app.callbacks2;

import android.widget.CompoundButton;

import tz.co.vodacom.myvodacomappandroid.RoamingSpendLimit;

public class RoamingLimitCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final RoamingSpendLimit screen;

    public RoamingLimitCheckListener(RoamingSpendLimit screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            screen.deactivated = true;
        } else {
            screen.deactivated = false;
        }
    }
}
