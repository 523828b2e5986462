/*
 * Verifies a six-digit one-time code for a regular or SPOC login. onCreate reads the is_spoc
 * extra, which picks the base URL and the msisdn source. It wires six single-character fields
 * whose OtpDigitWatcher instances move focus and submit once the last one fills, and it starts SMS
 * user consent. A consented SMS comes back through onActivityResult, where its first six-digit run
 * is spread over the fields and submitted. submitOtp posts the code with device details through
 * sendOtpRequest, which stores either SPOC credentials or the user token and moves to the next
 * screen; requestOtp asks for a fresh code. onStart and onStop pair registering and unregistering
 * the SMS receiver and its static listener.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.k_2;
import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.vodacom.tz.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.OtpSmsListener;



import listeners.JsonObjectCallback;

import network.ApiRequest;

import service.ServiceLocator;


import networking.NetworkInitializer;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.heplers.SmsBroadcastReceiver;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocChangePassword;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocHome;

import app.ui2.AppUtils;

public class OtpPageActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the is_spoc extra. requestOtp, submitOtp and the resend handler
     * read it to choose the SPOC base URL and the intent's msisdn over the stored one.
     */
    public boolean isSpoc = false;

    // declare context widget defined inside the xml
    public TextView cancelText;
    public TextView resendText;
    public EditText otpDigit1;
    public EditText otpDigit2;
    public EditText otpDigit3;
    public EditText otpDigit4;
    public EditText otpDigit5;
    public EditText otpDigit6;

    public Button submitButton;
    public TextView statusText;

    // the initializzation for shared prenference ServerActivity
    public ServerActivity server;

    public SharedPreferences prefs;

    // For progress dialog
    public ProgressDialog progressDialog;

    // the six OTP digit fields
    public EditText[] otpDigits;
    /**
     * Holds the receiver registered in onStart so onStop can unregister that same instance.
     */
    public SmsBroadcastReceiver smsReceiver;

    public String messageKey = "message";
    /**
     * Used both as a JSON key in server replies and as the preference key for the chosen language.
     */
    public String languageKey = "language";

    /**
     * Asks the server to send a fresh code for the msisdn in params; only the server's message is
     * shown, and the fields and stored state are left untouched.
     */
    public void requestOtp(JSONObject params) {

        // The dialog is not cancelable, so the user waits until onResponse or onError dismisses
        // it.
        progressDialog = ProgressDialog.show(OtpPageActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        String requestOtpUrl = RequestErrors.concat(new StringBuilder(), isSpoc ? Constant.getSpocBaseUrl() : Constant.getBaseUrl(), "auth/customer-request-otp");


        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder(requestOtpUrl);
        apiRequestBuilder.addHeaders("Content-Type", "application/json");
        apiRequestBuilder.addJsonObjectBody(params);
        apiRequestBuilder.priority = Priority.LOW;

        ApiRequest apiRequest = new ApiRequest(apiRequestBuilder);
        apiRequest.getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {

                progressDialog.dismiss();

                try {
                    // A reply with "message" is a success and its text is read from
                    // message.language.<lang>; otherwise the text comes from
                    // error.language.<lang>. A JSONException on either path shows nothing.
                    if (response.has(messageKey)) {

                        // The "language" preference is compared with "sw": "sw" picks the "SW"
                        // text, and anything else picks "EN", including the "SW" default returned
                        // when the preference is unset.
                        String lang = AppUtils.getPreference(OtpPageActivity.this,languageKey,"SW").equals("sw")?"SW":"EN";

                        String message = response.getJSONObject(messageKey).getJSONObject(languageKey).getString(lang);

                        AppUtils.showSuccessMessage(OtpPageActivity.this, message);

                    } else {

                        String lang = AppUtils.getPreference(OtpPageActivity.this,languageKey,"SW").equals("sw")?"SW":"EN";

                        String message = response.getJSONObject("error").getJSONObject(languageKey).getString(lang);

                        AppUtils.showErrorMessage(OtpPageActivity.this, message);
                    }

                } catch (JSONException jsonException) {
                }
            }

            @Override
            public void onError(ANError anError) {
                // A failed resend only dismisses the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Posts the verification params with the stored user token as the Authorization header.
     * statusText first shows the outgoing params and is later replaced by the reply status. The
     * progress dialog stays up until a reply or an error arrives.
     */
    public void sendOtpRequest(final String url, JSONObject params, final TextView statusText) {

        statusText.setText(params.toString());
        params.toString();

        ServerActivity.getUserToken(OtpPageActivity.this);

        progressDialog = ProgressDialog.show(OtpPageActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);

        ApiRequest.ApiRequestBuilder apiRequestBuilder = new ApiRequest.ApiRequestBuilder(url);
        apiRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(OtpPageActivity.this));
        apiRequestBuilder.addHeaders("Content-Type", "application/json");
        apiRequestBuilder.addJsonObjectBody(params);
        apiRequestBuilder.priority = Priority.LOW;

        ApiRequest apiRequest = new ApiRequest(apiRequestBuilder);
        apiRequest.getAsJsonObject(new JsonObjectCallback() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                response.toString();

                // A reply with "message" counts as accepted. The success text here is read from
                // language.<lang> at the top level, not under message as in requestOtp.
                if (response.has(messageKey)) {
                    try {
                        String lang = AppUtils.getPreference(OtpPageActivity.this,languageKey,"SW").equals("sw")?"SW":"EN";

                        AppUtils.showSuccessMessage(OtpPageActivity.this,response.getJSONObject(languageKey).getString(lang));
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                    statusText.setText("RequestStatus : true : " + response.toString());

                    try {
                        // Overwrites the status line above with the server's message. A missing
                        // message throws into the outer catch and skips the token handling below.
                        statusText.setText(response.getString(messageKey));

                        // An accessToken marks a SPOC login. The token and the account's user,
                        // first and last names are stored, and the firstTime extra picks
                        // SpocChangePassword with password_force when true, otherwise SpocHome.
                        // This activity is not finished in this branch.
                        if(response.has("accessToken")){

                            //Spoc Login Access token
                            JSONObject accountObsocj = response.getJSONObject("account");

                            AppUtils.saveSpocLoginTime(OtpPageActivity.this);
                            AppUtils.getPreferences(OtpPageActivity.this).edit().putString("spocUserToken", response.getString("accessToken")).apply();
                            AppUtils.getPreferences(OtpPageActivity.this).edit().putString("spocUserName", accountObsocj.getString("userName")).apply();
                            AppUtils.getPreferences(OtpPageActivity.this).edit().putString("spocFirstName", accountObsocj.getString("firstName")).apply();
                            AppUtils.getPreferences(OtpPageActivity.this).edit().putString("spocLastName", accountObsocj.getString("lastName")).apply();

                            if(!getIntent().getBooleanExtra("firstTime",false))
                                startActivity(new Intent(OtpPageActivity.this, SpocHome.class));
                            else
                                startActivity(new Intent(OtpPageActivity.this, SpocChangePassword.class).putExtra("password_force", true));


                        }else if(response.has("token")){

                            // A plain token marks a regular login. It is stored as userToken with
                            // isLoggedIn true, the same keys the onboarding screen resets.
                            final String token = (String)response.get("token");
                            server.saveString("userToken",token);
                            server.saveBoolean("isLoggedIn",true);

                            AppUtils.showSuccessMessage(OtpPageActivity.this, "Login request was successful");

                            Intent i = new Intent(OtpPageActivity.this, HomePageActivity.class);
                            startActivity(i); // activity is started with object this
                            OtpPageActivity.this.finish();

                            // Home is started and this activity finished before the follow-up call
                            // below, so an exception there is only printed and the login stays
                            // recorded.
                            k_2 call;
                            synchronized (ServiceLocator.class) {
                                call = new k_2();
                            }
                            String fullNumberQue = server.getRawMsisdn();
                            try {
                                call.p(OtpPageActivity.this, fullNumberQue, "", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else{

                            // A reply with "message" but neither token is reported as an invalid
                            // code.
                            statusText.setText("Provide Valid OTP Code");
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    try {
                        String lang = AppUtils.getPreference(OtpPageActivity.this,languageKey,"SW").equals("sw")?"SW":"EN";
                        // With no "message" key, the error text is read from language.<lang>; if
                        // that path is missing, nothing is shown.
                        AppUtils.showErrorMessage(OtpPageActivity.this,response.getJSONObject(languageKey).getString(lang));
                    } catch (JSONException e) {
                        e.getMessage();
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                // On request failure the dialog is dismissed, a generic error is shown and the
                // status line is marked.
                progressDialog.dismiss();

                AppUtils.showErrorMessage(OtpPageActivity.this,"Something went wrong, Please try again");
                statusText.setText("FAILED TRY AGAIN: ");
            }
        });

    }

    /**
     * Joins the six single-character fields into one code. An empty result or fewer than 6
     * characters is rejected with a toast. For example, "12345" with the sixth field empty does
     * not pass.
     */
    public void submitOtp() {
        // retrive from values.EditText OTP widget
        String otpDigit1Value = otpDigit1.getText().toString();
        String otpDigit2Value = otpDigit2.getText().toString();
        String otpDigit3Value = otpDigit3.getText().toString();
        String otpDigit4Value = otpDigit4.getText().toString();
        String otpDigit5Value = otpDigit5.getText().toString();
        String otpDigit6Value = otpDigit6.getText().toString();

        // join the six digits into one code
        StringBuilder otpBuilder = com.google.common.util.concurrent.a_2.a(otpDigit1Value, "", otpDigit2Value, "", otpDigit3Value);
        ErrorResponses.append(otpBuilder, "", otpDigit4Value, "", otpDigit5Value);
        String otpValue = RequestErrors.concat(otpBuilder, "", otpDigit6Value);

        // commancse the request proess
        if (TextUtils.isEmpty(otpValue) || otpValue.length() < 6) {
            Toast.makeText(OtpPageActivity.this, getString(R.string.invalid_pin), Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Verifying your OTP Code " + otpValue, Toast.LENGTH_SHORT).show();

        // Request json params
        JSONObject params = new JSONObject();

        String model = android.os.Build.MODEL;
        String brand = android.os.Build.BRAND;
        String device = android.os.Build.DEVICE;
        String ver = android.os.Build.VERSION.RELEASE;

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        final String requestOtpUrl = RequestErrors.concat(new StringBuilder(), isSpoc ? Constant.getSpocBaseUrl() : Constant.getBaseUrl(), "auth/customer-send-otp");

        try {
            getApplicationContext().getSharedPreferences("sharedPrefs", MODE_PRIVATE);

            // Uses the same msisdn source as the resend handler, so verification and resend use
            // one number.
            params.put("msisdn", isSpoc ? getIntent().getStringExtra("msisdn") : server.getRawMsisdn());

            params.put("pin", otpValue);

            // An empty string is sent when no fcm_token has been stored.
            String fcm_token = AppUtils.getPreferences(OtpPageActivity.this).getString("fcm_token", "");
            params.put("fcm_token", fcm_token);

            params.put("device_name", device);
            params.put("device_model", model);
            params.put("device_os", ver);
            // Width and height are sent in inches, pixels divided by dots per inch; for example
            // 1080 px at 420 xdpi gives about 2.57.
            params.put("device_width", metrics.widthPixels / metrics.xdpi);
            params.put("device_height", metrics.heightPixels / metrics.ydpi);
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            params.put("device_id", android_id);

            params.put("type", "Phone");

            // Any exception while building params skips the request without a message to the user.
            sendOtpRequest(requestOtpUrl, params, statusText);
        } catch (Exception e) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled; EXTRA_SMS_MESSAGE holds the full text of the SMS the
        // user agreed to share.
        if (requestCode == 200) {
            if ((resultCode == RESULT_OK) && (data != null)) {
                String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                // The empty alternative lets a match start anywhere, so find() returns the first
                // run of six digits. For "Code 482913 expires", group(0) is "482913"; a
                // seven-digit run "1234567" gives "123456".
                Pattern pattern = Pattern.compile("(|^)\\d{6}");
                Matcher matcher = pattern.matcher(message);
                if (matcher.find()) {
                    matcher.group(0);
                    String getOtpNum = matcher.group(0);
                    // The match always has exactly six characters, so ch indexes 0 to 5 are in
                    // range.
                    char[] ch = getOtpNum.toCharArray();
                    String testStr, testStr1, testStr2, testStr3, testStr4, testStr5;
                    testStr = testStr1 = testStr2 = testStr3 = testStr4 = testStr5 = null;
                    for (int i = 0; i < getOtpNum.length(); i++) {
                        testStr = String.valueOf(ch[0]);
                        testStr1 = String.valueOf(ch[1]);
                        testStr2 = String.valueOf(ch[2]);
                        testStr3 = String.valueOf(ch[3]);
                        testStr4 = String.valueOf(ch[4]);
                        testStr5 = String.valueOf(ch[5]);
                        if (i == 6) break;
                    }
                    // Each setText runs that field's OtpDigitWatcher, which moves focus along as
                    // the fields fill.
                    otpDigit1.setText(testStr);
                    otpDigit2.setText(testStr1);
                    otpDigit3.setText(testStr2);
                    otpDigit4.setText(testStr3);
                    otpDigit5.setText(testStr4);
                    otpDigit6.setText(testStr5);
                    submitOtp();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Networking is initialised before any request this screen can send.
        NetworkInitializer.initialize(getApplicationContext());

        isSpoc = getIntent().getBooleanExtra("is_spoc",false);
        // make activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_otp_page);

        prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        statusText = this.findViewById(R.id.text_view_otp_status);
        // statusText is looked up first because ServerActivity receives it together with the "otp"
        // tag.
        this.server = new ServerActivity(prefs, this.statusText, "otp");

        cancelText = findViewById(R.id.text_view_cancel_otp);
        resendText = findViewById(R.id.text_view_resend_otp);
        // Initialize widgets  TextView
        otpDigit1 = findViewById(R.id.edit_text_otp_1);
        otpDigit2 = findViewById(R.id.edit_text_otp_2);
        otpDigit3 = findViewById(R.id.edit_text_otp_3);
        otpDigit4 = findViewById(R.id.edit_text_otp_4);
        otpDigit5 = findViewById(R.id.edit_text_otp_5);
        otpDigit6 = findViewById(R.id.edit_text_otp_6);
        submitButton = (Button) findViewById(R.id.buttonOtpSubmit);

        TextView edtTxtBillMsisdnNumber = this.findViewById(R.id.text_view_otp_msisdn);

        // The displayed number follows the same SPOC or regular choice as the requests.
        edtTxtBillMsisdnNumber.setText(isSpoc ? getIntent().getStringExtra("msisdn") : server.getFormattedMsisdn());

        // The array must be filled before the watchers are built, because the constructor reads
        // otpDigits.length to flag the last field and afterTextChanged indexes into it.
        otpDigits = new EditText[]{
                otpDigit1,
                otpDigit2,
                otpDigit3,
                otpDigit4,
                otpDigit5,
                otpDigit6
        };
        otpDigit1.addTextChangedListener(new OtpDigitWatcher(0));
        otpDigit2.addTextChangedListener(new OtpDigitWatcher(1));
        otpDigit3.addTextChangedListener(new OtpDigitWatcher(2));
        otpDigit4.addTextChangedListener(new OtpDigitWatcher(3));
        otpDigit5.addTextChangedListener(new OtpDigitWatcher(4));
        otpDigit6.addTextChangedListener(new OtpDigitWatcher(5));

        // widget listener
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtpPageActivity.this.submitOtp();
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OtpPageActivity.this, "OTP Canceled.", Toast.LENGTH_SHORT).show();
                OtpPageActivity.this.finish();
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OtpPageActivity.this, "Resending New Otp", Toast.LENGTH_SHORT).show();
                try {
                    // Request json params
                    JSONObject params = new JSONObject();
                    // SPOC mode resends for the msisdn from the intent extra, and requestOtp
                    // uses the SPOC base URL. Regular mode uses the stored raw msisdn.
                    params.put("msisdn", isSpoc ? getIntent().getStringExtra("msisdn") : server.getRawMsisdn());
                    requestOtp(params);
                } catch (Exception e) {

                }
            }
        });

        // start listening for the OTP SMS through the Play services client
        // Starts SMS listening once per creation. Matching messages arrive as SMS_RETRIEVED
        // broadcasts, handled by the receiver registered in onStart.
        SmsRetriever.getClient(this).startSmsUserConsent(null);

    }

    /**
     * Keeps each field to one character and drives focus. onTextChanged records only the inserted
     * characters, and afterTextChanged rewrites the field with the first of them. Pasting "123456"
     * into the first field leaves "1" there and moves focus to the second. Typing "7" into a field
     * holding "1" leaves "7". Deleting the character records an empty insert, so focus steps back
     * a field.
     */
    public class OtpDigitWatcher implements TextWatcher {
        public String currentText = "";
        public boolean isFirstDigit = false;
        public boolean isLastDigit = false;
        public int digitIndex;

        public OtpDigitWatcher(int digitIndex) {
            this.digitIndex = digitIndex;
            if (digitIndex == 0) {
                isFirstDigit = true;
            } else if (digitIndex == otpDigits.length - 1) {
                isLastDigit = true;
            }
        }

        @Override
        public void afterTextChanged(Editable userEdit) {
            String userEditedText = currentText;
            // keep only the first character
            if (userEditedText.length() > 1) {
                userEditedText = String.valueOf(userEditedText.charAt(0));
            }

            // get rid of this listener to prevent callback to onTextChanged method
            otpDigits[digitIndex].removeTextChangedListener(this);
            // set the text we reformatted
            otpDigits[digitIndex].setText(userEditedText);
            // move the cursor to the end
            otpDigits[digitIndex].setSelection(userEditedText.length());
            // reattach listener
            otpDigits[digitIndex].addTextChangedListener(this);

            // One character: focus moves to the next field unless this is the last one.
            if (userEditedText.length() == 1) {
                // move to the next field
                if (!isLastDigit) {
                    otpDigits[digitIndex + 1].requestFocus();
                }

                // if all filled, trigger submit
                boolean allFilled = true;
                for (EditText digit : otpDigits) {
                    if (digit.getText().toString().trim().length() == 0) {
                        allFilled = false;
                        break;
                    }
                }

                // Submission is triggered only from the last field and only when every field holds
                // a non-blank character. The keyboard is hidden and submitOtp runs only if some
                // view still has focus after clearFocus.
                if (allFilled && isLastDigit) {
                    otpDigits[digitIndex].clearFocus(); // remove focus from last field
                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        submitOtp();
                    }
                }

            } else if ((userEditedText.length() == 0)) {
                // go back to the previous field
                if (!isFirstDigit) {
                    otpDigits[digitIndex - 1].requestFocus();
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence newText, int start, int before, int count) {
            // start and count bound the inserted span. It is trimmed, so a typed space counts as
            // no input and moves focus back.
            currentText = newText.subSequence(start, start + count).toString().trim();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is created on each start. The static listener holds this activity until
        // onStop clears it.
        smsReceiver = new SmsBroadcastReceiver();
        SmsBroadcastReceiver.listener = new OtpSmsListener(OtpPageActivity.this);

        // Only SMS_RETRIEVED broadcasts reach the receiver, and registering it as not exported
        // keeps other apps' broadcasts from being delivered to it.
        IntentFilter intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsReceiver, intentFilter);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters the instance from the matching onStart. Clearing the listener stops later
        // broadcasts from reaching a stopped activity.
        unregisterReceiver(smsReceiver);
        SmsBroadcastReceiver.listener = null;

    }


}
