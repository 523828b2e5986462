package forms;

import android.text.TextUtils;
import android.widget.EditText;

/** Checks of form fields before a request is sent. */
public final class FieldChecks {

    private FieldChecks() {
    }

    /** True when the field holds no text. */
    public static boolean isEmpty(EditText field) {
        return TextUtils.isEmpty(field.getText());
    }
}
