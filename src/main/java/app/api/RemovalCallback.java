/*
 * Acts either as a relay from an API call to a ResponseCallback or as a completion listener that
 * drops a finished PendingTask from a TaskTracker. The relay reports errors as messages built with
 * the API's application context and passes a ListOfUserDefinedPlaylistDTO on.
 */
package app.api;

import com.vallevel.rbtsdkui.http.api_action.dtos.udp.ListOfUserDefinedPlaylistDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;

import callback.ResponseCallback;
import app.rbt.RbtUtils;
import queue.TaskTracker;
import tasks.CompletionEvent;
import tasks.CompletionListener;
import tasks.PendingTask;

/**
 * Field types depend on the constructor: api/callback for the ResponseCallback methods, tracker/task
 * for onComplete.
 */
public class RemovalCallback implements ResponseCallback, CompletionListener{
    public final Object key;
    public final Object holder;

    public RemovalCallback(RbtContentApi api, ResponseCallback callback) {
        this.key = api;
        this.holder = callback;
    }

    @Override
    public void onError(ErrorResponse errorResponse) {
        String msg = RbtUtils.getErrorMessage(((RbtContentApi)key).appContext, errorResponse);
        ((ResponseCallback)holder).failure(msg);
    }

    @Override
    public void success(Object value) {
        ListOfUserDefinedPlaylistDTO playlists = (ListOfUserDefinedPlaylistDTO) value;
        ((ResponseCallback)holder).success(playlists);
    }

    public RemovalCallback(TaskTracker p, PendingTask a) {
        holder = p;
        key = a;
    }

    @Override
    public void onComplete(CompletionEvent completionEvent) {
        TaskTracker processor = (TaskTracker)holder;
        PendingTask completionHandler = (PendingTask)key;
        // Removes the task while holding the tracker's lock, so the removal does not interleave
        // with other code that locks the same object around pending.
        synchronized(processor.lock) {
            processor.pending.remove(completionHandler);
        }
    }
}
