/*
 * Shows one service's title and description from the intent and loads its saved channel choices
 * with a GET on preferences/<systemId>. Whenever the user flips a switch, it saves the choices
 * with a POST on the same path. Both answers go to ServiceActionCallback, which is handed this
 * activity and can reach the switches through binding and the dialog through progressDialog.
 * binding is set before the GET goes out, so it exists when the answer arrives.
 */
package tz.co.vodacom.myvodacomappandroid.cpm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.cpm.callbacks.ServiceActionCallback;

/**
 * The channels a service's messages come by (SMS, push, call, email): the saved choice, changed by
 * each switch.
 */
public class CPMServiceActionActivity extends AppCompatActivity {

    /** The switches ServiceActionCallback sets. */
    public static final class Views {
        public final SwitchCompat smsSwitch;
        public final SwitchCompat pushSwitch;
        public final SwitchCompat callSwitch;
        public final SwitchCompat emailSwitch;

        /**
         * Looks up the four switches once in the given activity, which must already have the
         * cpm_service_action layout set.
         */
        Views(AppCompatActivity activity) {
            smsSwitch = activity.findViewById(R.id.sms_switch);
            pushSwitch = activity.findViewById(R.id.push_switch);
            callSwitch = activity.findViewById(R.id.call_switch);
            emailSwitch = activity.findViewById(R.id.email_switch);
        }
    }

    public ProgressDialog progressDialog;
    public Views binding;
    private String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpm_service_action);
        binding = new Views(this);
        findViewById(R.id.close).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.description)).setText(getIntent().getStringExtra("description"));
        path = "preferences/" + getIntent().getStringExtra("systemId");
        progressDialog = CPMRequests.progress(this);
        CPMRequests.get(this, path, new ServiceActionCallback(this));
        CompoundButton.OnCheckedChangeListener save = (button, checked) -> {
            // Only a change the user makes by touch is saved. setChecked calls from code also fire
            // this listener, and skipping them here keeps a shown value from being posted back.
            if (!button.isPressed()) {
                return;
            }
            try {
                // The body holds all four switches, not only the one flipped, so the server gets
                // the whole choice. For example, turning push on with SMS already on and the other
                // two off sends receiveSms true, receivePush true, receiveCall false and
                // receiveEmail false.
                JSONObject body = new JSONObject()
                        .put("receiveSms", binding.smsSwitch.isChecked())
                        .put("receivePush", binding.pushSwitch.isChecked())
                        .put("receiveCall", binding.callSwitch.isChecked())
                        .put("receiveEmail", binding.emailSwitch.isChecked());
                // Each save shows a new dialog, which replaces the one in the field.
                progressDialog = CPMRequests.progress(this);
                CPMRequests.post(this, path, body, new ServiceActionCallback(this));
            } catch (JSONException ignored) {
            }
        };
        binding.smsSwitch.setOnCheckedChangeListener(save);
        binding.pushSwitch.setOnCheckedChangeListener(save);
        binding.callSwitch.setOnCheckedChangeListener(save);
        binding.emailSwitch.setOnCheckedChangeListener(save);
    }
}
