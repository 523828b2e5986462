package selection;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.vallevel.rbtsdkui.activities.SearchSeeAllActivity;
import com.vodacom.tz.R;

import app.ui3.SearchSeeAllFragment;
import callbacks.ItemCallback;
import dialog.OptionsPopup;

/**
 * A language picked in the search results' filter: kept as the current choice, named beside the
 * menu item unless it is the default (all languages), and searched in.
 */
public final class LanguageFilterItemSelectionTask implements ItemCallback<OptionsPopup.Option> {
    public final SearchSeeAllActivity activity;
    public final OptionsPopup.Option[] selection;
    public final OptionsPopup.Option defaultItem;

    public LanguageFilterItemSelectionTask(SearchSeeAllActivity activity, OptionsPopup.Option[] selection, OptionsPopup.Option defaultItem) {
        this.activity = activity;
        this.selection = selection;
        this.defaultItem = defaultItem;
    }

    @Override
    public void onItemClick(View view, OptionsPopup.Option item, int position, Pair<View, String>... sharedElements) {
        boolean changed = !TextUtils.equals(item.code, selection[0].code);
        selection[0] = item;
        TextView label = activity.findViewById(R.id.tv_language_filter);
        if (label != null) {
            boolean all = TextUtils.equals(item.code, defaultItem.code);
            label.setText(all ? null : item.label);
            label.setVisibility(all ? View.GONE : View.VISIBLE);
        }
        // A new language searches the query again from the start, in that language.
        SearchSeeAllFragment results = activity.searchResultsFragment;
        if (changed && results != null && results.adapter != null) {
            results.languageCode = item.code;
            results.items.clear();
            results.loadedCount = 0;
            results.totalCount = -1;
            results.adapter.notifyDataSetChanged();
            results.loadMore();
        }
    }
}
