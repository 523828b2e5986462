/*
 * Handles the reply to an OTP request for the host fragment. On failure it shows the server's
 * message in the user's language. On success it builds the six-box OTP pop-up, stores the dialog
 * and its fields on the host, and wires up the close and verify listeners. Those listeners later
 * read the same host fields.
 */
package numbers.ui;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.AppUtils;

import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import network.JsonObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpRequestListenerImpl implements JsonObjectCallback {
    public final AddNumberFragment host;

    public OtpRequestListenerImpl(AddNumberFragment host) {
        this.host = host;
    }
    @Override
    public void onError(ANError anError) {
        host.progressDialog.dismiss();
        anError.getMessage();
        try {
            // The error body must be a JSON object with one message per language code.
            // A connection failure has no body; an empty object falls through to the generic message.
            JSONObject error = new JSONObject(anError.getErrorBody() == null ? "{}" : anError.getErrorBody());
            // The language preference, "sw" by default, is uppercased to form the key, so "en"
            // reads the "EN" entry. A missing key throws JSONException and shows the generic
            // message.
            String message = error.getString(AppUtils.getPreference(host.getContext(), "language", "sw").toUpperCase());
            AppUtils.showErrorMessage(host.getContext(), message);
        } catch (JSONException e) {
            // Handle the parsing error or invalid JSON structure
            AppUtils.showErrorMessage(host.getContext(), "Something went wrong, Please try again");
        }
    }

    @Override
    public void onResponse(JSONObject Result) {
        Result.toString();
        host.progressDialog.dismiss();

        Rect displayRectangle = new Rect();
        Window window = host.getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(host.getActivity(), R.style.CustomAlertDialog);
        ViewGroup viewGroup = host.getActivity().findViewById(android.R.id.content);

        View dialogView = LayoutInflater.from(host.getContext()).inflate(R.layout.multiple_numbers_otp_pop_up, viewGroup, false);
        builder.setView(dialogView);
        // CloseDialogListener and MultipleNumbersCallback dismiss this dialog later; the callback
        // skips its navigation while otpDialog is still null.
        host.otpDialog = builder.create();
        TextView textView = dialogView.findViewById(R.id.msisdn);
        host.otpField1 = dialogView.findViewById(R.id.edit_text_otp_1);
        host.otpField2 = dialogView.findViewById(R.id.edit_text_otp_2);
        host.otpField3 = dialogView.findViewById(R.id.edit_text_otp_3);
        host.otpField4 = dialogView.findViewById(R.id.edit_text_otp_4);
        host.otpField5 = dialogView.findViewById(R.id.edit_text_otp_5);
        host.otpField6 = dialogView.findViewById(R.id.edit_text_otp_6);
        // Each watcher below is built with the index its box has in this array, from 0 for the
        // first box to 5 for the last.
        host.otpFields = new EditText[]{
                host.otpField1, host.otpField2, host.otpField3, host.otpField4, host.otpField5, host.otpField6};
        host.otpField1.addTextChangedListener(host.new OtpTextWatcher(0));
        host.otpField2.addTextChangedListener(host.new OtpTextWatcher(1));
        host.otpField3.addTextChangedListener(host.new OtpTextWatcher(2));
        host.otpField4.addTextChangedListener(host.new OtpTextWatcher(3));
        host.otpField5.addTextChangedListener(host.new OtpTextWatcher(4));
        host.otpField6.addTextChangedListener(host.new OtpTextWatcher(5));

        // The pop-up shows the number exactly as typed, before the 255 prefix rewrite done at
        // verification.
        textView.setText(host.msisdnInput.getText().toString());

        ImageView close_txt = dialogView.findViewById(R.id.close);
        close_txt.setOnClickListener(new CloseDialogListener(host));
        Button verifyBtn = dialogView.findViewById(R.id.recharge);

        // VerifyOtpClickListener reads otpField1 to otpField6 and msisdnInput from the host, so
        // all of them must be assigned before the dialog is shown.
        verifyBtn.setOnClickListener(new VerifyOtpClickListener(host));
        host.otpDialog.show();

    }
}
