package views;

import android.view.View;

/**
 * Finds a view of an inflated layout by id, as view binding does.
 */
public final class ViewLookup {

    private ViewLookup() {
    }

    public static View findChildViewById(View root, int id) {
        return root.findViewById(id);
    }
}
