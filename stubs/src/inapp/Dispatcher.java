// Stand-in for Firebase In-App Messaging's A/B testing helper (not served), under the name the
// app's merged campaign mapper uses: it keeps the experiments that campaigns report as running.
package inapp;

import com.google.firebase.inappmessaging.ExperimentPayloadProto$ExperimentPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Dispatcher {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final List<String> activeExperimentIds = new ArrayList<>();

    /** Records the payload's experiment as running, once. */
    public synchronized void setExperimentActive(ExperimentPayloadProto$ExperimentPayload payload) {
        if (!activeExperimentIds.contains(payload.experimentId)) {
            activeExperimentIds.add(payload.experimentId);
        }
    }
}
