package app.discover;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    /**
     * One shared instance serves every banner layout.
     */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    // Consumes clicks on the banner layout without acting on them
    @Override
    public final void onClick(View view) {
        int index = BannerCard.DEFAULT_INDEX;
    }
}
