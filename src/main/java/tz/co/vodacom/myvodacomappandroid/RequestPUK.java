/*
 * Lets a user request a PUK for a phone number. The number field is prefilled from stored
 * preferences and can be replaced by a contact picked from the phone book, which needs the
 * contacts permission. Submitting posts the normalized number with the user token, shows a
 * progress dialog and hands both the activity and the dialog to PukFetchCallback. The copy button
 * puts pukText on the clipboard and echoes it in a toast, but only once that field holds a value.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.PukFetchCallback;

import app.rbt.StringHelpers;

import app.ui2.AppUtils;


import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

public class RequestPUK extends AppCompatActivity {
    public static final int NO_REQUEST_CODE = 0;
    public EditText msisdnField;
    /**
     * Null until assigned; while it is null the copy button does nothing.
     */
    public String pukText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_p_u_k);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null)
            com.google.common.util.concurrent.a_2.b(actionBar, true, true, false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msisdnField = findViewById(R.id.msisdn);

        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission granted, opens the phone book for a result under request code
                // 720, which onActivityResult matches.
                if (ContextCompat.checkSelfPermission(RequestPUK.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                    startActivityForResult(new Intent(RequestPUK.this, MVAPhoneBook.class), 720);
                else {
                    // Both branches request the permission under code 79. The picker is not opened
                    // here, so the user taps again after granting.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(RequestPUK.this, Manifest.permission.READ_CONTACTS))
                        ActivityCompat.requestPermissions(RequestPUK.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                    else
                        ActivityCompat.requestPermissions(RequestPUK.this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
                }
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request PUK
                JSONObject payload = new JSONObject();
                // An empty field leaves the payload as an empty JSON object, and the request is
                // still sent without a "msisdn" key.
                if (!StringHelpers.isTextEmpty(msisdnField))
                    try {
                        payload.put("msisdn", AppUtils.normalizePhoneNumber(msisdnField.getText().toString()));
                    } catch (JSONException ignored) {}

                RequestPUK.this.toString();
                String requestBody = payload.toString();
                // Logs the submit event before the dialog opens and the request starts.
                MyVodacom.logEvent("submit_get_puk", "Submit Get PUK");

                ProgressDialog progressDialog = ProgressDialog.show(RequestPUK.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
                // Non-cancelable; the dialog is passed to the callback along with the activity so
                // it can be closed when the reply arrives.
                progressDialog.setCancelable(false);

                String pukEndPoint = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "subscription/get-puk/v2");

                ANRequest.PostRequestBuilder getRequestBuilder = new ANRequest.PostRequestBuilder<>(pukEndPoint);
                getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(RequestPUK.this));
                getRequestBuilder.addHeaders("Content-Type", "application/json");
                getRequestBuilder.addJSONObjectBody(payload);
                getRequestBuilder.priority = Priority.LOW;

                ANRequest getRequest = new ANRequest<>(getRequestBuilder);
                // The reply is read as a JSON array.
                getRequest.getAsJSONArray(new PukFetchCallback(RequestPUK.this, progressDialog));
            }
        });

        findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text to the clipboard under the label "PUK" and shows the same text
                // in a long toast.
                if (pukText != null) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("PUK", pukText);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(RequestPUK.this, pukText, Toast.LENGTH_LONG).show();
                }
            }});

        // Runs after the listeners are set, so before the user can act the field shows the stored
        // "userMsisdn" number, or nothing when none is stored.
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        msisdnField.setText(preferences.getString("userMsisdn", ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 720 that carries data is used; a missing
        // "contact" extra leaves the field unchanged.
        if (requestCode == 720 && resultCode == RESULT_OK && data != null) {
            UserContactModel userContactModel = (UserContactModel) data.getSerializableExtra("contact");
            if (userContactModel != null)
                msisdnField.setText(userContactModel.getPhone());
        }
    }
}
