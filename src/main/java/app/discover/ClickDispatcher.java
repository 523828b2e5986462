/*
 * Sends clicks from two kinds of target through one listener class. The target is cast only when a
 * click arrives, so a kind that does not match its target fails at click time.
 */
package app.discover;

import android.view.View;

import com.vallevel.rbtsdkui.widget.chip.Chip;
import com.vodacom.tz.R;

import java.util.Objects;

import controller.PlaylistController;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target=target;
    }

    // kind 0 handles the shuffle card, any other kind forwards a chip click
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ShuffleCard outer = (ShuffleCard) this.target;
                Objects.requireNonNull(outer);
                // Other views under the shuffle card fall through and are ignored.
                if (view.getId() == R.id.tv_music_shuffle_create_own) {
                    outer.showCreateDialog(null, outer.context.getString(R.string.create_udp_description));
                }
                return;
            default:
                // A chip with no controller attached drops the click.
                PlaylistController handler = ((Chip) this.target).clickListener;
                if (handler != null) {
                    handler.onChipClick(view.getId());
                }
                return;
        }
    }
}
