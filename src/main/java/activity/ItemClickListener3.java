/*
 * Click handler for one ringtone row: it stops whatever the adapter's player is playing, then
 * passes the clicked view, the row's tone and its position to the adapter's item-click listener.
 */
package activity;

import android.view.View;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

public final class ItemClickListener3 implements View.OnClickListener {
    public final RingtoneAdapter owner;
    public final RingBackToneDTO item;
    public final int position;

    public ItemClickListener3(RingtoneAdapter ringtoneAdapter, RingBackToneDTO ringBackToneDTO, int position) {
        this.owner = ringtoneAdapter;
        this.item = ringBackToneDTO;
        this.position = position;

    }


    @Override
    public final void onClick(View view) {
        RingtoneAdapter owner = this.owner;
        RingBackToneDTO dto = this.item;
        int i = this.position;

        // An idle player is not released; only a playing one is.
        if (owner.getPlayerManager().isPlaying()) {
            owner.getPlayerManager().release();
        }

        owner.itemClickListener.onItemClick(view, dto, i);
    }
}
