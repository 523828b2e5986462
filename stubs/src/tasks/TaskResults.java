// Stand-in for Google Play services' Tasks.forResult (not served), under a second name.
package tasks;

import com.google.android.gms.tasks.Tasks;

public final class TaskResults {

    private TaskResults() {
    }

    public static <T> CompletionEvent<T> completed(T result) {
        return Tasks.forResult(result);
    }
}
