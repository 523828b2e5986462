/*
 * ListenerBinding is a two-slot holder whose meaning depends on how it was built: a file channel
 * and its lock, an EditText and its EditTextHelper, a RingBackToneAdapter and the tone being
 * deleted, or a RequestRegistry and a pending Pair. Each method casts first and second to the
 * types of one pairing, so calling a method on a binding built for another pairing throws
 * ClassCastException. The adapter pairing acts as the remove-from-playlist callback: success drops
 * the tone from the list, dismisses the progress dialog and posts PlaylistChangedEvent on the
 * default MessageBus. failure only dismisses the dialog.
 */
package activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.google.android.gms.internal.measurement.x3_2;
import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;

import bus.MessageBus;
import callback.ResponseCallback;
import events.PlaylistChangedEvent;
import sync.RequestRegistry;
import tasks.CompletionEvent;
import tasks.TaskContinuation;
import textinput.EditTextHelper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.List;

public class ListenerBinding implements ResponseCallback, com.google.android.gms.internal.measurement.c0_2, TaskContinuation {
    public final Object first;
    public final Object second;

    /**
     * General pairing; acquireFileLock puts the channel in first and the lock in second, which is
     * the order releaseAndClose casts them back in.
     */
    public ListenerBinding(Object o, Object o2) {
        this.first = o;
        this.second = o2;
    }

    // Locks the named file in the app's files directory; returns null when it cannot be opened or locked.
    public static ListenerBinding acquireFileLock(Context context, String fileName) {
        // Declared outside the try so the catch can close a channel that opened before lock()
        // failed.
        FileChannel fileChannel = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            // lock() blocks until an exclusive lock is held; if this JVM already holds an
            // overlapping lock on the file it throws OverlappingFileLockException instead.
            FileLock fileLock = fileChannel.lock();
            return new ListenerBinding(fileChannel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException ex) {
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored1) {
                }
            }
        }
        return null;
    }

    /**
     * Requires first to be an x3_2 and second a String, or the casts throw.
     */
    @Override
    public x3_2 b(com.google.android.gms.internal.measurement.p_2 event) {
        Object obj = this.first;
        x3_2 request = ((x3_2) obj).a();
        request.e((String) this.second, event);
        return request;
    }

    /**
     * NumberKeyListener instances come back unwrapped; any other listener, null included, goes to
     * the helper's delegate.
     */
    public KeyListener filterKeyListener(KeyListener keyListener) {
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        } else {
            return ((EditTextHelper) second).delegate.wrapKeyListener(keyListener);
        }
    }

    public void applyStyleAttributes(AttributeSet attrs, int defStyleAttr) {
        Object obj = this.first;
        EditText editText = (EditText) obj;
        int[] i = androidx.compose.ui.input.key.EditTextStyleable.ATTRS;
        Context context = editText.getContext();
        // The array must be recycled in finally even if reading throws. The value at index 14
        // overrides the default of true only when present.
        TypedArray array = context.obtainStyledAttributes(attrs, i, defStyleAttr, 0);
        boolean enabled = true;
        try {
            if (array.hasValue(14)) {
                enabled = array.getBoolean(14, true);
            }
        } finally {
            array.recycle();
        }
        // Runs after recycle, so only the plain boolean is used.
        setEnabled(enabled);
    }

    public InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        EditTextHelper helper = (EditTextHelper) this.second;
        // A null connection stays null instead of being handed to the delegate.
        return inputConnection == null ? null : helper.delegate.wrapInputConnection(inputConnection, editorInfo);
    }

    /**
     * Releases the lock before closing the channel that owns it.
     */
    public void releaseAndClose() {
        try {
            FileLock fileLock = (FileLock) second;
            fileLock.release();
            FileChannel fileChannel = (FileChannel) first;
            fileChannel.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void failure(String errorMessage) {
        // Only hides the dialog; the tone stays in the adapter list.
        RingBackToneAdapter adapter = (RingBackToneAdapter) this.second;
        if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
    }

    public void setEnabled(boolean z) {
        ((EditTextHelper) second).delegate.setEnabled(z);
    }

    @Override
    public void success(Object o) {
        String str = (String) o;
        RingBackToneDTO dto = (RingBackToneDTO) first;

        Object obj2 = second;
        RingBackToneAdapter adapter = (RingBackToneAdapter) obj2;
        RingBackToneAdapter adapter1 = (RingBackToneAdapter) obj2;
        // remove matches by equals; the list is redrawn only when an element was actually removed.
        boolean wasRemoved = adapter.items.remove(dto);

        if (wasRemoved) {
            adapter1.notifyDataSetChanged();
        }

        RingBackToneAdapter adapter2 = (RingBackToneAdapter) obj2;
        if (adapter2.progressDialog != null && adapter2.progressDialog.isShowing()) {
            adapter2.progressDialog.dismiss();
        }

        MessageBus bus = MessageBus.getDefault();
        PlaylistChangedEvent event = new PlaylistChangedEvent();
        adapter.getItemCount();
        List<RingBackToneDTO> items = adapter.items;
        // Posted last, after the list and dialog have been updated.
        bus.post(event);
    }

    // Drops the finished request from the registry's pending set.
    @Override
    public Object then(CompletionEvent completionEvent) {
        // Locks the registry object so this removal is serialized with other code that
        // synchronizes on it. The completion event is returned unchanged for the next step in the
        // chain.
        synchronized ((RequestRegistry) this.first) {
            ((RequestRegistry) this.first).pendingRequests.remove((Pair) this.second);
            return completionEvent;
        }
    }

    /**
     * The DTO goes in first and the adapter in second, the order success and failure read them in.
     */
    public ListenerBinding(RingBackToneAdapter adapter, RingBackToneDTO dto) {
        this.second = adapter;
        this.first = dto;
    }

    /**
     * All EditTextHelper-based methods above use the helper created here.
     */
    public ListenerBinding(EditText editText) {
        this.first = editText;
        this.second = new EditTextHelper(editText, false);
    }

}
