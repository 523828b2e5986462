package app.rbt.ui;

import controller.PlaylistController;

/**
 * The "add more" chip of the caller-tune screens: a tap opens the contact picker of the screen.
 */
public final class ChipClickListener implements PlaylistController {
    public final Object screen;

    public ChipClickListener(Object screen) {
        this.screen = screen;
    }

    @Override
    public void onChipClick(int viewId) {
        if (screen instanceof SetCallerTuneFragment2) {
            ((SetCallerTuneFragment2) screen).openContactPicker();
        } else {
            ((ShufflePlansSheet) screen).openContactPicker();
        }
    }
}
