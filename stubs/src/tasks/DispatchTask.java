// Stand-in for a Firebase In-App Messaging background step (not served), under the name the app's
// merged campaign mapper uses: it reports an experiment campaign's payload to the dispatcher.
package tasks;

import com.google.firebase.inappmessaging.ExperimentPayloadProto$ExperimentPayload;

import inapp.Dispatcher;

public class DispatchTask implements Runnable {
    public final Dispatcher dispatcher;
    public final ExperimentPayloadProto$ExperimentPayload payload;

    public DispatchTask(Dispatcher dispatcher, ExperimentPayloadProto$ExperimentPayload payload, int kind) {
        this.dispatcher = dispatcher;
        this.payload = payload;
    }

    @Override
    public void run() {
        dispatcher.setExperimentActive(payload);
    }
}
