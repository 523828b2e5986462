/*
 * Finishes the input dialog's setup once it is shown, when its buttons and views exist. It gives
 * the field's wrapper layout horizontal margins, puts the dialog's two buttons into the array
 * shared with DialogHelper's text watcher, sets the confirm button's starting state and schedules
 * the soft keyboard request.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.vodacom.tz.R;

public final class InputDialogShowListener implements DialogInterface.OnShowListener {

    public final String defaultText;
    public final Context context;
    public final RelativeLayout layout;
    public final Button[] buttons;
    public final AlertDialog dialog;
    public final AppCompatEditText input;

    public InputDialogShowListener(final Context context,
                                   final RelativeLayout layout,
                                   final Button[] buttons,
                                   final AlertDialog dialog,
                                   final String defaultText,
                                   final AppCompatEditText input) {

        this.context = context;
        this.layout = layout;
        this.buttons = buttons;
        this.dialog = dialog;
        this.defaultText = defaultText;
        this.input = input;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // getDimension returns pixels as a float and the cast truncates, e.g. 24.75 becomes 24.
        final int margin = (int) context.getResources().getDimension(R.dimen.single_input_dialog_margin);
        final FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(margin, 0, margin, 0);
        layout.setLayoutParams(lparams);
        // Filling the shared array is what lets the text watcher start toggling the confirm
        // button; before this point slot 0 is null.
        buttons[0] = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttons[1] = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        final Button button = buttons[0];

        if (button != null) {
            // The watcher reacts only to later edits, so the starting state comes from
            // defaultText: null or "" disables confirm, while "  " enables it, since isEmpty does
            // not trim.
            button.setEnabled(!TextUtils.isEmpty(defaultText));
        }
        // DeferredAction kind 0 is posted through the field's own handler to run 200 ms later
        // instead of now, so the keyboard request happens after the show pass has finished.
        input.postDelayed(new DeferredAction(context, input, 0), 200L);
    }
}
