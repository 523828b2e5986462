/*
 * Runs a name-tune search when the keyboard's done or search action fires on the card's search
 * field, first storing the text in card.query so the create button can reuse it.
 */
package app.discover;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final NameTuneCard card;

    public SearchEditorActionListener(NameTuneCard nameTuneCard) {
        this.card = nameTuneCard;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        NameTuneCard nameTuneCard = this.card;
        // IME_ACTION_DONE or IME_ACTION_SEARCH
        if ((i == 6 || i == 3) && nameTuneCard.searchEdit.getText() != null) {
            String obj = nameTuneCard.searchEdit.getText().toString();
            nameTuneCard.query = obj;
            nameTuneCard.search(obj);
            // Returning false in both cases leaves the editor's default handling of the action in
            // place.
            return false;
        }
        return false;
    }
}
