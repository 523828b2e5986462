/*
 * Runnable that finds the preview stream URL for one ActivityListAdapter row and starts playing
 * it. The row's content may be a single tone, or a chart whose first tone is used. A
 * ProfilePlayerListener is wired to the player holder before the URL goes to the owner's playback
 * manager.
 */
package activity;

import android.text.TextUtils;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import java.util.List;

import activity.ActivityListAdapter.BaseRingBackViewHolder;

// Starts the preview of the item at the given position.
public final class PreviewStarter implements Runnable {
    public final BaseRingBackViewHolder owner;
    public final int position;
    public final BaseRingBackViewHolder playerHolder;

    public PreviewStarter(BaseRingBackViewHolder owner, int position, BaseRingBackViewHolder playerHolder) {
        this.owner = owner;
        this.position = position;
        this.playerHolder = playerHolder;
    }

    @Override
    public void run() {
        // playingPosition is written before the range check, so a negative position is still
        // stored even though nothing plays.
        owner.adapter.playingPosition = position;
        if (position < 0) {
            return;
        }
        Object payload = owner.adapter.items.get(position).data.content;
        String previewUrl = null;
        if (payload instanceof RingBackToneDTO) {
            previewUrl = ((RingBackToneDTO) payload).getPreviewStreamUrl();
        } else if (payload instanceof ChartItemDTO) {
            List<RingBackToneDTO> tones = ((ChartItemDTO) payload).getRingBackToneDTOS();
            // A chart with a null or empty tone list leaves previewUrl null, and nothing plays.
            if (tones != null && tones.size() > 0) {
                previewUrl = tones.get(0).getPreviewStreamUrl();
            }
        }
        if (!TextUtils.isEmpty(previewUrl)) {
            // The callback is attached before play so that preparing and progress events reach
            // this holder's controls.
            playerHolder.getPlaybackManager().callback = new ProfilePlayerListener(playerHolder);
            playerHolder.resetPlayButton();
            owner.getPlaybackManager().sourceUri = previewUrl;
            owner.getPlaybackManager().play(owner.adapter.context);
        }
    }
}
