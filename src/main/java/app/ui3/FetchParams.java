/*
 * Holds an ActivityHistoryFragment together with two BottomSheetItem callbacks, an
 * ActivityListItem and a page index, all final and set once, and stands as a
 * RingBackDialog.ActivityListHost.
 */
package app.ui3;

import model.ActivityListItem;
import ringback.BottomSheetItem;
import ringback.RingBackDialog;

public final class FetchParams implements RingBackDialog.ActivityListHost {
    public final BottomSheetItem callback;
    public final BottomSheetItem errorCallback;
    public final int pageIndex;
    public final ActivityListItem loader;
    public final ActivityHistoryFragment host;
    public FetchParams(ActivityHistoryFragment host, BottomSheetItem callback, ActivityListItem loader, int pageIndex, BottomSheetItem errorCallback) {
        this.host = host;
        this.callback = callback;
        this.loader = loader;
        this.pageIndex = pageIndex;
        this.errorCallback = errorCallback;
    }
}
