/*
 * Lets the user type a phone number or pick one from the phone book screen, which needs the
 * contacts permission first. A valid number is normalized and posted with the user's token, and
 * OtpRequestListenerImpl takes the object reply. sendRequest posts a further body and passes the
 * array reply to MultipleNumbersCallback. The code boxes advance focus through OtpTextWatcher.
 */
package numbers.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import org.json.JSONObject;

import app.ui2.AppUtils;
import compat.ColorResolver;
import network.ApiRequest;
import tz.co.vodacom.myvodacomappandroid.MVAPhoneBook;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

/**
 * Links a number to the account: the number is sent, the server texts it a one-time code, and the
 * code typed into the six boxes proves the number is the subscriber's.
 */
public class AddNumberFragment extends Fragment {
    /**
     * Holds only the latest dialog, since each request replaces it with a new one that cannot be
     * cancelled.
     */
    public ProgressDialog progressDialog;
    public AlertDialog otpDialog;
    public EditText msisdnInput;
    public EditText otpField1, otpField2, otpField3, otpField4, otpField5, otpField6;
    /**
     * The six boxes in order. OtpTextWatcher moves focus by index through this array, so its order
     * sets the typing order.
     */
    public EditText[] otpFields;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mva_activity_add_number, container, false);
        msisdnInput = view.findViewById(R.id.msisdn);
        view.findViewById(R.id.contacts).setOnClickListener(v -> {
            // Request code 720 marks the phone book result and 79 the contacts permission; both
            // are checked again in the callbacks below, so the numbers must stay in step.
            if (ColorResolver.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(getContext(), MVAPhoneBook.class), 720);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 79);
            }
        });
        view.findViewById(R.id.register).setOnClickListener(v -> {
            // An invalid number stops here with an inline error, and no dialog or request follows.
            if (!AppUtils.validatePhoneNumber(getContext(), msisdnInput)) {
                msisdnInput.setError(getString(R.string.invalid_phone));
                return;
            }
            JSONObject postData = new JSONObject();
            try {
                // The server receives the normalized form, not the raw text of the field.
                postData.put("msisdn", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()));
            } catch (Exception e) {
                e.getMessage();
            }
            // Shown before the request and not cancellable, so the user cannot start a second
            // request while one runs; closing it is left to the reply listener.
            progressDialog = ProgressDialog.show(getContext(), getString(R.string.please_wait), getString(R.string.proccess_request), true);
            progressDialog.setCancelable(false);
            // The URL is the base URL followed by the add-number path.
            ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "customer_profile/add-number"));
            builder.addHeader("Authorization", ServerActivity.getUserToken(getContext()));
            builder.addHeader("Content-Type", "application/json");
            builder.addJsonBody(postData);
            builder.priority = Priority.LOW;
            // The reply is read as a JSON object, unlike sendRequest, which reads an array.
            new ApiRequest<>(builder).getAsJsonObject(new OtpRequestListenerImpl(this));
        });
        return view;
    }

    /** The phone book's picked contact fills the number field, as on MVAAddNumberActivity. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, another request code or an intent without a contact leaves the field
        // as it was.
        if (requestCode == 720 && resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("contact") != null) {
            msisdnInput.setText(((UserContactModel) data.getSerializableExtra("contact")).getPhone());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or empty result leaves the screen unchanged.
        if (requestCode == 79 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(getContext(), MVAPhoneBook.class), 720);
        }
    }

    /** Posts the code with the number; MultipleNumbersCallback takes the answer. */
    public void sendRequest(String endpoint, JSONObject postData) {
        progressDialog = ProgressDialog.show(getContext(), getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        // Same headers and priority as the add-number request; only the endpoint, the body and the
        // reply type differ.
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(endpoint);
        builder.addHeader("Authorization", ServerActivity.getUserToken(getContext()));
        builder.addHeader("Content-Type", "application/json");
        builder.addJsonBody(postData);
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonArray(new MultipleNumbersCallback(this));
    }

    /** Moves on to the next box once a digit is typed in this one. */
    public class OtpTextWatcher implements TextWatcher {
        public final int index;

        public OtpTextWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Moves on only when the box holds exactly one character and a next box exists. The
            // last box keeps focus, and deleting text or pasting several characters does not move
            // it.
            if (s.length() == 1 && index + 1 < otpFields.length) {
                otpFields[index + 1].requestFocus();
            }
        }
    }
}
