/*
 * Filters the contact list as the search text changes: each edit rebuilds the filtered list from
 * all contacts, keeping names that match without regard to case, and installs a new adapter over
 * the result.
 */
package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.vallevel.rbtsdkui.activities.ContactViewActivity;
import com.vallevel.rbtsdkui.model.ContactModelDTO;

import activity.ContactsAdapter;

import java.util.Locale;

public class SearchTextWatcher implements TextWatcher {

    public final ContactViewActivity activity;

    public SearchTextWatcher(ContactViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the edit field rather than the Editable argument, and both sides are lowercased
        // with the default locale so matching ignores case.
        String charSequence = activity.searchEditText.getText().toString().toLowerCase(Locale.getDefault());
        // Until a filtered list exists, edits are ignored.
        if (activity.filteredContacts != null) {
            activity.filteredContacts.clear();
            // Non-empty text keeps contacts whose name contains it anywhere, e.g. "ab" matches
            // "Tab Group"; empty text restores every contact in the original order.
            if (charSequence.length() > 0) {
                // The list is detached from its old adapter while the filtered list is rebuilt.
                activity.contactsList.setAdapter(null);
                for (ContactModelDTO contactDTO : activity.allContacts) {
                    if (contactDTO.getName().toLowerCase(Locale.getDefault()).contains(charSequence)) {
                        activity.filteredContacts.add(contactDTO);
                    }
                }
            } else {
                activity.filteredContacts.addAll(activity.allContacts);
            }
            // A new adapter is built on every edit and is given the already-set items along with
            // the filtered list.
            activity.adapter = new ContactsAdapter(activity, activity.filteredContacts, activity.alreadySetItems);
            activity.contactsList.setAdapter(activity.adapter);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
