/*
 * Fills one DiscoverFragment card, chosen by position, from a list response. A null or empty list
 * gives a no-data error, and any exception from setCardContent turns the card into an error with
 * an empty message.
 */
package app.ui3;

import com.vodacom.tz.R;

import callback.ResponseCallback;

import java.util.List;

public class ListCallback implements ResponseCallback {
    public final DiscoverFragment fragment;
    public final int position;
    public ListCallback(DiscoverFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void failure(String message) {
        if (!fragment.isAdded()) return;
        fragment.setCardError(position, message);
    }

    @Override
    public void success(Object resp) {
        List response = (List) resp;
        // Late responses are ignored once the fragment is detached.
        if (!fragment.isAdded()) return;
        if (response == null || response.size() <= 0) {
            fragment.setCardError(position, fragment.getString(R.string.app_error_no_data_title));
        } else {
            try {
                fragment.setCardContent(position, response);
            } catch (Exception e) {
                fragment.setCardError(position, "");
            }
        }
    }
}
