/*
 * Lets a SPOC user set a new password. The submit handler checks the two password fields and
 * passes a body holding only newPassword to changePassword, which posts it to
 * user-management/spoc-app/change-password with the SPOC token header. The first element of the
 * JSON array reply decides the outcome through its status and message fields. On success the
 * screen either opens SpocHome, when the password_force extra is true, or closes.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import app.ui2.AppUtils;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocChangePassword extends AppCompatActivity {

    public ProgressDialog progressDialog;

    /**
     * Shows a progress dialog and sends the payload with the voda-spoc token and a JSON content
     * type. The response handler dismisses the dialog before it reads the reply.
     */
    public void changePassword(JSONObject payload) {
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = PathBuilder.appendPath(r.b(progressDialog, false), "user-management/spoc-app/change-password");
        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder<>(url);
        request.addHeader("voda-spoc", ServerActivity.readSpocToken());
        request.addHeader("Content-Type", "application/json");
        request.addJsonBody(payload);
        request.priority = Priority.LOW;

        ApiRequest item = new ApiRequest<>(request);
        item.getAsJsonArray(new ArrayResponseListener() {
            @Override
            public void onResponse(JSONArray result) {
                result.toString();
                progressDialog.dismiss();
                try {
                    // Only the first array element is read, and it must hold a boolean status and
                    // a message string. If the array is empty or a field is missing, the exception
                    // is caught and no message appears.
                    JSONObject item = result.getJSONObject(0);
                    Boolean status = item.getBoolean("status");
                    if(status) {
                        AppUtils.showSuccessMessage(SpocChangePassword.this, item.getString("message"));
                        // When password_force is true, SpocHome is started and this activity is
                        // not finished; otherwise the activity closes.
                        if(getIntent().getBooleanExtra("password_force", false)) {
                            startActivity(new Intent(SpocChangePassword.this, SpocHome.class));
                        } else {
                            finish();
                        }
                    } else {
                        AppUtils.showErrorMessage(SpocChangePassword.this, item.getString("message"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ANError anError) {
                // Nonzero codes from RequestErrors.closeAndGetCode are passed to
                // ErrorResponses.log.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spoc_change_password);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The checks run in order. An empty password marks the password field with the
                    // fill_in text. Otherwise, a confirmation that differs by exact String.equals
                    // marks the confirm field; for example, "abc" against "abc " fails on the
                    // trailing space. The request goes out only when both checks pass.
                    if (((EditText) findViewById(R.id.password)).getText().toString().isEmpty()) {
                        ((EditText) findViewById(R.id.password)).setError(getString(R.string.fill_in));
                    } else if (! ((EditText) findViewById(R.id.password)).getText().toString().equals(((EditText) findViewById(R.id.confirm_password)).getText().toString())) {
                        ((EditText) findViewById(R.id.confirm_password)).setError("Password must match");
                    } else {
                        JSONObject body = new JSONObject();
                        body.put("newPassword", ((EditText) findViewById(R.id.password)).getText().toString());
                        changePassword(body);
                    }
                } catch (JSONException e) {
                }
            }
        });

        // Cancel closes the screen without sending anything.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
