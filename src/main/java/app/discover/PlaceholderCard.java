/*
 * A card holder with no loading view and nothing to bind or register; only the empty and error
 * views go to the base holder.
 */
package app.discover;

import android.content.Context;
import android.view.View;

public class PlaceholderCard extends DiscoverCardHolder {
    public PlaceholderCard(Context context,
                           View emptyView,
                           View errorView) {
        super(context, emptyView, errorView, null);
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void bindViews() {

    }
}
