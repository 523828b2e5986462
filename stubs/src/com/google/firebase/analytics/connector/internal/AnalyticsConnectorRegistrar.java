// Stand-in for Firebase Analytics' connector registrar (not served): with no Play services there
// is no analytics connector, so the component it makes is null.
package com.google.firebase.analytics.connector.internal;

public final class AnalyticsConnectorRegistrar {
    private AnalyticsConnectorRegistrar() {
    }

    public static Object _lambda$getComponents$0(Object container) {
        return null;
    }
}
