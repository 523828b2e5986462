package activity;

import android.os.Handler;
import android.view.View;

// Stops any running preview and starts the one for this row after a short delay.
public class ItemClickListener implements View.OnClickListener {
    public final RingtoneAdapter adapter;
    public final int position;
    public final RingtoneAdapter.RingtoneViewHolder viewHolder;

    public ItemClickListener(RingtoneAdapter adapter, int position, RingtoneAdapter.RingtoneViewHolder viewHolder) {
    this.adapter = adapter;
    this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The delay stays 0 when nothing was playing. After stopping an active player it becomes
        // 200 ms. new Handler() binds to the calling thread's Looper, so this must run on a Looper
        // thread.
        long delay = 0;
        // A tap on the row equal to selectedPosition only stops the preview.
        if (adapter.getPlayerManager().isPlaying()) {
            adapter.getPlayerManager().release();
            // If same position, only stop and return
            if (adapter.selectedPosition == position) {
                return;
            }
            
            // Wait a little after releasing the current player
            delay = 200;
        } else {
            try {
                // Releases even when idle. A failure is ignored so the new preview still starts.
                adapter.getPlayerManager().release();
            } catch (Exception e) {
                // Continue with playback even if releasing fails
            }
        }
        
        // Start the new playback after the delay
        new Handler().postDelayed(new PreviewUrlRunnable(adapter, position, viewHolder), delay);
    }
}
