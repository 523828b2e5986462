/*
 * PreviewPlayerListener mirrors PlaybackManager callbacks onto one TrackViewHolder. Preparing
 * shows the spinner; error, completion and release show the play icon. Progress shows the pause
 * icon near the start and may record the tone at playingPosition as a recent recommendation.
 */
package activity;

import android.view.View;

import app.rbt.SdkState;
import player.PlaybackManager;
import app.crypto.ViewUtils;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.util.AppConstant;

public class PreviewPlayerListener implements PlaybackManager.PlayerCallback {
    public final RingBackToneAdapter.TrackViewHolder holder;

    public PreviewPlayerListener(RingBackToneAdapter.TrackViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPreparing() {
        RingBackToneAdapter.TrackViewHolder holder = this.holder;
        holder.playerStatus = AppConstant.PlayerStatus.loading;
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.playIcon.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        holder.showStopped();
    }

    @Override
    public void onCompletion() {
        holder.showStopped();
    }

    @Override
    public void onProgress(int position) {
        // Only ticks before position 10 switch to the pause icon; later ticks leave the icon as it
        // is.
        if (position < 10) {
            holder.showPlaying();
        }

        // Reads the field directly rather than through getPlayer, so it is skipped while still
        // null.
        final PlaybackManager player = holder.adapter.mediaPlayer;
        if (player != null && ViewUtils.isInRange(player.getPosition())) {
            RingBackToneAdapter adapter = holder.adapter;
            // playingPosition was set by PreviewStartTask before play, so this is the item the
            // preview started for; null loading rows are skipped.
            RingBackToneDTO dto = adapter.items.get(holder.adapter.playingPosition);
            if (dto != null) {
                SdkState.getInstance().getServiceManager().recordRecentRecommendation(adapter.userId, dto.getId(), dto);
            }
        }
    }

    @Override
    public void onReleased() {
        holder.showStopped();
    }
}
