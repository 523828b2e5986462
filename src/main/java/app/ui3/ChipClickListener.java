/*
 * Handles taps on the search tag chips of SearchTagFragment and ignores any view that is not a
 * Chip. Each tap is reported to analytics. A chip of type SEARCH then puts its text in the search
 * field of the host RBTSDKSearchActivity. Any other chip opens SearchSeeAllActivity for that tag.
 */
package app.ui3;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vallevel.rbtsdkui.activities.RBTSDKSearchActivity;
import com.vallevel.rbtsdkui.activities.SearchSeeAllActivity;
import com.vallevel.rbtsdkui.analytics.AnalyticsCloud;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.model.ListItem;
import com.vallevel.rbtsdkui.widget.chip.Chip;

import java.util.ArrayList;

public final class ChipClickListener implements View.OnClickListener {
  public final SearchTagFragment holder;

  public ChipClickListener(SearchTagFragment holder) {
    this.holder = holder;
  }

  public final void onClick(View view) {
    SearchTagFragment fragment = this.holder;
    if (view instanceof Chip) {
      Chip chip = (Chip) view;
      AnalyticsCloud.getInstance().sendSearchEvent(null, fragment.searchTag, chip.getChipText(), chip.getTagType(), true, true);
      // The type string must match exactly: "search" in lower case falls to the see-all branch.
      if (chip.getTagType().equals("SEARCH")) {
        // The cast assumes the fragment sits in RBTSDKSearchActivity; any other host throws
        // ClassCastException here.
        RBTSDKSearchActivity activity = (RBTSDKSearchActivity) fragment.getActivity();
        String chipText = chip.getChipText();
        // The flag is set before setText, so it is already true when any listener on the field
        // reacts to the new text.
        activity.suggestionsFragment.searching = true;
        EditText searchField = activity.getSearchEditText();
        searchField.setText(chipText);
        // Puts the cursor after the last character of the chip text.
        searchField.setSelection(chipText.length());
      } else {
        // SearchTagCallback set this view id from the tag's chart id, so it comes back here as the
        // tone id.
        int chipId = chip.getId();
        String chipText = chip.getChipText();
        chip.getTagLanguage();
        RingBackToneDTO ringBackTone = new RingBackToneDTO();
        ringBackTone.setId(String.valueOf(chipId));
        ringBackTone.setName(chipText);
        Bundle bundle = new Bundle();
        // The list item carries only the id and name, with an empty item list.
        bundle.putSerializable("key:data-list-item", new ListItem(ringBackTone, new ArrayList()));
        bundle.putString("key:intent-caller-source", "Search prebuy");
        fragment.getRootActivity().openActivityChecked(SearchSeeAllActivity.class, bundle, false, false);
      }
    }

  }
}
