/*
 * Base for calls that carry an integer type fixed at construction and define how a session
 * executes them and how results, failures, and exceptions are reported.
 */
package app.api.internal;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class TaskApiCall {
    public final int statusCode;

    public TaskApiCall(int type) {
        this.statusCode = type;
    }

    public static Status exceptionToStatus(RemoteException remoteException) {
        // Uses code 19 and a message of class name plus localized message, e.g. "RemoteException:
        // null" when the exception has no message.
        return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage());
    }

    public abstract void setResult(ObserverHub hub, boolean z);

    public abstract void setFailedResult(Status status);

    public abstract void setException(Exception e);

    /**
     * Only DeadObjectException is declared, so subclasses must convert other remote failures
     * themselves.
     */
    public abstract void doExecute(ClientSession session) throws DeadObjectException;
}
