package listener;

import android.view.View;

import androidx.core.util.Pair;

import model.ActivityListItem;

/** An action on a row of the activity history (a tap, a switch), with the views it shares. */
public interface ItemActionListener {
    void onAction(View view, ActivityListItem item, int position, Pair<View, String>... sharedElements);
}
