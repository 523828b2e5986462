/*
 * Feeds recognised speech into the name-tune card: onSearch writes the text into searchEdit,
 * stores it as the query and runs the search.
 */
package app.discover;

import app.listeners.SearchCallback;
import tasks.FailureCallback;

public final class SearchResultCallback implements SearchCallback {
    public final Object owner;

    public SearchResultCallback(Object owner) {
        this.owner = owner;
    }

    @Override // app.listeners.SearchCallback
    public void onSearch(String result) {
        NameTuneCard card = (NameTuneCard) owner;
        // If bindViews never set the field, the recognised text is dropped.
        if (card.searchEdit != null) {
            // If searchWatcher is still attached from an earlier search, this setText fires it and
            // resets the card before the new search starts.
            card.searchEdit.setText(result);
            String str = card.searchEdit.getText().toString();
            card.query = str;
            card.search(str);
        }
    }

    @Override // app.listeners.SearchCallback
    public void onError(Object callback) {
        Exception ex = (Exception) owner;
        ((FailureCallback) callback).onFailure(ex);
    }
}
