/*
 * Unregistration call of type 4, keyed by a listener registration key. Its feature answers look up
 * the registration stored in the session under that key and give false or null when none is
 * present. performCall removes that entry, invokes its unregister call on the session client, and
 * clears the listener holder. If no entry exists, it completes the handler with FALSE instead.
 */
package app.api.internal;

import android.os.RemoteException;

import app.api.common.Feature;
import tasks.CompletionHandler;

public final class RemoveCall extends RegistrationApiCall {
    public final ListenerHolder.RegistrationKey key;

    public RemoveCall(ListenerHolder.RegistrationKey key, CompletionHandler completionHandler) {
        super(4, completionHandler);
        this.key = key;
    }

    @Override
    public final void setResult(ObserverHub hub, boolean z) {
    }

    @Override
    public final boolean hasFeatures(ClientSession session) {
        RegistrationHolder methodRegistration = (RegistrationHolder) session.registrations.get(this.key);
        // A missing registration yields false rather than dereferencing null.
        return methodRegistration != null && methodRegistration.method.autoResolveMissingFeatures;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientSession session) {
        RegistrationHolder methodRegistration = (RegistrationHolder) session.registrations.get(this.key);
        if (methodRegistration == null) {
            return null;
        }
        return methodRegistration.method.features;
    }

    @Override
    public final void performCall(ClientSession session) throws RemoteException {
        // remove both fetches and deletes the entry, so a second RemoveCall with the same key
        // takes the FALSE path.
        RegistrationHolder registration = (RegistrationHolder) session.registrations.remove(this.key);
        if (registration != null) {
            ((BuilderUnregisterMethod) registration.unregister).calls.unregisterCall.invoke(session.client, this.handler);
            registration.method.holder.clear();
            return;
        }
        this.handler.setResult(Boolean.FALSE);
    }
}
