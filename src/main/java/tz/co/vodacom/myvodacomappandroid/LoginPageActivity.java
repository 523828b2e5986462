/*
 * Login screen that collects a phone number and asks the backend to send a one-time code. onCreate
 * applies the saved language, sets up networking and the input, fetches the Firebase instance
 * token into preferences and asks for SMS read permission. submitPhone validates the number and
 * rewrites a leading 0 to the 255 prefix. requestOtp then adds device details and the stored token
 * and posts the JSON. A reply with a "message" object shows it and moves to OtpPageActivity. Any
 * other reply shows the "error" text in Swahili or English.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ANErrorCodeResolver;
import androidx.activity.ANErrorHandler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.vodacom.tz.R;

import com.google.firebase.iid.InstanceIdResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;

import app.ui2.AppUtils;
import app.ui2.LocaleHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.LoginDialogListener;

import networking.NetworkInitializer;
import requests.ApiRequest;
import responses.JsonObjectCallback;
import permissions.PermissionRequester;
import androidx.core.content.ContextCompat;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class LoginPageActivity extends AppCompatActivity {

    /**
     * Both the IME action and the submit button lead to submitPhone, which reads this field.
     */
    public EditText msisdnInput;
    public Button submitButton;
    /**
     * Holds the number as typed until submitPhone rewrites a leading 0 to 255, and the rewritten
     * form is what gets saved.
     */
    public String msisdn;
    public ProgressDialog progressDialog;
    public ServerActivity server;

    public TextView statusView;

    public SharedPreferences preferences;


    /**
     * Used as the index of the first grant result.
     */
    public static final int defaultValue = 0;
    /**
     * JSON key under which the normalized number is sent.
     */
    public String msisdnKey = "msisdn";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // Swahili ("sw") is the default when no language was saved. The locale is set before
        // setContentView so the layout loads strings in that language.
        String language = preferences.getString("language", "sw");
        LocaleHelper.setAppLocale(language, getBaseContext());
        // Done before any ApiRequest is built in this activity.
        NetworkInitializer.initialize(getApplicationContext());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login_page);

        statusView = findViewById(R.id.text_view_login_status);
        // Shares the same preferences instance and reports into the status view under the "login"
        // tag.
        server = new ServerActivity(preferences, statusView, "login");
        server.getFormattedMsisdn();


        msisdnInput = findViewById(R.id.edit_text_login_msisdn);
        submitButton = findViewById(R.id.buttonLoginSubmit);

        msisdnInput.setImeActionLabel("SEND", KeyEvent.KEYCODE_ENTER);
        // Prefills the input with the number ServerActivity returns, so a returning user can
        // submit without typing.
        msisdnInput.setText(server.getFormattedMsisdn());


        msisdnInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the GO action submits. Other editor actions return false and fall through
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitPhone();
                    return true;
                }
                return false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPhone();
            }
        });

        // Asynchronous. If the user submits before this completes, requestOtp sends an empty
        // fcm_token, because its read defaults to "".
        FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            task.getException();
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        // Stored under "fcm_token", the same key requestOtp reads back.
                        AppUtils.savePreference(LoginPageActivity.this, "fcm_token", token);
                    }
                });


        // Only asks when READ_SMS is not yet granted, so later launches with the grant skip the
        // prompt.
        boolean permissionReadState = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED);
        if (!permissionReadState) {
            requestSmsPermission();
        }
    }

    /**
     * When a rationale is due, the explanation dialog is shown and the method returns without
     * requesting. The dialog cannot be cancelled, so the user must press the positive button,
     * which is handled by LoginDialogListener. Otherwise the system prompt is requested directly
     * with code 200, the code checked in onRequestPermissionsResult.
     */
    public final void requestSmsPermission() {
        // Show a rationale first if the user should get additional context
        if (PermissionRequester.shouldShowRationale(this, Manifest.permission.READ_SMS)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.sms_receive_title)
                    .setMessage(R.string.sms_receive_info)
                    .setPositiveButton(R.string.ok, new LoginDialogListener(this, true))
                    .setCancelable(false)
                    .show();
            return;
        }

        // Request the permission. The result will be received in onRequestPermissionResult().
        PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, 200);
    }

    public void submitPhone() {
        msisdn = msisdnInput.getText().toString();
        int phoneLen = msisdn.length();

        // Only 10- or 12-digit numbers are accepted
        if (!TextUtils.isEmpty(msisdn)) {
            // Accepts lengths 10 and 12 only. For example "0712345678" (10) and "255712345678"
            // (12) pass, while an 11-character or 9-character entry shows the invalid-phone toast.
            if (!(phoneLen >= 10 && phoneLen <= 12) || phoneLen == 11){
                Toast.makeText(this, getString(R.string.invalid_phone), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(this, getString(R.string.no_phone), Toast.LENGTH_SHORT).show();
            return;
        }





        SharedPreferences.Editor editor = preferences.edit();

        JSONObject msisdnObject = new JSONObject();
        try {
            // A leading 0 is replaced by the 255 country code
            if(msisdn.startsWith("0")) {
                // Example: "0712345678" becomes "255712345678" before normalization. A 12-digit
                // entry already starting with 255 goes through the else branch unchanged.
                msisdn = "255" + msisdn.substring(1);
                msisdnObject.put(msisdnKey, AppUtils.normalizePhoneNumber(msisdn));
            }else {
                msisdnObject.put(msisdnKey, AppUtils.normalizePhoneNumber(msisdn));
            }

            requestOtp(msisdnObject);
        } catch (JSONException ex) {
        }

        // Runs after the try block, so the number is saved even when building the JSON failed and
        // no request was sent.
        server.saveString("userMsisdn", msisdn);
    }

    /**
     * Receives the object built in submitPhone and adds fields to it in place before it becomes
     * the request body.
     */
    public void requestOtp(JSONObject msisdn) {
        String brand = Build.BRAND;
        String deviceType = Build.DEVICE;
        String deviceModel = Build.MODEL;
        String releaseVersion = Build.VERSION.RELEASE;
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        try {
            msisdn.put("fcm_token", AppUtils.getPreference(this, "fcm_token", ""));
            msisdn.put("device_name", deviceType);
            msisdn.put("device_model", deviceModel);
            msisdn.put("device_os", releaseVersion);
            // Pixels divided by dots per inch gives the physical size in inches. For example, 1080
            // px at 420 xdpi is about 2.57.
            msisdn.put("device_width", metrics.widthPixels/metrics.xdpi);
            msisdn.put("device_height", metrics.heightPixels/metrics.ydpi);
            // ANDROID_ID comes from the secure settings provider and identifies this device to the
            // backend.
            msisdn.put("device_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
            msisdn.put("type", "Phone");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        msisdn.toString();

        // The dialog is indeterminate and non-cancellable. It is dismissed at the start of
        // onResponse, and on errors it is handed to ANErrorCodeResolver.
        progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        // No Authorization header is added here, unlike the logged-in screens, since the user has
        // no token yet.
        String url = Constant.getBaseUrl() + "auth/v2/customer-request-otp";
        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(url);
        builder.addHeader("Content-Type", "application/json");
        builder.addJsonBody(msisdn);
        builder.priority = Priority.LOW;
        new ApiRequest<>(builder).getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject object) {
                progressDialog.dismiss();
                try {
                    object.toString();
                    // A "message" key marks success. Its text sits under message.language, keyed
                    // by "SW" or "EN".
                    if(object.has("message")) {
                        JSONObject messageObject = object.getJSONObject("message");
                        JSONObject message = messageObject.getJSONObject("language");
                        String language = AppUtils.getPreference(LoginPageActivity.this, "language", "sw");
                        // The comparison ignores case. Any saved language other than sw, for
                        // example "en" or "fr", reads the "EN" text.
                        String page = message.getString(language.toUpperCase().equals("SW") ? "SW" : "EN");
                        AppUtils.showSuccessMessage(LoginPageActivity.this, page);

                        Intent otpIntent = new Intent(LoginPageActivity.this, OtpPageActivity.class);
                        startActivity(otpIntent);
                        // finish removes the login screen, so back from the OTP screen does not
                        // return here.
                        finish();
                    }else{
                        String language = AppUtils.getPreference(LoginPageActivity.this, "language", "sw");
                        if (language.toUpperCase().equals("SW")){
                            // Without "message", the reply is expected to carry error.language.SW
                            // or error.language.EN. If either key is missing, a JSONException ends
                            // the handler with no message shown and the screen left open.
                            JSONObject message = object.getJSONObject("error");
                            JSONObject pageObject = message.getJSONObject("language");
                            String page = pageObject.getString("SW");
                            AppUtils.showErrorMessage(LoginPageActivity.this, page);
                        }else {
                            JSONObject message = object.getJSONObject("error");
                            JSONObject pageObject = message.getJSONObject("language");
                            String page = pageObject.getString("EN");
                            AppUtils.showErrorMessage(LoginPageActivity.this, page);
                        }
                    }
                } catch (JSONException e) {
                    e.getMessage();
                }
            }
            @Override
            public void onError(ANError anError) {
                // A non-zero result sends the error on to ANErrorHandler. A zero result only reads
                // the error detail.
                if (ANErrorCodeResolver.resolve(progressDialog, anError) != 0) {
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    ANErrorHandler.handle(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // 200 is the request code used in requestSmsPermission. grantResults is checked for
            // length first because it can be empty when the request is interrupted.
            case 200:
                if (grantResults.length > 0) {
                    boolean ReadState = grantResults[defaultValue] == PackageManager.PERMISSION_GRANTED;
                }

                break;
        }
    }
}
