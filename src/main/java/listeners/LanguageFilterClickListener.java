/*
 * Reuses the activity's single language popup on each click, pointing it at this anchor and the
 * current choice before showing it.
 */
package listeners;

import android.view.View;

import com.vallevel.rbtsdkui.activities.SearchSeeAllActivity;

import dialog.OptionsPopup;

/** Opens the search results' language filter under its menu item, with the current choice marked. */
public final class LanguageFilterClickListener implements View.OnClickListener {
    public final SearchSeeAllActivity activity;
    public final View anchor;
    /**
     * Only the first element is read, and only at click time, so a choice stored there later is
     * still the one marked.
     */
    public final OptionsPopup.Option[] selection;

    public LanguageFilterClickListener(SearchSeeAllActivity activity, View anchor, OptionsPopup.Option[] selection) {
        this.activity = activity;
        this.anchor = anchor;
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        OptionsPopup popup = activity.languageFilterPopup;
        popup.selectedOption = selection[0];
        popup.anchor = anchor;
        // Redraws the rows so the new selection shows before the popup opens.
        popup.adapter.notifyDataSetChanged();
        popup.showAsDropDown(anchor);
        popup.toggleReveal(true);
    }
}
