/*
 * Serves either as a response callback for a consent URL request on SetCallerTuneFragment2 or as a
 * predicate over stream entries. It reuses owner and payload under different types for each role.
 * As a callback, owner is the fragment and payload is the optional offline consent DTO; as a
 * predicate, owner is a ChannelRequest and payload is a SchedulerProvider.
 */
package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;

import app.util.function.ThrowingPredicate;
import callback.ResponseCallback;
import channel.ChannelRequest;
import scheduling.ReactiveStream;
import scheduling.SchedulerProvider;
import scheduling.StreamEntry;

public class ConsentResponseHandler implements ResponseCallback, ThrowingPredicate {
    public Object owner;

    public Object payload;

    /**
     * Stores the second argument as owner and the first as payload, the reverse of the order used
     * by the typed constructor below.
     */
    public ConsentResponseHandler(Object o, Object p) {
        this.owner = p;
        this.payload = o;
    }

    @Override
    public void failure(String str) {
        // Results that arrive after the fragment is detached are dropped, so its views are never
        // touched.
        if (!((SetCallerTuneFragment2) owner).isAdded()) {
            return;
        }
        ((SetCallerTuneFragment2) owner).showProgress(false);
        SetCallerTuneFragment2.showMessage((SetCallerTuneFragment2) owner, str);
    }

    @Override
    public void success(Object obj) {
        RUrlResponseDto rUrlResponseDto = (RUrlResponseDto) obj;
        if (((SetCallerTuneFragment2) owner).isAdded()) {
            ((SetCallerTuneFragment2) owner).showProgress(false);
            // Without a consent DTO only the progress indicator is hidden; with one, a consent
            // event is logged and the DTO's message is shown.
            if (payload != null) {
                ((SetCallerTuneFragment2) owner).sendConsentEvent("no 3rd party 2nd consent", "sms consent");
                SetCallerTuneFragment2.showMessage((SetCallerTuneFragment2) owner,
                        ((NonNetworkCGDTO) payload).getMessageIOS());
            }
        }
    }

    @Override
    public boolean test(Object obj) {
        SchedulerProvider schedulerProvider = (SchedulerProvider) this.payload;
        ChannelRequest channelRequest = (ChannelRequest) this.owner;
        StreamEntry entry = (StreamEntry) obj;
        ReactiveStream reactiveStream = SchedulerProvider.defaultStream;
        // An entry passes when the provider matches it to the request or when its level is under
        // the request's threshold.
        return schedulerProvider.matches(entry, channelRequest) || entry.getLevel() < channelRequest.getThreshold();
    }

    public ConsentResponseHandler(SetCallerTuneFragment2 fragment, NonNetworkCGDTO cgDto) {
        this.owner = fragment;
        this.payload = cgDto;
    }
}
