package app.rbt.ui;

import com.vallevel.rbtsdkui.http.api_action.dtos.RUrlResponseDto;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.NonNetworkCGDTO;

import java.util.concurrent.atomic.AtomicReference;

import callback.ResponseCallback;

/**
 * Serves two roles depending on the constructor: a consent response callback, or a per-thread
 * value holder.
 */
public class SmsConsentCallback implements ResponseCallback {

    // The owning sheet, or the write lock when built with the no-arg constructor.
    public final Object owner;
    // The consent DTO, or the per-thread value map when built with the no-arg constructor.
    public final Object state;

    public SmsConsentCallback(ShufflePlansSheet plansSheet, NonNetworkCGDTO nonNetworkCGDTO) {
        this.owner = plansSheet;
        this.state = nonNetworkCGDTO;
    }

    @Override
    public void success(Object obj) {
        RUrlResponseDto response = (RUrlResponseDto) obj;
        // Valid only for instances built with the two-argument constructor. Otherwise the cast
        // throws.
        ShufflePlansSheet sheet = (ShufflePlansSheet) owner;

        if(sheet.isAdded()) {

            sheet.showProgress(false);

            NonNetworkCGDTO nonNetworkCGDTO = (NonNetworkCGDTO) state;

            // With no consent DTO, progress is hidden but no dialog is shown.
            if(nonNetworkCGDTO != null) {

                sheet.sendConsentEvent("no 3rd party 2nd consent", "sms consent");

                ShufflePlansSheet.showMessageDialog(sheet, nonNetworkCGDTO.getMessageIOS());
            }
        }
    }

    @Override
    public void failure(String errorCode) {

        ShufflePlansSheet sheet = (ShufflePlansSheet) owner;

        if(sheet.isAdded()) {

            sheet.showProgress(false);

            ShufflePlansSheet.showMessageDialog(sheet, errorCode);
        }
    }

    public SmsConsentCallback() {
        state = new AtomicReference<>(androidx.compose.runtime.internal.ThreadMap.EMPTY);
        owner = new Object();
    }

    // Returns the value stored for the current thread, or null if there is none.
    public Object get() {
        // Reads without the lock and sees whichever map is current.
        androidx.compose.runtime.internal.ThreadMap threadMap = (androidx.compose.runtime.internal.ThreadMap) ((AtomicReference) state).get();
        int index = threadMap.find(Thread.currentThread().getId());
        return index >= 0 ? threadMap.values[index] : null;
    }

    // Stores a value for the current thread, replacing the map when the thread has no slot yet.
    public void set(Object value) {
        long id = Thread.currentThread().getId();
        // Writers are serialized on owner, so two threads adding slots cannot lose each other's
        // map.
        synchronized (owner) {
            androidx.compose.runtime.internal.ThreadMap threadMap = (androidx.compose.runtime.internal.ThreadMap) ((AtomicReference) state).get();
            int index = threadMap.find(id);
            boolean stored;
            if (index < 0) {
                stored = false;
            } else {
                threadMap.values[index] = value;
                stored = true;
            }
            if (!stored) {
                ((AtomicReference) state).set(threadMap.newWith(id, value));
            }
        }
    }
}
