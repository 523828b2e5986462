/*
 * Single API call that runs a TaskMethod against a session's client and completes a
 * CompletionHandler. DeadObjectException is rethrown to the caller. Any other RemoteException
 * becomes a code-19 status and then an exception on the handler, while runtime exceptions are set
 * as they are. setResult records the outcome flag in the observer hub and posts a callback to the
 * handler's own Handler. Feature answers come from the method.
 */
package app.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

import app.api.common.Feature;
import app.errors.ExceptionUtil;
import tasks.CompletionHandler;
import app.api.SongsOrConsentCallback;

public final class SingleOpTask extends ApiCall {
    public final CompletionHandler callback;
    public final TaskMethod method;
    public final androidx.compose.foundation.gestures.a_2 featureRequirements;

    public SingleOpTask(int apiFlags, TaskMethod methodTaskMethod, CompletionHandler callback, androidx.compose.foundation.gestures.a_2 featureMap) {
        super(apiFlags);
        this.callback = callback;
        this.method = methodTaskMethod;
        this.featureRequirements = featureMap;
        // Checked at construction, so apiFlags 2 with autoResolveMissingFeatures true never yields
        // an instance.
        if (apiFlags == 2 && methodTaskMethod.autoResolveMissingFeatures) {
            throw new IllegalArgumentException("Best-effort write calls cannot pass methods that should auto-resolve missing features.");
        }
    }

    @Override
    public final void setFailedResult(Status status) {
        // Only non-nullness is checked; a null featureRequirements makes failure reporting throw
        // NullPointerException instead of completing the callback.
        Objects.requireNonNull(this.featureRequirements);
        this.callback.setException(ExceptionUtil.fromStatus(status));
    }

    @Override
    public final void setException(Exception e) {
        this.callback.setException(e);
    }

    @Override
    public final void doExecute(ClientSession session) throws DeadObjectException {
        try {
            this.method.execute(session.client, this.callback);
        } catch (DeadObjectException e) {
            throw e;
        } catch (RemoteException e) {
            Status status = TaskApiCall.exceptionToStatus(e);
            Objects.requireNonNull(this.featureRequirements);
            this.callback.setException(ExceptionUtil.fromStatus(status));
        } catch (RuntimeException e) {
            this.callback.setException(e);
        }
    }

    @Override
    public final void setResult(ObserverHub hub, boolean z) {
        // Keyed by the callback itself, so a repeated call overwrites the earlier flag for this
        // handler.
        hub.results.put(this.callback, Boolean.valueOf(z));
        this.callback.handler.post(new SongsOrConsentCallback(hub, this.callback, 2));
    }

    @Override
    public final boolean hasFeatures(ClientSession session) {
        return this.method.autoResolveMissingFeatures;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientSession session) {
        return this.method.features;
    }
}
