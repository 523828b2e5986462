package popups;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.vodacom.tz.R;

/** A message that the user confirms or cancels, such as a purchase's charge. */
public class ProgressDialogs extends AlertDialog {

    /**
     * The user's answer. Each answer has the several names its listeners use: the dialog calls
     * onConfirm or onCancel, and unless a listener overrides them they call the other names.
     */
    public interface ProgressListener {

        default void onConfirm() {
            onAccept();
        }

        default void onCancel() {
            onCancelled();
            onDismiss();
        }

        default void onAccept() {
        }

        default void onCancelled() {
        }

        default void onDismiss() {
        }
    }

    public ProgressDialogs(Context context, String message, ProgressListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> listener.onConfirm());
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> listener.onCancel());
    }
}
