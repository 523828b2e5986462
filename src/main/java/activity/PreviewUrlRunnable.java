/*
 * Starts the preview stream for one RingtoneAdapter row. When run, it marks that row as selected,
 * sets the player's callback and source, shows the row as stopped, then plays.
 */
package activity;

public final class PreviewUrlRunnable implements Runnable{

    public final RingtoneAdapter adapter;
    public final int position;
    public final RingtoneAdapter.RingtoneViewHolder listener;

    public PreviewUrlRunnable(RingtoneAdapter adapter, int position, RingtoneAdapter.RingtoneViewHolder listener) {
        this.adapter = adapter;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void run() {
        RingtoneAdapter ringtoneAdapter = adapter;
        int pos = position;
        RingtoneAdapter.RingtoneViewHolder holder = listener;
        ringtoneAdapter.selectedPosition = pos;
        String previewStreamUrl = ringtoneAdapter.items.get(pos).getPreviewStreamUrl();
        // The callback and sourceUri must be set before play(), which runs with the adapter's
        // context.
        ringtoneAdapter.getPlayerManager().callback = new RingtonePlayerListener(holder);
        holder.showStopped();
        ringtoneAdapter.getPlayerManager().sourceUri = previewStreamUrl;
        ringtoneAdapter.getPlayerManager().play(ringtoneAdapter.context);
    }
}
