/*
 * Handles the two buttons of a confirmation dialog for one entry of the activity history list. The
 * positive button calls the fragment's replaceItem with the stored position and list item. The
 * negative button shows the fragment's shared progress dialog, reads an id and a type from the
 * item, and sends a request to delete that purchased content. Success schedules a DelayedAction
 * two seconds later; failure or an unrecognised item hides the dialog and shows a message.
 */
package app.ui3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartItemDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vodacom.tz.R;

import app.api.PairedCallback;
import app.api.RbtContentApi;
import app.auth.ApiFacade;
import app.dialog.listeners.OnDialogActionListener;
import app.rbt.SdkState;
import activity.DelayedAction;
import apirequest.DeleteSongFromPurchasedRequest;
import dialog.DialogHelper;
import callback.ResponseCallback;
import model.ActivityListItem;

public class DownloadDeleteDialogListener implements OnDialogActionListener {
    public final ActivityHistoryFragment fragment;
    public final Object item;
    public final Context context;
    public final int position;
    public final ActivityListItem callback;

    public DownloadDeleteDialogListener(ActivityHistoryFragment fragment, Context context, Object item, int position, ActivityListItem callback) {
        this.fragment = fragment;
        this.context = context;
        this.item = item;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onPositive(DialogInterface dialog, int which) {
        fragment.replaceItem(position, callback);
    }

    @Override
    public void onNegative(DialogInterface dialog, int which) {
        // The progress dialog lives on the fragment and is created once, then reused with a new
        // message on each delete.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = context == null ? null : DialogHelper.createProgressDialog((Activity) context, context.getString(R.string.loading_with_dots));
            fragment.progressDialog.setCancelable(false);
        }
        fragment.progressDialog.setMessage(context.getString(R.string.download_model_delete_song_progress));
        fragment.progressDialog.show();
        String contentId = null;
        String type = null;
        if (item instanceof RingBackToneDTO) {
            RingBackToneDTO ringBackToneDTO = (RingBackToneDTO) item;
            contentId = ringBackToneDTO.getId();
            type = ringBackToneDTO.getType();
        } else if (item instanceof ChartItemDTO) {
            ChartItemDTO ringBackToneDTO = (ChartItemDTO) item;
            // The chart item's id is turned into text by concatenating it with an empty string.
            contentId = ringBackToneDTO.getId() + "";
            type = ringBackToneDTO.getType();
        }
        // Only the two item classes above yield an id and a type. Any other object leaves both
        // null and takes the error branch below.
        if (contentId != null && type != null) {
            RbtContentApi serviceManager = SdkState.getInstance().getServiceManager();
            ResponseCallback deleteCallback = new ResponseCallback() {
                @Override
                public void success(Object data) {
                    // The progress dialog is not dismissed here. The DelayedAction built with this
                    // listener and code 2 runs after 2000 ms on the looper of the thread that
                    // creates this Handler.
                    new Handler().postDelayed(
                            new DelayedAction(DownloadDeleteDialogListener.this, 2),
                            2000
                    );
                }

                @Override
                public void failure(String message) {
                    // A fragment that is no longer attached gets neither the dismissal nor the
                    // message.
                    if (!fragment.isAdded()) return;
                    fragment.progressDialog.dismiss();
                    fragment.getBaseActivity().showInfoMessage(message);
                }
            };
            PairedCallback pairedCallback = new PairedCallback(serviceManager, deleteCallback);
            ApiFacade.getInstance();
            new DeleteSongFromPurchasedRequest(contentId, type, pairedCallback).execute();
        } else {
            fragment.progressDialog.dismiss();
            fragment.getBaseActivity().showInfoMessage(fragment.getString(R.string.something_went_wrong));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
