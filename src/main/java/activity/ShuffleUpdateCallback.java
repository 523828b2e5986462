/*
 * Response handler for a personalized shuffle change. Both outcomes hide the row's loading state.
 * Failure shows the server message as a short toast, and success shows a confirmation dialog.
 */
package activity;

import android.app.AlertDialog;
import android.widget.Toast;

import com.vallevel.rbtsdkui.http.api_action.dtos.UpdateUserDefinedShuffleResponseDTO;
import com.vodacom.tz.R;

import callback.ResponseCallback;
import activity.ActivityListAdapter.PersonalizedViewHolder;

// Handles the result of a personalized shuffle update.
public class ShuffleUpdateCallback implements ResponseCallback {

    public final PersonalizedViewHolder owner;
    public final boolean enabled;

    public ShuffleUpdateCallback(PersonalizedViewHolder owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void failure(String message) {
        owner.showLoading(false);
        Toast.makeText(owner.adapter.context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success(Object data) {
        UpdateUserDefinedShuffleResponseDTO response = (UpdateUserDefinedShuffleResponseDTO) data;
        owner.showLoading(false);
        // Tell the user whether personalized shuffle is now on or off.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.adapter.context);
        // The dialog cannot be dismissed without pressing OK, and OK runs
        // ShuffleDialogClickListener with the same enabled flag, so the labeled view changes only
        // after the user confirms.
        builder.setMessage(enabled ? owner.adapter.context.getString(R.string.personalized_shuffle_enabled_success_message)
                : owner.adapter.context.getString(R.string.personalized_shuffle_disable_success_message)).setCancelable(false)
                .setPositiveButton(R.string.personalized_shuffle_ok_button, new ShuffleDialogClickListener(owner, enabled));
        builder.create().show();
    }
}
