// Stand-in for a Firebase concurrency internal (not served) that the app's merged runnables cast to:
// the completer of a scheduled task.
package com.google.firebase.concurrent;

public class j_2 {
    public interface b_2 {
    }
}
