package app.discover;

import android.view.View;

/**
 * It holds no state, so the single INSTANCE can serve every view.
 */
public final class NoOpClickListener2 implements View.OnClickListener {
    public static final NoOpClickListener2 INSTANCE = new NoOpClickListener2();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // only reads the flag; the click has no other effect
        int i = DiscoverCardHolder.DEFAULT_FLAG;
    }
}
