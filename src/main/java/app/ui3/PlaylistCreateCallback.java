package app.ui3;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UserDefinedPlaylistDTO;

import callback.ResponseCallback;

/**
 * Result of creating a named playlist. holder supplies the tone for it (name) and the owning
 * fragment; label, the typed name, is used only in the error dialog.
 */
public class PlaylistCreateCallback implements ResponseCallback {

    public final PreBuyAudioFragment.CreatePlaylistListener holder;
    public final String label;

    public PlaylistCreateCallback(PreBuyAudioFragment.CreatePlaylistListener holder, String label) {
        this.holder = holder;
        this.label = label;
    }

    @Override
    public void failure(String error) {
        // 1. Check if fragment is attached to context
        if (!holder.outer.isAdded()) return;

        // 2. Update loading state
        holder.outer.progressDialog.dismiss();

        // 3. Show error dialog
        holder.outer.showPlaylistError(holder.name, label, error);
    }

    /**
     * The progress dialog is dismissed only while attached. The id from the response is passed
     * with the name to onPlaylistCreated.
     */
    @Override
    public void success(Object data) {
        // 1. Get playlist details
        UserDefinedPlaylistDTO playlist = (UserDefinedPlaylistDTO) data;

        // 2. Check if fragment is attached to context
        if (!holder.outer.isAdded()) return;

        // 3. Update loading state
        holder.outer.progressDialog.dismiss();

        // 4. Create playlist on device
        holder.outer.onPlaylistCreated(holder.name, playlist.getId());
    }
}
