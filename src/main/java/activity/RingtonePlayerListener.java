/*
 * Player callback that switches one RingtoneAdapter row between spinner, pause icon and play icon
 * as preview playback prepares, starts and ends. Release, error and completion all go through
 * showStopped, so every way playback ends leaves the row idle.
 */
package activity;

import android.view.View;

import com.vallevel.rbtsdkui.util.AppConstant;
import com.vodacom.tz.R;

import player.PlaybackManager;

// Updates the ringtone row's play controls from player events.
public class RingtonePlayerListener implements PlaybackManager.PlayerCallback {
    public final RingtoneAdapter.RingtoneViewHolder holder;

    public RingtonePlayerListener(RingtoneAdapter.RingtoneViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress) {
        // Keep the preview button state aligned with the active player.
        if (progress < 10) {
            AppConstant.PlayerStatus playing = AppConstant.PlayerStatus.playing;
            holder.progressBar.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.ic_pause_accent_10dp);
        }
    }

    @Override
    public void onPreparing() {
        AppConstant.PlayerStatus loading = AppConstant.PlayerStatus.loading;
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.playButton.setVisibility(View.GONE);
    }

    @Override
    public void onReleased() {
        holder.showStopped();
    }

    @Override
    public void onError() {
        holder.showStopped();
    }

    @Override
    public void onCompletion() {
        holder.showStopped();
    }
}
