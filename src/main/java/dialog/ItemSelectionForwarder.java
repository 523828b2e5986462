/*
 * Wraps a caller's item callback so that choosing an option first hides the options popup,
 * animated when possible, and then forwards the view, option, position and extras unchanged.
 */
package dialog;

import android.view.View;

import callbacks.ItemCallback;

public final class ItemSelectionForwarder implements ItemCallback<OptionsPopup.Option> {
    public final OptionsPopup popup;
    public final ItemCallback<OptionsPopup.Option> listener;

    public ItemSelectionForwarder(final OptionsPopup popup, final ItemCallback<OptionsPopup.Option> listener) {
        this.popup = popup;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(final View view, final OptionsPopup.Option item, final int position, final androidx.core.util.Pair<View, String>... extras) {
        popup.toggleReveal(false);
        listener.onItemClick(view, item, position, extras);
    }
}
