package app.discover.callbacks;

import android.content.DialogInterface;
import android.view.View;

import androidx.core.util.Pair;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import app.discover.NameTuneCard;
import app.rbt.RbtUtils;
import app.rbt.ui.SetNameTuneSheetFragment;
import callbacks.ItemCallback;
import listeners.DialogListener;

/**
 * Opens the name-tune sheet for a tapped search result of a NameTuneCard and returns home once the
 * sheet reports a change.
 */
public class RingBackToneItemCallback implements ItemCallback<RingBackToneDTO>, DialogListener {
    public final NameTuneCard card;

    public RingBackToneItemCallback(NameTuneCard card) {
        this.card = card;
    }

    @Override
    public void onItemClick(View view, RingBackToneDTO item, int position, Pair<View, String>... sharedElements) {
        // Only the row body and the set-name text open the sheet.
        if (view.getId() == R.id.name_tune_parent_layout || view.getId() == R.id.tv_set_name_tune) {
            SetNameTuneSheetFragment sheet = RbtUtils.createRingBackToneSheet("Name tune card", item);
            sheet.listener = this;
            sheet.show(card.fragmentManager, sheet.getTag());
        }
    }

    @Override
    public void onPositive(DialogInterface dialog, boolean isSuccess, String message, Object data) {
        NameTuneCard.navigateHome(card, isSuccess);
    }

    @Override
    public void onNegative(DialogInterface dialog, boolean isSuccess, String message) {
        NameTuneCard.navigateHome(card, isSuccess);
    }
}
