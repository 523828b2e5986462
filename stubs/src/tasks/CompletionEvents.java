// Stand-in for Google Play services' Tasks (not served): events that are already complete.
package tasks;

import com.google.android.gms.tasks.Tasks;

public final class CompletionEvents {

    private CompletionEvents() {
    }

    public static <T> CompletionEvent<T> completed(T result) {
        return Tasks.forResult(result);
    }
}
