package media;

import java.util.List;

/** Items placed by position: each position's id, the view type at a time, and the items shown then. */
public interface IndexedItems {
    List getItems(long time);

    long getItemId(int position);

    int getItemViewType(long time);

    int getViewTypeCount();
}
