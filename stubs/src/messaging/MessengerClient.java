// Stand-in for the push service's messenger client (Firebase Messaging, not served): there is no
// push service on this machine, so every message it is asked to send fails.
package messaging;

import android.os.Bundle;

import java.io.IOException;

import tasks.CompletionEvent;

public class MessengerClient {
    /** The settled task of sending extras; it always fails, as no push service is reachable. */
    public CompletionEvent<Bundle> sendBundle(Bundle extras) {
        return com.google.android.gms.tasks.Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
