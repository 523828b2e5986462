// Stand-in for Firebase Remote Config's fetch handler (not served): only the response type that callers name.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {

    /** The answer of one config fetch. */
    public static class FetchResponse {
    }
}
