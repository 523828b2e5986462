/*
 * Screen that lets a SPOC user set a new password. Submit checks that the password is filled in
 * and matches the confirmation. changePassword then posts it as newPassword with the voda-spoc
 * token header, under a non-cancelable progress dialog. The first object of the JSON array reply
 * decides the outcome. A true status passes its message to e.X and then opens SpocHome when the
 * password_force extra is set, or closes the screen otherwise. A false status passes the message
 * to e.D and keeps the screen open.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.vodacom.tz.R;

import k.e.b.b.w0.e;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shared.common.core.network.ApiEndpoints;

public class SpocChangePassword extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public void changePassword(JSONObject jsonObject) {
        // A dialog is shown on each call and dismissed in both callbacks, so every Submit press
        // gets its own dialog.
        progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        progressDialog.setCancelable(false);
        ANRequest.PostRequestBuilder requestProfile = new ANRequest.PostRequestBuilder(ApiEndpoints.baseUrl + "user-management/spoc-app/change-password");
        requestProfile.addHeaders("voda-spoc", ServerActivity.getSpocToken());
        requestProfile.addHeaders("Content-Type", "application/json");
        requestProfile.addJSONObjectBody(jsonObject);
        requestProfile.setPriority(Priority.LOW);
        new ANRequest(requestProfile).getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onError(ANError anError) {
                        // Errors are only logged after the dialog closes; the user stays on the
                        // form with the entries intact.
                        progressDialog.dismiss();
                        Log.i("SERVER-RESPONSE-ERROR", "Message: " + anError.getMessage());
                        Log.i("SERVER-RESPONSE-ERROR", "Code: " + anError.getErrorCode());
                        Log.i("SERVER-RESPONSE-ERROR", "Response: " + anError.getResponse());
                        if (anError.getErrorCode() != 0) {
                            Log.i("SERVER-RESPONSE-ERROR", "onError errorCode : " + anError.getErrorCode());
                            Log.i("SERVER-RESPONSE-ERROR", "onError errorBody : " + anError.getErrorBody());
                        }
                        Log.i("SERVER-RESPONSE-ERROR", "onError errorDetail : " + anError.getErrorDetail());
                    }

                    @Override
                    public void onResponse(JSONArray response) {
                        Log.i("SERVER-RESPONSE", "Response-Server: " + response);
                        progressDialog.dismiss();
                        try {

                            // An empty reply array, or a missing status or message key, throws a
                            // JSONException that is caught below, so nothing is shown to the user.
                            JSONObject jsonObject = response.getJSONObject(0);
                            if (jsonObject.getBoolean("status")) {
                                e.X(SpocChangePassword.this, jsonObject.getString("message"));
                                // With password_force set, SpocHome starts without this screen
                                // finishing, so it stays on the back stack beneath SpocHome.
                                if (getIntent().getBooleanExtra("password_force", false)) {
                                    startActivity(new Intent(SpocChangePassword.this, SpocHome.class));

                                } else
                                 finish();

                            } else {
                                e.D(SpocChangePassword.this, jsonObject.getString("message"));
                            }

                        } catch (Exception e) {

                        }


                    }
                });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoc_change_password);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // An empty password gets the fill_in error on that field and stops here; the
                    // confirmation is compared only once the first field has text.
                    if (((EditText) findViewById(R.id.password)).getText().toString().isEmpty()) {
                        ((EditText) findViewById(R.id.password)).setError(getString(R.string.fill_in));
                        return;
                    }
                    // Example: password abc with confirmation abd fails equals, so the confirm
                    // field shows the mismatch error and nothing is sent.
                    if (!((EditText) findViewById(R.id.password)).getText().toString().equals(((EditText) findViewById(R.id.confirm_password)).getText().toString())) {
                        ((EditText) findViewById(R.id.confirm_password)).setError("Password must match");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    // The request body holds only newPassword; no current-password field is
                    // collected.
                    jsonObject.put("newPassword", ((EditText) findViewById(R.id.password)).getText().toString());
                    changePassword(jsonObject);
                } catch (JSONException jsonException) {

                }


            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
