package app.api;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import app.rbt.RbtUtils;
import bus.MessageBus;
import callback.ResponseCallback;
import events.PlaylistChangedEvent;

/**
 * Hears whether a tone was added to the playlist udpId. Success tells the bus that the playlist
 * changed and hands the response on to next; an error reaches next as its message.
 */
public class AddToUdpCallback implements ResponseCallback<String> {

    public final RbtContentApi contentService;
    public final ResponseCallback next;

    public AddToUdpCallback(RbtContentApi contentService, int currentCount, ResponseCallback next,
            String udpId, String udpName, String primaryImage) {
        this.contentService = contentService;
        this.next = next;
    }

    @Override
    public void success(String response) {
        MessageBus.getDefault().post(new PlaylistChangedEvent());
        next.success(response);
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        next.failure(RbtUtils.getErrorMessage(contentService.appContext, errorResponse));
    }
}
