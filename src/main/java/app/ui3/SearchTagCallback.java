/*
 * Turns the search tag response for SearchTagFragment into chips. On failure it hides the title,
 * loader, chips and message, and shows the error text. On success it adds one Chip per tag item to
 * the chip group, then shows the title and chips. The outer isAdded checks ensure a response that
 * arrives after the fragment is detached changes no views.
 */
package app.ui3;

import android.view.View;
import android.view.ViewGroup;

import com.vallevel.rbtsdkui.http.api_action.dtos.search.SearchTagItemDTO;
import com.vallevel.rbtsdkui.widget.chip.Chip;
import com.vodacom.tz.R;

import callback.ResponseCallback;
import compat.ColorResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchTagCallback implements ResponseCallback {

  public final SearchTagFragment holder;

  public SearchTagCallback(SearchTagFragment holder) {
    this.holder = holder;
  }

  @Override
  public void failure(String message) {
    if(holder.isAdded()){
      holder.titleView.setVisibility(View.GONE);
      holder.loadingLayout.setVisibility(View.GONE);
      holder.chipGroup.setVisibility(View.GONE);

      // Only the error view stays visible, and it carries the failure message.
      holder.errorView.setVisibility(View.VISIBLE);
      holder.messageView.setVisibility(View.GONE);

      holder.errorView.setText(message);
    }
  }

  @Override
  public void success(Object data) {
    // A null list counts as empty, so success with null still shows the title over an empty chip
    // group.
    List<SearchTagItemDTO> tagItems = (List<SearchTagItemDTO>) data;
    if(holder.isAdded()){
      if (tagItems == null) {
        tagItems = new ArrayList<>();
      }

      List<SearchTagItemDTO> orderedSearchTagList = new ArrayList<>();
      // Keying by tagOrder keeps one item per order, and a later duplicate replaces an earlier
      // one. The TreeMap then yields ascending order: orders 3, 1, 2 come out as 1, 2, 3.
      Map<Integer, SearchTagItemDTO> tagListMap = new HashMap<>();
      Map<Integer, SearchTagItemDTO> sortedMap = new TreeMap<>();
      for (SearchTagItemDTO tagItemDTO : tagItems) {
        tagListMap.put(tagItemDTO.getTagOrder(), tagItemDTO);
      }
      for (Map.Entry<Integer, SearchTagItemDTO> entry : tagListMap.entrySet()) {
        sortedMap.put(entry.getKey(), entry.getValue());
      }
      for (Map.Entry<Integer, SearchTagItemDTO> entry : sortedMap.entrySet()) {
        orderedSearchTagList.add(entry.getValue());
      }
      // Chips are created in the order the items arrived in tagItems.
      for (SearchTagItemDTO categoryItemDTO : tagItems) {
        ViewGroup chipGroup = holder.chipGroup;
        Chip chip;
        if (holder.isAdded()) {
          chip = new Chip(holder.context, null, 0);
          // The chart id must parse as an int, or NumberFormatException is thrown.
          // ChipClickListener reads this view id back as the tone id.
          chip.setId(Integer.parseInt(categoryItemDTO.getChartId()));
          chip.setTextColor(ColorResolver.resolveColor(holder.context, R.color.chip_text));
          chip.setChipText(categoryItemDTO.getTagName());
          chip.setTagLanguage(categoryItemDTO.tagLanguage);
          chip.setTagOrder(categoryItemDTO.tagOrder);
          chip.setTagType(categoryItemDTO.tagType);
          chip.setBackgroundColor(ColorResolver.resolveColor(holder.context, R.color.white));
          // The dimension resources are converted to whole pixels by truncation.
          chip.setCornerRadius((int) holder.getResources().getDimension(R.dimen.chip_radius));
          chip.setMinimumHeight((int) holder.getResources().getDimension(R.dimen.chip_min_height));
          chip.setStrokeSize((int) holder.getResources().getDimension(R.dimen.chip_border_width));
          chip.setStrokeColor(ColorResolver.resolveColor(holder.context, R.color.chip_border));

          // Every chip shares the fragment's retryListener for clicks.
          chip.setOnClickListener(holder.retryListener);
        } else {
          chip = null;
        }
        chipGroup.addView(chip);
      }
      // Visibility is set after all chips are added, so the group appears complete.
      if(holder.isAdded()){
        holder.titleView.setVisibility(View.VISIBLE);
        holder.loadingLayout.setVisibility(View.GONE);
        holder.chipGroup.setVisibility(View.VISIBLE);

        holder.errorView.setVisibility(View.GONE);
        holder.messageView.setVisibility(View.GONE);
      }
    }
  }
}
