/*
 * Collects a user id and password, marks each empty field with an error, and posts both as a JSON
 * body to auth/spoc-login only when both are filled. A non-cancelable progress dialog appears
 * before the request, and the JSON-array reply goes to SpocLoginResponseListener, which is given
 * this activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import org.json.JSONObject;

import app.selfcare.shared.core.SpocLoginResponseListener;
import app.selfcare.shared.core.network.ApiEndpoints;

public class SpocLogin extends AppCompatActivity {

    public EditText userIdInput;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_login_layout);

        userIdInput = (EditText) findViewById(R.id.user_id);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each empty field is flagged on its own so both errors can show at once;
                // whitespace-only input counts as filled.
                if (userIdInput.getText().toString().isEmpty()) userIdInput.setError(getString(R.string.fill_in));
                if (((EditText) findViewById(R.id.password)).getText().toString().isEmpty())
                    ((EditText) findViewById(R.id.password)).setError(getString(R.string.fill_in));
                if (!userIdInput.getText().toString().isEmpty() && !((EditText) findViewById(R.id.password)).getText().toString().isEmpty())
                    handleSubmit();
            }
        });

    }

    private void handleSubmit() {
        final JSONObject postData = new JSONObject();
        try {
            postData.put("username", userIdInput.getText().toString());
            postData.put("password", ((EditText) findViewById(R.id.password)).getText());

            // Nothing in this class dismisses the dialog; the listener receives the activity.
            progressDialog = ProgressDialog.show(SpocLogin.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
            progressDialog.setCancelable(false);
            String path = "auth/spoc-login";

            ANRequest.PostRequestBuilder request = new ANRequest.PostRequestBuilder(ApiEndpoints.BASE_URL + path)
                    .addHeaders("Content-Type", "application/json")
                    .addJSONObjectBody(postData)
                    .setPriority(Priority.LOW);
            request.build().getAsJSONArray(new SpocLoginResponseListener(this));
        } catch (Exception e) {}
    }

}
