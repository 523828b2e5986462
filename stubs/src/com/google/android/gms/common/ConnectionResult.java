// Stand-in for Google Play services (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SERVICE_MISSING = 1;
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public ConnectionResult(int errorCode, android.app.PendingIntent resolution) {
        this(errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
