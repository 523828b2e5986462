/*
 * Adapts one object to error, response, indexed-cue and task-continuation interfaces. The
 * constructor decides what first and second hold, and kind selects the branch in success. As a cue
 * index, first is a long[] of timestamps and second a CueItem[], and entries with the same index
 * belong together. Other roles forward FAQ results, report add-to-shuffle results on an
 * AddToUdpFragment, and resend a Bundle when a task result asks for the messenger. Calling a
 * method that does not match the construction fails with ClassCastException.
 */
package app.background;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.RbtContentApi;
import callback.ResponseCallback;
import errors.ErrorCallback;
import listeners.ConsentListener;
import messaging.MessengerClient;
import base.BaseFragment;
import app.prefs.AppPrefs;
import app.rbt.RbtUtils;
import search.SortedArrays;
import security.StringCipher;
import subtitle.CueItem;
import subtitle.IndexedItems;
import tasks.CompletionEvent;
import tasks.TaskContinuation;
import app.rbt.ui.AddToUdpFragment;
import app.util.AppUtils;
import app.util.DeviceInfo;

import com.google.android.gms.measurement.internal.z_2;
import com.vallevel.rbtsdkui.http.api_action.dtos.FAQDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.udp.UdpAssetDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vodacom.tz.R;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ResponseHandler implements ErrorCallback, ResponseCallback,
        IndexedItems, TaskContinuation {

    /**
     * Read only by success: 1 forwards a FAQ, and every other value runs the add-to-shuffle
     * fragment branch.
     */
    public final int kind;
    public Object first;
    public Object second;

    public ResponseHandler (Object first, Object second, int kind) {
        this.kind = kind;

        this.first = first;
        this.second = second;

    }

    /**
     * Stores its objects in reverse order: the first argument goes into second.
     */
    public ResponseHandler(Object second, Object first, int kind,
            androidx.compose.foundation.layout.b_2 marker) {
        this.kind = kind;

        this.second = second;
        this.first = first;
    }

    /**
     * Stores the encrypted device resolution if none has been saved yet.
     */
    public ResponseHandler(Context context) {
        // first starts as null, so an exception before the assignment below leaves it null. Every
        // exception is printed and never reaches the caller.
        kind = 0;
        this.first = null;
        try {
            Context applicationContext = context.getApplicationContext();
            second = applicationContext;
            AppPrefs preferences = AppPrefs.getInstance(applicationContext);
            this.first = preferences;
            // The resolution is computed and stored, encrypted under "deviceRes", only when no
            // value is stored yet. A stored value is never overwritten.
            if (TextUtils.isEmpty(preferences.getDeviceRes())) {
                AppPrefs storedPreferences = (AppPrefs) this.first;
                String resolution = DeviceInfo.getScreenResolution((Context) second);
                Objects.requireNonNull(storedPreferences);
                try {
                    SharedPreferences.Editor editor = storedPreferences.prefs.edit();
                    if (editor != null) {
                        editor.putString("deviceRes",
                                ((StringCipher) storedPreferences.cipher).encrypt(resolution));
                        editor.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorResponse response) {

        // Needs an RbtContentApi in first and a ResponseCallback in second.
        String errorMsg = RbtUtils.getErrorMessage(((RbtContentApi) first).appContext,
                response);
        ((ResponseCallback) second).failure(errorMsg);
    }

    @Override
    public int indexOfTime(long timeUs) {
        // A result equal to the array length means the search ran past the last timestamp, and
        // that case is reported as -1.
        int glyphIndex = SortedArrays.binarySearchCeil((long[]) first, timeUs,
                false, false);
        return glyphIndex >= ((long[]) first).length ? -1 : glyphIndex;
    }

    @Override
    public long getTimeUs(int index) {
        // The index must lie in [0, length). For a 3-element array, index 3 fails the second
        // check.
        AppUtils.checkArgument(index >= 0);
        AppUtils.checkArgument(index < ((long[]) first).length);
        return ((long[]) first)[index];

    }

    @Override
    public void failure(String error) {

        // A fragment that is no longer added is skipped, so its activity is never touched after
        // detaching.
        if (!((AddToUdpFragment) first).isAdded()) {
            return;
        }
        ((AddToUdpFragment) first).getBaseActivity().showErrorMessage(error);
        AddToUdpFragment.showContent((AddToUdpFragment) first);
    }

    @Override
    public List<CueItem> getCues(long timeUs) {
        // The index found in the timestamps also indexes the cue array. A result of -1, or a null
        // cue at that index, gives an empty list.
        int index = SortedArrays.binarySearchFloor((long[]) first, timeUs, true,
                false);
        return (index == -1 || ((CueItem[]) second)[index] == null)
                ? Collections.<CueItem>emptyList()
                : Collections.singletonList(((CueItem[]) second)[index]);
    }

    @Override
    public int size() {
        return ((long[]) first).length;
    }

    @Override
    public void success(Object response) {
        switch (kind) {
            case 1:
                // Needs a ResponseCallback in second.
                FAQDTO faq = (FAQDTO) response;
                ((ResponseCallback) second).success(faq);

                break;
            default:
                String id = (String) response;

                // The default branch needs an AddToUdpFragment in first and a UdpAssetDTO in
                // second. Nothing happens if the fragment is not added. The listener is optional
                // and receives the fragment and its ringback tone.
                if (((AddToUdpFragment) first).isAdded()) {
                    ((AddToUdpFragment) first).getBaseActivity().showSnackbarMessage(
                            ((AddToUdpFragment) first).getString(R.string.added_to_shuffle_msg,
                                    ((UdpAssetDTO) second).getName()));

                    AddToUdpFragment fragment = (AddToUdpFragment) first;
                    ConsentListener<BaseFragment, RingBackToneDTO> listener = fragment.createUdpListener;
                    if (listener != null) {
                        listener.onSuccess(fragment, fragment.ringBackTone);
                    }
                }
                break;
        }
    }

    @Override
    public Object then(@NonNull CompletionEvent completionEvent) {
        // Needs the original Bundle in first and a MessengerClient in second. An unsuccessful
        // event, or a result without the key, is returned unchanged.
        Bundle originalExtras = (Bundle) first;
        MessengerClient client = (MessengerClient) second;
        Objects.requireNonNull(client);

        if (completionEvent.isSuccessful()) {
            Bundle result = (Bundle) completionEvent.getResult();
            // Resend the original extras when the result asks for the messenger
            if (result != null && result.containsKey("google.messenger")) {
                // Runnable::run runs the continuation on the thread that completes the send, and
                // the returned event becomes the new task.
                completionEvent = client.sendBundle(originalExtras)
                        .continueWithTask(Runnable::run, z_2.c);
            }
        }
        return completionEvent;
    }
}
