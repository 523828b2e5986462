// Stand-in for a Firebase Messaging internal (not served) that the app's merged runnables cast
// to: a request to the messaging service bound inside the app, finished once its intent is
// handled.
package qc;

import android.content.Intent;

import tasks.CompletionHandler;

public final class j0_2 {
    public static final class a_2 {
        public final Intent a;
        public final CompletionHandler<Void> finished = new CompletionHandler<>();

        public a_2(Intent intent) {
            a = intent;
        }

        public void a() {
            finished.setResult(null);
        }
    }
}
