/*
 * Login form that checks both fields are filled and posts the credentials as JSON to the login
 * endpoint under the base URL. An error is marked on each empty field separately, and the request
 * goes out only when both hold text, with LoginCallback receiving the reply along with this
 * activity.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import app.rbt.StringHelpers;
import app.spoc.LoginCallback;

import network.ApiRequest;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class SpocLogin extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public EditText userIdInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_login_layout);

        userIdInput = findViewById(R.id.user_id);

        findViewById(R.id.submit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two checks run separately with no early return, so both fields can
                        // show an error at once.
                        if (StringHelpers.isTextEmpty(userIdInput)) {
                            userIdInput.setError(getString(R.string.fill_in));
                        }
                        if (((EditText) findViewById(R.id.password)).getText().toString().isEmpty()) {
                            ((EditText) findViewById(R.id.password)).setError(getString(R.string.fill_in));
                        }

                        // Re-reads both inputs instead of reusing the checks above; the request is
                        // built only when both hold text.
                        if (!StringHelpers.isTextEmpty(userIdInput) && !((EditText) findViewById(R.id.password)).getText().toString().isEmpty()){

                            JSONObject userJasonObj = new JSONObject();
                            try {
                                userJasonObj.put("username", userIdInput.getText().toString());
                                userJasonObj.put("password", ((EditText)findViewById(R.id.password)).getText());

                                // Shown before the request is sent; this method never dismisses
                                // it.
                                progressDialog = ProgressDialog.show(SpocLogin.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
                                progressDialog.setCancelable(false);

                                // The endpoint is the shared base URL plus "auth/spoc-login", and
                                // the body is the JSON object with username and password.
                                String url = Constant.getBaseUrl() + "auth/spoc-login";

                                ApiRequest.ApiRequestBuilder apiBuilder = new ApiRequest.ApiRequestBuilder<>(url);
                                apiBuilder.addHeader("Content-Type", "application/json");
                                apiBuilder.addJSONObjectBody(userJasonObj); // posting json
                                apiBuilder.priority = Priority.LOW;

                                ApiRequest apiRequest = new ApiRequest<>(apiBuilder);

                                // The reply is read as a JSON array and handed to LoginCallback,
                                // which is built with this activity.
                                apiRequest.getAsJSONArray(
                                        new LoginCallback(SpocLogin.this)
                                );
                            } catch (Exception e) {

                            }
                        }
                    }
                }
        );
    }

}
