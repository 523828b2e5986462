/*
 * Player callback that drives one ActivityListAdapter row's play button and spinner, and reports
 * listened tones. Preparing shows the spinner and early progress shows the pause icon. Release,
 * error and completion all restore the play button through resetPlayButton. Progress ticks also
 * look at the adapter's playingPosition row and, for ring-back music tones, record it as a recent
 * recommendation under the adapter's pageTitle.
 */
package activity;

import android.view.View;

import app.crypto.ViewUtils;
import app.rbt.SdkState;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.util.AppConstant;
import com.vodacom.tz.R;

import model.ActivityListItem;
import player.PlaybackManager;
import activity.ActivityListAdapter.BaseRingBackViewHolder;

// Updates the preview card's play controls from player events.
public class ProfilePlayerListener implements PlaybackManager.PlayerCallback {

    public final BaseRingBackViewHolder holder;

    public ProfilePlayerListener(BaseRingBackViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress) {
        // Swap the play affordance to the pause state once preview playback begins.
        if (progress < 10) {
            AppConstant.PlayerStatus playing = AppConstant.PlayerStatus.playing;
            holder.progressBar.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setImageResource(R.drawable.ic_pause_accent_10dp);
        }

        // Recording needs four things: a playback manager whose position passes
        // ViewUtils.isInRange, a playingPosition that is a valid index, content that is a
        // RingBackToneDTO, and a tone flagged as ring-back music. If any check fails, the tick
        // records nothing.
        if (holder.getPlaybackManager() != null && ViewUtils.isInRange(holder.getPlaybackManager().getPosition())) {
            // For example, with 5 items a playingPosition of 4 passes and 5 is skipped.
            if (holder.adapter.items != null && holder.adapter.items.size() - 1 >= holder.adapter.playingPosition) {
                ActivityListItem item = holder.adapter.items.get(holder.adapter.playingPosition);
                if (item.data.content != null) {
                    ActivityListItem item2 = holder.adapter.items.get(holder.adapter.playingPosition);
                    if (item2.data.content instanceof RingBackToneDTO) {
                        RingBackToneDTO dto = (RingBackToneDTO) holder.adapter.items.get(holder.adapter.playingPosition).data.content;
                        if (dto != null && dto.isRingBackMusic()) {
                            SdkState.getInstance().getServiceManager().recordRecentRecommendation(
                                    holder.adapter.pageTitle, dto.getId(), dto);
                        }
                    }
                }
            }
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
        holder.resetPlayButton();
    }

    @Override
    public void onError() {
        holder.resetPlayButton();
    }

    @Override
    public void onCompletion() {
        holder.resetPlayButton();
    }
}
