/*
 * Collects a new four-digit PIN twice, in two rows of one-character boxes, and posts it when both
 * entries match. onCreate gathers each row's EditText children into a four-slot array and gives
 * each box a PinDigitWatcher, which keeps one character per box and moves focus forward or back.
 * Submit rebuilds both PINs from the row children in layout order, checks them, and sends the PIN
 * with the user token; SetPinCallback handles the reply.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.animation.PinBoxes;
import androidx.compose.foundation.gestures.r;

import app.usagehistory.callbacks.SetPinCallback;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistorySetPinActivity extends AppCompatActivity {

    public LinearLayout pinLayout1, pinLayout2;
    public EditText[] pin1Fields;
    public EditText[] pin2Fields;
    public Button submitButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_set_pin);


        pinLayout1 = findViewById(R.id.pin_1);
        pinLayout2 = findViewById(R.id.pin_2);
        submitButton = findViewById(R.id.recharge);

        // Both arrays have four slots, and a child's index in its row is used as the slot, so each
        // row must hold exactly four EditText children at child positions 0 to 3.
        pin1Fields = new EditText[4];
        pin2Fields = new EditText[4];

        // assign pin 1 fields
        for (int i = 0; i < pinLayout1.getChildCount(); i++) {
            if (pinLayout1.getChildAt(i) instanceof EditText) {
                pin1Fields[i] = (EditText) pinLayout1.getChildAt(i);
            }
        }// attach listeners
        // Every slot gets a watcher, so any slot left unfilled by the loop above would be null
        // here.
        for (int i = 0; i < pin1Fields.length; i++) {
            pin1Fields[i].addTextChangedListener(new PinDigitWatcher(i, pin1Fields));
        }

        // assign pin 2 fields
        for (int i = 0; i < pinLayout2.getChildCount(); i++) {
            if (pinLayout2.getChildAt(i) instanceof EditText) {
                pin2Fields[i] = (EditText) pinLayout2.getChildAt(i);
            }
        }// attach listeners
        for (int i = 0; i < pin2Fields.length; i++) {
            pin2Fields[i].addTextChangedListener(new PinDigitWatcher(i, pin2Fields));
        }


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin1 = "";
                // pin1 is rebuilt from each EditText child of the first row in layout order; pin2
                // comes from the second row the same way.
                for (int i = 0; i < pinLayout1.getChildCount(); i++) {
                    if (pinLayout1.getChildAt(i) instanceof EditText) {
                        pin1 = PinBoxes.appendDigit((EditText) pinLayout1.getChildAt(i), r.builderOf(pin1));
                    }
                }
                String pin2 = "";
                for (int i = 0; i < pinLayout2.getChildCount(); i++) {
                    if (pinLayout2.getChildAt(i) instanceof EditText) {
                        pin2 = PinBoxes.appendDigit((EditText) pinLayout2.getChildAt(i), r.builderOf(pin2));
                    }
                }
                // A mismatch or an incomplete PIN becomes null and the click then does nothing, with no message shown.
                pin1 = pin1.equals(pin2) && pin1.length() == 4 ? pin1 : null;

                if (pin1 != null) {
                    String url;
                    JSONObject dataObj = new JSONObject();

                    try {
                        // Only the PIN is sent; no security answers go with this request.
                        dataObj.put("pin", pin1);
                        dataObj.toString();
                    } catch (JSONException e) {
                    }
                    progressDialog = ProgressDialog.show(UsageHistorySetPinActivity.this,
                            getString(R.string.please_wait),
                            getString(R.string.proccess_request), true);
                    // This screen posts to the v2 set-pin path; the security-question screen uses
                    // the older set-pin path.
                    url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/v2/set-pin");
                    ApiRequest.Builder apiRequest = new ApiRequest.Builder<>(url);
                    apiRequest.addHeader("Authorization", ServerActivity.getUserToken(UsageHistorySetPinActivity.this));
                    apiRequest.addHeader("Content-Type", "application/json");
                    apiRequest.setBody(dataObj);
                    apiRequest.priority = Priority.LOW;
                    new ApiRequest<>(apiRequest).getAsJSONObject(new SetPinCallback(UsageHistorySetPinActivity.this));
                }

            }
        });

    }

    /**
     * Watches one box of a row and shares that row's field array with the other watchers, so it
     * can move focus to its neighbours. isFirst and isLast mark the ends: with four fields, index
     * 0 is first and index 3 is last.
     */
    public class PinDigitWatcher implements TextWatcher {

        public int index;
        public boolean isFirst = false, isLast = false;
        public String text = "";
        public EditText[] fields;

        public PinDigitWatcher(int index, EditText[] fields) {
            this.index = index;
            this.fields = fields;
            if (index == 0) {
                isFirst = true;
            } else if (index == fields.length - 1) {
                isLast = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps only the inserted characters, trimmed; a deletion has count 0, so text becomes
            // empty.
            text = s.subSequence(start, start + count).toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {

            String dd = text;
            // Anything longer than one character is cut to its first, so pasting "57" leaves "5".
            if (dd.length() > 1)
                dd = String.valueOf(dd.charAt(0));
            // The listener is removed around setText so the box's own rewrite does not call this
            // watcher again.
            fields[index].removeTextChangedListener(this);
            fields[index].setText(dd);
            fields[index].setSelection(dd.length());
            fields[index].addTextChangedListener(this);

            // A filled box passes focus to the next box unless it is the last one.
            if (dd.length() == 1) {
                if (!isLast)
                    fields[index + 1].requestFocus();

                String.valueOf(index);

                boolean isAllDone = true;


                // Stops at the first empty box in the row, whichever position it is in.
                for (EditText pinfield : fields) {
                    if (pinfield.getText().toString().trim().length() == 0) {
                        // at least one field is not filled, stop the process
                        isAllDone = false;
                        break;
                    }
                }
                // Focus is cleared only when the last box gets its digit while the whole row is
                // filled.
                if (isAllDone && isLast) {
                    fields[index].clearFocus();
                }
            } else if (dd.length() == 0) {
                if (!isFirst)
                    fields[index - 1].requestFocus();
            }
        }
    }
}
