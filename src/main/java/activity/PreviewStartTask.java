/*
 * PreviewStartTask is the Runnable that schedulePlay posts, possibly after a delay, to start
 * previewing one list position in the given holder.
 */
package activity;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

public final class PreviewStartTask implements Runnable {
    public final RingBackToneAdapter adapter;
    public final int position;
    public final RingBackToneAdapter.TrackViewHolder holder;

    @Override
    public final void run() {
        RingBackToneAdapter adapter = this.adapter;
        int position = this.position;
        RingBackToneAdapter.TrackViewHolder holder = this.holder;

        // Set before playback so PreviewPlayerListener.onProgress looks up this item.
        adapter.playingPosition = position;
        RingBackToneDTO item = adapter.items.get(position);
        String previewStreamUrl = item.getPreviewStreamUrl();
        // The callback is installed before play() so the preparing event reaches this holder.
        holder.adapter.getPlayer().callback = new PreviewPlayerListener(holder);
        // Resets the icon until the new callback reports preparing.
        holder.showStopped();
        adapter.getPlayer().sourceUri = previewStreamUrl;
        adapter.getPlayer().play(adapter.context);

    }

    public PreviewStartTask(RingBackToneAdapter adapter, int position, RingBackToneAdapter.TrackViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }


}
