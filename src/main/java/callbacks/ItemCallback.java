package callbacks;

import android.view.View;

import androidx.core.util.Pair;

/** A click on an item of a list, with the views its opening transition shares. */
public interface ItemCallback<T> {

    void onItemClick(View view, T item, int position, Pair<View, String>... sharedElements);
}
