/*
 * Static factory for the app's dialogs: a spinner loading dialog, a single-line text input dialog,
 * a one-button confirm dialog and a two-button choice dialog, plus launchers for a message popup
 * and a plan picker. Builders style dialogs from app resources and attach listeners that report
 * user actions to a caller-supplied callback. Show-time work such as tinting the spinner, fetching
 * buttons and opening the keyboard goes to OnShowListener classes, because those views exist only
 * once a dialog is shown. The confirm, choice, message and plan dialogs are shown here; the
 * loading and input dialogs are returned unshown for the caller to show.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.vallevel.rbtsdkui.http.api_action.dtos.pricing.availability.PricingIndividualDTO;
import com.vodacom.tz.R;

import java.util.List;

import popups.PlanPicker;
import popups.ProgressDialogs;
import com.google.android.material.textfield.TextInputLayout;
import app.dialog.listeners.GenericDialogListener;
import app.dialog.listeners.OnDialogActionListener;

public class DialogHelper {
    public DialogHelper() {
    }

    /**
     * Returns null when activity is null, so callers must check before calling show.
     */
    public static ProgressDialog showLoadingDialog(Activity activity) {
        return activity == null ? null : createProgressDialog(activity, activity.getString(R.string.loading_with_dots));
    }

    public static ProgressDialog createProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Style 0 is ProgressDialog.STYLE_SPINNER, an indeterminate spinner rather than a
        // horizontal bar.
        dialog.setProgressStyle(0);
        // Tinting waits for show because the dialog's progress view is looked up only after its
        // content has been built.
        dialog.setOnShowListener(new ProgressShowListener(dialog, activity));
        return dialog;
    }

        /**
         * Builds an unshown dialog holding one text field inside a TextInputLayout. Confirm passes
         * the typed text to listener.onItemSelected, and the negative button forwards to the
         * listener. When cancelable, every dismissal of the dialog, by button, Back or outside
         * touch, also calls listener.onCancel.
         */
        public static AlertDialog createInputDialog(Context context, String title, String positiveText, String negativeText, boolean cancelable, boolean cancelOnTouchOutside, String initialText, String errorText, GenericDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.App_AlertDialogStyle);
        if(!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextInputLayout inputLayout = new TextInputLayout(context);
        inputLayout.setLayoutParams(layoutParams);
        // Enabling the error line first makes errorText appear at once below the field; a null
        // errorText leaves the line empty.
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(errorText);
        AppCompatEditText input = new AppCompatEditText(context, null);
        input.setLayoutParams(layoutParams);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setMaxLines(1);
        // With initial text the cursor moves to the end, e.g. "abc" puts the selection at 3, so
        // typing appends.
        if(!TextUtils.isEmpty(initialText)){
            input.setText(initialText);
            input.setSelection(input.getText().toString().length());
        }

        inputLayout.addView(input);
        // This wrapper is the layout that InputDialogShowListener later gives horizontal margins
        // once the dialog is shown.
        RelativeLayout container = new RelativeLayout(context);
        container.addView(inputLayout);
        AlertDialog.Builder params = builder;
        params.setView(container);
        params.setPositiveButton(positiveText, new InputConfirmListener(listener, input));
        params.setNegativeButton(negativeText, (dialog, which) -> {
            listener.onPositive(dialog, which);
        });
        AlertDialog alertDialog = builder.create();
        // Shared with InputDialogShowListener, which puts the positive button in slot 0 and the
        // negative in slot 1 at show time; until then slot 0 is null and the watcher skips it.
        Button[] buttons = new Button[2];
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if(buttons[0] != null) {
                    // Confirm is enabled only for text that is not blank once trimmed: "  "
                    // disables it, " a " enables it.
                    buttons[0].setEnabled(text != null && text.toString().trim().length() > 0);
                }

            }

            public void afterTextChanged(Editable editable) {
            }
        });
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        alertDialog.setOnShowListener(new InputDialogShowListener(context, container, buttons, alertDialog, initialText, input));
        // Only a cancelable dialog gets a dismiss listener; a non-cancelable one never reports
        // onCancel.
        if(cancelable){
            alertDialog.setOnDismissListener((dialog) -> {
                listener.onCancel(dialog);
            });
        }

        return alertDialog;
    }

    /**
     * Builds and immediately shows a one-button message dialog; its positive button uses
     * ConfirmClickListener and, when cancelable, dismissal goes to DismissCallback.
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, String positiveText, boolean cancelable, boolean cancelOnTouchOutside, OnDialogActionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.App_AlertDialogStyle);
        if(!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }

        AlertDialog.Builder params = builder;
        params.setMessage(message);
        params.setCancelable(cancelable);
        params.setPositiveButton(positiveText, new ConfirmClickListener(listener));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if(cancelable){
            alertDialog.setOnDismissListener(new DismissCallback(listener));
        }

        alertDialog.show();
        return alertDialog;
    }

    public static AlertDialog createChoiceDialog(Context context, String title, String message, boolean centered, String positiveText, String negativeText, boolean cancelable, boolean cancelOnTouchOutside, OnDialogActionListener listener) {
        // centered chooses the centred variant of the app's dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, centered ? R.style.App_AlertDialogStyleCenter : R.style.App_AlertDialogStyle);
        if(!TextUtils.isEmpty(title)){
            builder.setTitle(title);
        }

        if(!TextUtils.isEmpty(message)){
            builder.setMessage(message);
        }

        AlertDialog.Builder params = builder;
        // The dialog's own setCancelable call below runs after create, so the caller's cancelable
        // value replaces this false.
        params.setCancelable(false);
        // Null handlers here are replaced at show time by ButtonsShowListener, whose view
        // listeners take over both buttons and do the dismissing.
        params.setPositiveButton(positiveText, null);
        params.setNegativeButton(negativeText, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if(cancelable){
            alertDialog.setOnDismissListener((dialog) -> {
                listener.onCancel(dialog);
            });
        }

        alertDialog.setOnShowListener(new ButtonsShowListener(alertDialog, listener));
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Returns without showing anything when context is null; the popup cannot be cancelled by Back
     * or by touching outside.
     */
    public static void showMessageDialog(Context context, String message, ProgressDialogs.ProgressListener listener) {
        if(context == null) {
            return;
        }
        Dialog dialog = new ProgressDialogs(context, message, listener);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same null guard and non-cancelable display as showMessageDialog, used for the list of
     * pricing plans.
     */
    public static void showPricingDialog(Context context, List<PricingIndividualDTO> plans, PlanPicker.PlanPickListener listener) {
        if(context == null) {
            return;
        }

        Dialog dialog = new PlanPicker(context, plans, listener);
        dialog.setCancelable(false);
        dialog.show();
    }

}
