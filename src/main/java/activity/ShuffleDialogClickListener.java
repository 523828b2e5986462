/*
 * Dialog button handler that sets a personalized row's labeled view to on or off once the user
 * confirms the result dialog.
 */
package activity;

import android.content.DialogInterface;

import events.PlaybackEvent;
import org.greenrobot.eventbus.EventBus;
import activity.ActivityListAdapter.PersonalizedViewHolder;

// Applies the personalized shuffle state once the user confirms the dialog.
public final class ShuffleDialogClickListener implements DialogInterface.OnClickListener {
    public final PersonalizedViewHolder owner;
    public final boolean enabled;

    public ShuffleDialogClickListener(PersonalizedViewHolder owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (enabled) {
            owner.labeledView.showEnabled();
        } else {
            owner.labeledView.showDisabled();
            EventBus.getDefault().post(new PlaybackEvent());
        }
    }
}
