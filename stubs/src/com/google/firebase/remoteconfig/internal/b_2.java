// Stand-in for a Firebase Remote Config internal (not served): a fetched set of config values,
// with the experiments (d) that it belongs to.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;
import org.json.JSONObject;

public class b_2 {
    public final JSONObject values;
    public final JSONArray d;

    public b_2(JSONObject values, JSONArray experiments) {
        this.values = values;
        this.d = experiments;
    }
}
