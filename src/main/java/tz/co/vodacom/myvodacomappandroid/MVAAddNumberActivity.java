/*
 * Lets the user add a phone number as a data-sharing member. The number is typed or picked through
 * MVAPhoneBook, which is started for result with code 720 and returns a UserContactModel under
 * "contact". Opening the picker needs READ_CONTACTS. When it is missing, the request goes out with
 * code 79 and the picker opens as soon as it is granted. Register validates the field and posts
 * the normalized number with the user token, and AddNumberCallback receives the reply with this
 * activity as its context.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidnetworking.common.Priority;
import com.google.common.util.concurrent.ActionBarHelper;
import com.vodacom.tz.R;

import org.json.JSONObject;

import app.callbacks2.AddNumberCallback;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.UserContactModel;

import app.ui2.AppUtils;
import permissions.PermissionRequester;
import compat.ColorResolver;
import requests.ApiRequest;

public class MVAAddNumberActivity extends AppCompatActivity {

    public EditText msisdnInput;

    public Button registerButton;

    /**
     * Shown non-cancellable when registering starts. This class never dismisses it, so the
     * response handler has to close it.
     */
    public ProgressDialog progressDialog;

    /**
     * Index of the single permission asked for, used to read its grant result.
     */
    public static final int defaultCode = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mva_activity_add_number);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setDisplayOptions(actionBar, false, true, false);
        }

        msisdnInput = findViewById(R.id.msisdn);
        registerButton = findViewById(R.id.register);

        findViewById(R.id.contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker right away when READ_CONTACTS is already granted. Otherwise it
                // asks first, and onRequestPermissionsResult opens the picker on a grant.
                if(ColorResolver.checkSelfPermission(MVAAddNumberActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED){
                    startActivityForResult(new Intent(MVAAddNumberActivity.this, MVAPhoneBook.class), 720);
                }else {
                    requestCamPermission();
                }
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validatePhoneNumber receives the EditText itself, and a false result only marks
                // the field with an error without sending anything.
                if (!AppUtils.validatePhoneNumber(MVAAddNumberActivity.this, msisdnInput)) {
                    msisdnInput.setError(getString(R.string.invalid_phone));
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("member", AppUtils.normalizePhoneNumber(msisdnInput.getText().toString()));
                        // The language is always sent as "en", whatever the app's saved language.
                        jsonObject.put("language", "en");

                        progressDialog = ProgressDialog.show(MVAAddNumberActivity.this,
                                MVAAddNumberActivity.this.getString(R.string.please_wait), MVAAddNumberActivity.this.getString(R.string.proccess_request), true);
                        progressDialog.setCancelable(false);

                        String url = Constant.getBaseUrl() + "data-sharing/add-member";
                        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(url);
                        // Authorization comes from ServerActivity.getUserToken, so this screen
                        // expects a logged-in user.
                        builder.addHeader("Authorization", ServerActivity.getUserToken(MVAAddNumberActivity.this));
                        builder.addHeader("Content-Type", "application/json");
                        builder.addJsonBody(jsonObject);
                        builder.priority = Priority.LOW;
                        // The callback gets this activity so it can act on the screen when the
                        // reply arrives.
                        new ApiRequest<>(builder).getAsJsonObject(new AddNumberCallback(MVAAddNumberActivity.this));
                    } catch (Exception e) {
                    }
                }
            }
        });

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts on a successful return from the picker with data and a non-null "contact".
        // Cancelling the picker leaves the field unchanged.
        if (requestCode == 720){
            if (resultCode == RESULT_OK) {
                if (data != null){
                    UserContactModel selectedContact = (UserContactModel) data.getSerializableExtra("contact");
                    if (selectedContact != null) {
                        // The picked phone is only placed in the field and is validated when
                        // Register is pressed, like a typed number.
                        msisdnInput.setText(selectedContact.getPhone());
                    }
                }
            }
        }
    }

    /**
     * Both branches send the same request with code 79, so no explanation is shown even when a
     * rationale is due.
     */
    private void requestCamPermission() {
        // Request the contacts permission whether or not a rationale should be shown.
        // The result will be received in onRequestPermissionResult().
        if (!PermissionRequester.shouldShowRationale(this, Manifest.permission.READ_CONTACTS)) {
            PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
        } else {
            PermissionRequester.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 79);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            // 79 matches requestCamPermission. The flag holds the READ_CONTACTS grant despite its
            // name, and a grant opens the picker immediately, so one tap on the contacts icon
            // finishes the flow.
            case 79:
                if (grantResults.length > 0 ) {
                    boolean readSMSState = grantResults[defaultCode] == PackageManager.PERMISSION_GRANTED;

                    if (readSMSState){
                        startActivityForResult(new Intent(MVAAddNumberActivity.this, MVAPhoneBook.class), 720);
                    }
                }
        }
    }
}
