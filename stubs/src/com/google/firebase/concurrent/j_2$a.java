// Stand-in for a Firebase concurrency internal (not served) that the app's merged runnables cast to:
// it keeps the result or the failure of the task it completes.
package com.google.firebase.concurrent;

public class j_2$a implements j_2.b_2 {
    public Object result;
    public Exception failure;

    public void a(Object result) {
        this.result = result;
    }

    public void b(Exception failure) {
        this.failure = failure;
    }
}
