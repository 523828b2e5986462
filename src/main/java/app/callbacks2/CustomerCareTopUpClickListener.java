/*
 * Checks a top-up form of pin, number, amount and batch fields. When all four are filled, it
 * writes them into the caller's request JSON and hands that to the activity's
 * requestOverScratchCard. Fields are checked in order and the first empty one gets a "fill in"
 * error, so one error shows per click. The request object is changed in place, so a later click
 * overwrites the same keys.
 */
package app.callbacks2;

import android.view.View;
import android.widget.EditText;

import com.vodacom.tz.R;

import org.json.JSONObject;

import java.math.BigDecimal;

import androidx.appcompat.app.AlertDialog;
import tz.co.vodacom.myvodacomappandroid.CustomerCareActivity;
import app.rbt.StringHelpers;
import app.ui2.AppUtils;

public class CustomerCareTopUpClickListener implements View.OnClickListener {
    public final CustomerCareActivity activity;
    public final EditText pin, number, amount, batch;
    public final AlertDialog dialog;
    /**
     * Request body supplied by the caller; onClick puts pin, number, amount, batch and name into
     * it before sending.
     */
    public final JSONObject requestJson;

    public CustomerCareTopUpClickListener(CustomerCareActivity activity, EditText pin,
            EditText number, EditText amount, EditText batch, AlertDialog dialog,
            JSONObject requestJson) {
        this.activity = activity;
        this.pin = pin;
        this.number = number;
        this.amount = amount;
        this.batch = batch;
        this.dialog = dialog;
        this.requestJson = requestJson;
    }

    @Override
    public void onClick(View v) {
        // Each empty check returns at once, so later fields are not marked until the earlier ones
        // are filled.
        if (StringHelpers.isTextEmpty(pin)) {
            pin.setError(activity.getString(R.string.fill_in));
            return;
        }
        if (StringHelpers.isTextEmpty(number)) {
            number.setError(activity.getString(R.string.fill_in));
            return;
        }
        if (StringHelpers.isTextEmpty(amount)) {
            amount.setError(activity.getString(R.string.fill_in));
            return;
        }
        if (StringHelpers.isTextEmpty(batch)) {
            batch.setError(activity.getString(R.string.fill_in));
            return;
        }
        if (!StringHelpers.isTextEmpty(number) && !StringHelpers.isTextEmpty(pin)) {
            try {
                // The dialog is dismissed only after the request is built, so a non-numeric
                // amount keeps it open and marks the amount field.
                // The amount is scaled by 100 and sent as a double string, for example "15.5"
                // becomes "1550.0".
                double amnt = BigDecimal.valueOf(Double.parseDouble(amount.getText().toString()))
                        .movePointRight(2).doubleValue();

                requestJson.put("pin", pin.getText().toString());
                requestJson.put("number", number.getText().toString());
                requestJson.put("amount", String.valueOf(amnt));
                requestJson.put("batch", batch.getText().toString());
                // The customer name comes from the saved "customerName" preference, falling back
                // to an empty string.
                requestJson.put("name", AppUtils.getPreference(activity,
                        "customerName", ""));

                requestJson.toString();

                dialog.dismiss();
                activity.requestOverScratchCard(requestJson);
            } catch (Exception ignore) {
                // Any exception in the block is reported on the amount field, including the
                // NumberFormatException from a non-numeric amount.
                amount.setError(activity.getString(R.string.fill_in));
            }
        }
    }
}
