package activity;

import android.view.View;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

public final class RingBackToneClickListener implements View.OnClickListener {
    public final RingtoneAdapter owner;
    public final RingBackToneDTO tone;
    public final int position;

    /**
     * This method is invoked when the user clicks on the ringtone item.
     * It stops the player, ignoring failures when it was not playing,
     * and then notifies the itemClickListener about the click event.
     */
    @Override
    public final void onClick(View view) {
        // Only the non-playing branch swallows errors; a failing stop while playing propagates,
        // and the item listener is not notified.
        if (owner.getPlayerManager().isPlaying()) {
            owner.getPlayerManager().release();
        } else {
            try {
                owner.getPlayerManager().release();
            } catch (Exception e) {
                // Ignore any exceptions while stopping
            }
        }
        // Passes the tone and position captured when this listener was created.
        owner.itemClickListener.onItemClick(view, tone, position);
    }

    /**
     * Constructor for the RingBackToneClickListener class.
     * It initializes the class with the required parameters.
     */
    public RingBackToneClickListener(RingtoneAdapter owner, RingBackToneDTO tone, int position) {
        this.owner = owner;
        this.tone = tone;
        this.position = position;
    }
}
