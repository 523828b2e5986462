/*
 * Collects a four-digit PIN typed into separate boxes and sends it to the server for checking. The
 * boxes are the EditText children of pin_1, stored in pinFields, which every PinWatcher reads to
 * find its neighbours and move focus forward on a digit and back on a delete. The button joins the
 * digits in layout order and passes them to verifyPin, which posts them to verify-pin and leaves
 * the response, and the open dialog, to EnterPinCallback. A separate link opens the change-PIN
 * screen.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.animation.PinBoxes;
import androidx.compose.foundation.gestures.r;

import app.usagehistory.callbacks.EnterPinCallback;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistoryEnterPinActivity extends AppCompatActivity {
    public LinearLayout pin1;
    public Button rechargeButton;
    public ProgressDialog dialog;
    public EditText[] pinFields;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_enter_pin);
        pin1 = (LinearLayout) findViewById(R.id.pin_1);
        LinearLayout pin2 = (LinearLayout) findViewById(R.id.pin_2);
        rechargeButton = (Button) findViewById(R.id.recharge);

        // Slots are filled by child index, so the first four children of pin_1 must be the
        // EditTexts, one per slot, for every slot to be filled before watchers are attached.
        pinFields = new EditText[4];

        for (int i = 0; i < pin1.getChildCount(); i++) {
            if (pin1.getChildAt(i) instanceof EditText) {
                pinFields[i] = (EditText) pin1.getChildAt(i);
            }

        }

        // watch each pin field to move focus as digits are typed
        for (int i = 0; i < pinFields.length; i++) {
            pinFields[i].addTextChangedListener(new PinWatcher(i));
        }


        // Each EditText child of pin_1, in layout order, is passed to PinBoxes.appendDigit with a
        // builder holding the PIN so far, and the returned string becomes the new PIN.
        rechargeButton.setOnClickListener(view -> {
            String pin = "";

            for (int i = 0; i < pin1.getChildCount(); i++) {
                if (pin1.getChildAt(i) instanceof EditText) {
                    StringBuilder builder = r.builderOf(pin);
                    pin = PinBoxes.appendDigit((EditText) pin1.getChildAt(i), builder);
                }
            }
            if (pin != null) {
                verifyPin(pin);
            }


        });

        findViewById(R.id.change_pin).setOnClickListener(view -> {
            Intent intent = new Intent(UsageHistoryEnterPinActivity.this, UsageHistoryChangePinActivity.class);
            startActivity(intent);
        });

    }

    /**
     * Posts {"pin": pin} with the user token; EnterPinCallback gets this activity and the dialog
     * is not closed here.
     */
    private void verifyPin(String pin) {
        String token = ServerActivity.getUserToken(this);

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("pin", pin);
            jsonObject.toString();
        } catch (JSONException e) {
        }

        dialog = ProgressDialog.show(UsageHistoryEnterPinActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request),
                true);
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(dialog, false), "usage-history-extended/verify-pin");
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.setJSONObjectBody(jsonObject);
        builder.priority = Priority.LOW;
        ApiRequest request = new ApiRequest<>(builder);

        request.getAsJSON(new EnterPinCallback(this));

    }

    /**
     * One watcher per box, remembering its index and whether it is first or last, so focus moves
     * to a neighbour only when one exists.
     */
    public class PinWatcher implements TextWatcher {

        public boolean isFirst = false, isLast = false;
        public String newTypedString = "";
        public int pinIndex = 0;

        public PinWatcher(int pinIndex) {
            this.pinIndex = pinIndex;
            // With four boxes, index 0 is first and index 3 is last; the middle two are neither.
            if (pinIndex == 0)
                this.isFirst = true;
            else if (pinIndex == pinFields.length -1)
                isLast = true;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps only the characters just inserted, trimmed: typing "7" after "3" gives "7",
            // and a delete (count 0) gives "".
            newTypedString = s.subSequence(start, start + count).toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Because only the inserted part is used, a box holding "3" that receives "7" ends up
            // holding "7", not "37".
            String text = newTypedString;

            // if the text is more than 1 character, ignore the rest of the text
            if (text.length() > 1)
                text = String.valueOf((text.charAt(0)));


            // The watcher is removed while the box is rewritten so setText does not call it again,
            // and the cursor goes after the digit.
            pinFields[pinIndex].removeTextChangedListener(this);
            pinFields[pinIndex].setText(text);
            pinFields[pinIndex].setSelection(text.length());
            pinFields[pinIndex].addTextChangedListener(this);

            // After a digit, focus moves to the next box; if this is the last box and every box
            // now holds a digit, focus is cleared instead.
            if (text.length() == 1) {
                if(!this.isLast){
                    pinFields[pinIndex + 1].requestFocus();
                }
                String.valueOf(pinIndex);

                boolean fullView = true;
                for (EditText pin_view : pinFields) {
                    if (pin_view.getText().toString().trim().length() == 0) {
                        fullView = false;
                        break;
                    }
                }
                if (fullView) {
                    if(this.isLast){
                        pinFields[pinIndex].clearFocus();
                    }
                }


            } else if (text.length() == 0) {
                // An empty result means a delete, which sends focus to the previous box unless
                // this is the first one.
                if (!this.isFirst) {
                    pinFields[pinIndex - 1].requestFocus();
                }
            }
        }
    }

}
