/*
 * Registration call of type 3. Its feature answers come from the registration's method.
 * performCall invokes the method's register call on the session client with this call's completion
 * handler. Only after that does it record the registration in the session's registrations map
 * under the listener key, which is where RemoveCall looks it up.
 */
package app.api.internal;

import android.os.RemoteException;

import app.api.common.Feature;
import tasks.CompletionHandler;

public final class RegisteredApiCall extends RegistrationApiCall {
    public final RegistrationHolder registration;

    public RegisteredApiCall(RegistrationHolder methodRegistration, CompletionHandler completionHandler) {
        super(3, completionHandler);
        this.registration = methodRegistration;
    }

    /**
     * Does nothing, so no result flag is recorded in the observer hub for this call type.
     */
    @Override
    public final void setResult(ObserverHub hub, boolean z) {
    }

    @Override
    public final boolean hasFeatures(ClientSession session) {
        return this.registration.method.autoResolveMissingFeatures;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientSession session) {
        return this.registration.method.features;
    }

    @Override
    public final void performCall(ClientSession session) throws RemoteException {
        ((BuilderRegisterMethod) this.registration.method).calls.registerCall.invoke(session.client, this.handler);
        ListenerHolder.RegistrationKey key = this.registration.method.holder.key;
        // A null key skips recording, so that registration cannot later be found or removed by
        // key.
        if (key != null) {
            session.registrations.put(key, this.registration);
        }
    }
}
