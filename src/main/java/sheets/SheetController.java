/*
 * Drives a bottom sheet's state through the behavior it is given, turning a boolean into expanded
 * or collapsed.
 */
package sheets;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Expands or collapses a bottom sheet through its behavior. */
public class SheetController {
    public final BottomSheetBehavior<?> behavior;

    public SheetController(BottomSheetBehavior<?> behavior) {
        this.behavior = behavior;
    }

    public void setExpanded(boolean expanded) {
        // False collapses the sheet to its peek height; this never hides it.
        behavior.setState(expanded ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_COLLAPSED);
    }
}
