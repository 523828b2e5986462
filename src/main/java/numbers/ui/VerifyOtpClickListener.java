/*
 * Combines the six OTP boxes into one code and shows a toast to reject it when it is empty or
 * shorter than five characters. Otherwise it posts the normalised number and the code through the
 * host to the verify-number endpoint.
 */
package numbers.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;

import com.vodacom.tz.R;

import org.json.JSONObject;

public class VerifyOtpClickListener implements View.OnClickListener {
    public final AddNumberFragment host;
    public VerifyOtpClickListener(AddNumberFragment host) { this.host = host; }

    @Override
    public void onClick(View view) {
        String otp_digit1 = host.otpField1.getText().toString();
        String otp_digit2 = host.otpField2.getText().toString();
        String otp_digit3 = host.otpField3.getText().toString();
        String otp_digit4 = host.otpField4.getText().toString();
        String otp_digit5 = host.otpField5.getText().toString();
        String otp_digit6 = host.otpField6.getText().toString();

        // The six box texts are passed in order through these helpers to build otpString, whose
        // length decides whether the request is sent.
        StringBuilder otp = com.google.common.util.concurrent.a_2.a(otp_digit1, "", otp_digit2, "", otp_digit3);
        ErrorResponses.append(otp, "", otp_digit4, "", otp_digit5);

        String otpString = RequestErrors.concat(otp, "", otp_digit6);
        int otpValueLength = otpString.length();

        // Lengths 0 to 4 show the invalid-PIN toast; five or more characters go on to the request.
        if (TextUtils.isEmpty(otpString) || otpValueLength < 5) {
            Toast.makeText(host.getContext(), host.getString(R.string.invalid_pin), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(host.getContext(), "Verifying your OTP Code " + otpString, Toast.LENGTH_SHORT).show();

            JSONObject postData = new JSONObject();
            String model;
            String manu = android.os.Build.BRAND;
            String device = android.os.Build.DEVICE;
            model = android.os.Build.MODEL;
            String osVersion = android.os.Build.VERSION.RELEASE;
            String endpoint = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "customer_profile/verify-number");
            try {
                String msisdn = host.msisdnInput.getText().toString().trim();
                // A number that starts with 0 gets 255 in place of that 0, so "0712345678" becomes
                // "255712345678". Any other input is sent trimmed but otherwise as typed.
                if(msisdn.startsWith("0")){
                    msisdn = msisdn.replaceFirst("0", "255");
                }
                postData.put("msisdn", msisdn);
                postData.put("otp", otpString);
                host.sendRequest(endpoint, postData);
            } catch (Exception e) {
            }
        }
    }
}
