// Stand-in for a Firebase Remote Config internal (not served) that the app's merged callbacks cast
// to, in a role that the app never creates: the remote config object's activation state, that is
// its experiments, the cache of fetched values, the cache of activated values (d), the executor
// that activation runs on (b) and the subscribers to its rollouts.
package com.google.firebase.remoteconfig;

import com.google.firebase.abt.AbtException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class g_2 {
    public final a_2 a;
    public final tc.e_2 c;
    public final uc.b_2 k;
    public tc.e_2 d;
    public Executor b;

    public g_2(a_2 experiments, tc.e_2 fetched, uc.b_2 rollouts) {
        a = experiments;
        c = fetched;
        k = rollouts;
    }

    /** Each experiment of the array as a map of its keys to their values. */
    public static List<Map<String, String>> c(JSONArray experiments) throws JSONException {
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < experiments.length(); i++) {
            JSONObject experiment = experiments.getJSONObject(i);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = experiment.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, experiment.getString(key));
            }
            list.add(map);
        }
        return list;
    }

    /** The experiments that the config takes part in. */
    public static class a_2 {
        public final List<Map<String, String>> experiments = new ArrayList<>();

        /** Replaces every experiment with the given ones; one without an id is refused. */
        public void e(List<Map<String, String>> replacements) throws AbtException {
            for (Map<String, String> experiment : replacements) {
                if (!experiment.containsKey("experimentId")) {
                    throw new AbtException("The experiment has no experimentId.");
                }
            }
            experiments.clear();
            experiments.addAll(replacements);
        }
    }
}
