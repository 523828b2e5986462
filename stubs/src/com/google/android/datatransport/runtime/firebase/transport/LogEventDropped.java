// Stand-in for the transport runtime's record of dropped log events (not served): the reasons
// that the app's merged callbacks give.
package com.google.android.datatransport.runtime.firebase.transport;

public final class LogEventDropped {
    public enum Reason {
        MESSAGE_TOO_OLD
    }
}
