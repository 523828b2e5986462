package results;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Receives the result of a finished task, such as a resolved deep link or a built share link.
 */
public interface ResultCallback extends OnSuccessListener<Object> {
}
