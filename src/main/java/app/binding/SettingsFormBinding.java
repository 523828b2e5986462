/*
 * Holds a relative layout root and a nested modal layout with three text inputs, a button, a
 * checkbox and a close image as final non-null fields.
 */
package app.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

public final class SettingsFormBinding {
    @NonNull
    public final RelativeLayout root;
    
    @NonNull
    public final EditText addressTextView;
    
    @NonNull
    public final Button button;
    
    @NonNull
    public final AppCompatCheckBox cbRemember;
    
    @NonNull
    public final ImageView closeModal;
    
    @NonNull
    public final EditText editTextAddress;
    
    @NonNull
    public final EditText editTextName;
    
    /**
     * A second RelativeLayout besides root; the constructor tells the two apart only by argument
     * position.
     */
    @NonNull
    public final RelativeLayout modal;

    /**
     * Eight of twelve arguments are kept; imageButtonLogin, spinner, spinner2 and tvPrivacyPolicy
     * are not stored. addressTextView, editTextAddress and editTextName are all EditText, so
     * reordering them in a call still compiles but fills the wrong fields.
     */
    public SettingsFormBinding(@NonNull RelativeLayout root, @NonNull EditText addressTextView,
            @NonNull Button button, @NonNull AppCompatCheckBox cbRemember,
            @NonNull ImageButton imageButtonLogin, @NonNull ImageView closeModal,
            @NonNull EditText editTextAddress, @NonNull EditText editTextName,
            @NonNull RelativeLayout modal, @NonNull Spinner spinner, @NonNull Spinner spinner2,
            @NonNull TextView tvPrivacyPolicy) {
        this.root = root;
        this.addressTextView = addressTextView;
        this.button = button;
        this.cbRemember = cbRemember;
        this.closeModal = closeModal;
        this.editTextAddress = editTextAddress;
        this.editTextName = editTextName;
        this.modal = modal;
    }
}
