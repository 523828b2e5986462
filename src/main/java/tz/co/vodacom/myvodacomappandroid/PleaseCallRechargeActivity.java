/*
 * Lets the user type a phone number or pick one from contacts. For the default request type it
 * posts that number with the stored sender number to a call-me endpoint, and a progress dialog
 * stays up until the reply. The "request" intent extra chooses the title at creation and is read
 * again on submit. The contacts button opens a phone-book screen for result 720 when contact
 * permission is granted, or asks for the permission with code 79; a grant then starts the same
 * phone-book launch, and the picked contact's number fills the input. A reply holding a "message"
 * field is shown as an error, while a reply without it shows success and restarts the screen.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.core.util.RequestUrls;

import network.ApiRequest;
import app.rbt.StringHelpers;
import app.ui2.AppUtils;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import handlers.JsonObjectCallback;
import permissions.PermissionRequester;
import compat.ColorResolver;

import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class PleaseCallRechargeActivity extends AppCompatActivity {

    //initialize variables
    public ImageView imageViewGoBack;
    public Button submitButton;
    public ProgressDialog progressDialog;
    public EditText msisdnField;
    /**
     * The value used when the launching intent carries no "request" extra; only this type builds
     * and sends a body on submit.
     */
    public final static int DEFAULT_REQUEST_TYPE = 0;

    /**
     * postBody must already hold "receiver" and "sender". The progress dialog is kept in a field
     * so the asynchronous callbacks below can close it.
     */
    public void submitCallRequest(JSONObject postBody,int request) {
        String url = "";
        if (request == 1) {
            url = "";

         } else {
             url = "CustomerAccount/customer-please-call-me";
         }


        // The event is logged before the request goes out, so it counts attempts and not
        // successful requests.
        MyVodacom.logEvent("fs_submit_call", "Free Services Submit Call");

        progressDialog = ProgressDialog.show(PleaseCallRechargeActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        url = RequestUrls.onBaseUrl(r.b(progressDialog, false), url);

        ApiRequest.ApiRequestBuilder requestBuilder = new ApiRequest.ApiRequestBuilder<>(url);
        // The token is read on every submit, so a token renewed by a later login is picked up on
        // the next request.
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(PleaseCallRechargeActivity.this));
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.addBody(postBody);
        requestBuilder.priority = Priority.LOW;

        new ApiRequest<>(requestBuilder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError anError) {
                // The inner handling runs only when closeAndGetCode returns a non-zero value for
                // this error. Within it, status 401 or 501 starts a fresh login request with next
                // step "token" before the error is logged.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {

                    if (anError.getErrorCode() == 401 || anError.getErrorCode() == 501) {
                        new ServerActivity(PleaseCallRechargeActivity.this, new TextView(PleaseCallRechargeActivity.this), "token").sendLoginRequest();
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }

            @Override
            public void onObjectResponse(JSONObject response) {
                // The dialog is dismissed before any parsing, so it closes on every reply path,
                // including a JSON failure below.
                progressDialog.dismiss();
                response.toString();

                try {
                    // The mere presence of "message" means failure, whatever its value. An object
                    // goes through the language lookup below, a JSON null shows a generic text,
                    // and a plain string such as {"message":"Invalid number"} shows "Invalid
                    // number" as it is.
                    if (response.has("message")) {

                        String msg = "";
                        if (response.optJSONObject("message") != null) {
                            JSONObject data = response.getJSONObject("message");

                            // A message object must hold a "language" object
                            // keyed by the upper-cased preference, e.g. "sw" gives "SW". If that
                            // lookup fails, a general error is shown instead.
                            msg = data.getJSONObject("language").getString(AppUtils.getPreference(PleaseCallRechargeActivity.this, "language", "sw").toUpperCase());
                            AppUtils.showErrorMessage(PleaseCallRechargeActivity.this, msg);
                        } else {
                            AppUtils.showErrorMessage(PleaseCallRechargeActivity.this, response.isNull("message") ? "Requested service failed" : response.getString("message"));
                        }
                    } else {
                        // finish followed by startActivity(getIntent()) reopens this screen with
                        // the same extras, so the typed number is cleared for the next request.
                        AppUtils.showSuccessMessage(PleaseCallRechargeActivity.this, "Requested service was successful sent");
                        finish();
                        startActivity(getIntent());
                    }

                } catch (JSONException e) {
                    // This is reached from the lookups in either message branch; the progress
                    // dialog is already gone because it was dismissed first.
                    AppUtils.showErrorMessage(PleaseCallRechargeActivity.this, "Requested service failed");


                }

            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 720 matches the phone-book launch; cancelled results and other request codes are
        // ignored.
        if (requestCode == 720 && resultCode == RESULT_OK) {
            if (data != null) {
                UserContactModel

                        selectedContact = (UserContactModel) data.getSerializableExtra("contact");
                if (selectedContact != null) {
                    // The contact's number is placed in the field unchanged, so submit sends it
                    // exactly as the contact stores it.
                    msisdnField.setText(selectedContact.getPhone());


                }


            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_call_recharge);

        imageViewGoBack = findViewById(R.id.image_view_tuzo_point_go_back);
        submitButton = findViewById(R.id.button_submit);
        msisdnField = findViewById(R.id.msisdn);
        //obtaining intent data
        int request = getIntent().getIntExtra("request",DEFAULT_REQUEST_TYPE);
        // A request value of 1 shows the recharge title; any other value, including the default 0,
        // shows the call-me title.
        String extras = request == 1 ? getString(R.string.please_recharge) : getString(R.string.please_call_me);

        //set title text
        TextView textView = findViewById(R.id.title);

        textView.setText(extras);

        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is checked on every tap, so a permission revoked in system settings
                // leads back to the request path.
                int resultPermission = ColorResolver.checkSelfPermission(PleaseCallRechargeActivity.this, Manifest.permission.READ_CONTACTS);

                if (resultPermission == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(PleaseCallRechargeActivity.this, MVAPhoneBook.class);
                    // This code must match the check in onActivityResult, or the picked contact is
                    // never read.
                    startActivityForResult(intent, 720);

                } else {
                    // The request is made once, whether or not a rationale is due.
                    if (!PermissionRequester.shouldShowRationale(PleaseCallRechargeActivity.this, Manifest.permission.READ_CONTACTS)) {
                        // 79 must match the case in onRequestPermissionsResult for a grant to open
                        // the phone book.
                        PermissionRequester.requestPermissions(PleaseCallRechargeActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    } else {
                        PermissionRequester.requestPermissions(PleaseCallRechargeActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    }
                }


            }
        });

        //on Submitting button listener
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting the error does not end the click; the isEmpty check below decides
                // whether anything is sent.
                if (StringHelpers.isTextEmpty(msisdnField)) {
                    msisdnField.setError(getString(R.string.fill_in));
                }
                try {
                    if (!msisdnField.getText().toString().isEmpty()) {
                        JSONObject postBody = new JSONObject();
                        int requestType = getIntent().getIntExtra("request",DEFAULT_REQUEST_TYPE);
                        if (requestType == DEFAULT_REQUEST_TYPE) {
                            postBody.put("receiver", msisdnField.getText().toString());
                            // The sender is the stored "userMsisdn" preference, or an empty string
                            // if none has been saved.
                            postBody.put("sender", AppUtils.getPreference(PleaseCallRechargeActivity.this, "userMsisdn", ""));
                            submitCallRequest(postBody,getIntent().getIntExtra("request",DEFAULT_REQUEST_TYPE));
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        //go back to previous activity using icon arrow

        imageViewGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case 79:

                // An empty grantResults array means the request was interrupted; like a denial, it
                // leaves the phone book closed.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent intent = new Intent(PleaseCallRechargeActivity.this, MVAPhoneBook.class);
                    startActivityForResult(intent, 720);

                }
                break;

        }

    }
}
