package app.adapters2;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

/**
 * Filters the contacts of a {@link ContactAdapter} by name
 */
public class ContactFilter extends Filter {

    /**
     * Reads allContacts and replaces contacts on this adapter directly.
     */
    public final ContactAdapter adapter;

    /**
     * The constructor
     * @param adapter contact adapter
     */
    public ContactFilter(ContactAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // With a null constraint the results stay empty and contacts is unchanged. publishResults
        // still notifies, because results is not null.
        FilterResults results = new FilterResults();

        // Filter only when a constraint is given
        if (constraint != null) {
            // Any exception, such as a contact with a null name, leaves contacts as it was,
            // because it is replaced only after the loop.
            try {
                String query = constraint.toString();
                ArrayList<UserContactModel> filtered = new ArrayList<>();
                for (UserContactModel contact : adapter.allContacts) {
                    String name = contact.getName();
                    // A fixed locale keeps case folding independent of the device language. An
                    // empty query matches every contact.
                    Locale locale = Locale.ENGLISH;
                    if (name.toLowerCase(locale).contains(query.toLowerCase(locale))) {
                        filtered.add(contact);
                    }
                }
                // This runs on Filter's worker thread, so the list is handed to publishResults,
                // which replaces contacts on the main thread.
                results.values = filtered;
                results.count = filtered.size();

            } catch (Exception ignored) {
            }
        }

        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null) {
            if (results.values != null) {
                adapter.contacts = (ArrayList<UserContactModel>) results.values;
            }
            adapter.notifyDataSetChanged();
        }
    }

}
