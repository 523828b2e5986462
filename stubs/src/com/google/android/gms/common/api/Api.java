// Stand-in for Google Play services (not served): a plain replacement with only the members this app calls.
package com.google.android.gms.common.api;

/** A Play services API, named. */
public final class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public interface ApiOptions {
        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }
    }
}
