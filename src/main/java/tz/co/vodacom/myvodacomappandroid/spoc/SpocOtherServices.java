/*
 * Sends one free-text service request to the service/request/set path. Submit requires the comment
 * text, wraps it as initial_message inside message, and adds the vaccount and item taken from the
 * launching intent. A successful reply shows a success message and closes the screen. On an error
 * the form stays open with its text in place.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.gestures.r;

import app.rbt.StringHelpers;
import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ArrayResponseListener;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class SpocOtherServices extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public void sendRequest(JSONObject params) {

        // A new dialog opens for each submit, and the success handler dismisses it.
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = PathBuilder.appendPath(r.b(progressDialog, false), "service/request/set");

        ApiRequest.ApiRequestBuilder asv = new ApiRequest.ApiRequestBuilder<>(url);
        asv.addHeader("voda-spoc", ServerActivity.readSpocToken());
        asv.addHeader("Content-Type", "application/json");
        asv.addJSONObjectBody(params);
        asv.priority = Priority.LOW;

        ApiRequest basicInfo2 = new ApiRequest<>(asv);

        basicInfo2.executeForArray(new ArrayResponseListener() {

            @Override
            public void onError(ANError anError) {
                // When RequestErrors.closeAndGetCode returns nonzero for this dialog and error,
                // the error is logged through ErrorResponses.log; nothing is retried.
                if (RequestErrors.closeAndGetCode(progressDialog, anError) != 0) {
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }

            }

            @Override
            public void onResponse(JSONArray response) {

                String r = response.toString();
                progressDialog.dismiss();

                try {
                    // Any JSON array reply counts as success; its contents are not examined.
                    AppUtils.showSuccessMessage(SpocOtherServices.this,getString(R.string.success_operation));
                    finish();
                } catch (Exception s) {
                }
            }
        });
    }

    public EditText commentsField;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_other_service_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        int t = getIntent().getIntExtra("type", 0);


        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            com.google.common.util.concurrent.a_2.b(supportActionBar, false, true, false);


        }
        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


        commentsField = (EditText) findViewById(R.id.comments);


        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comment is the only input checked. vaccount and item come from the intent
                // and are not checked.
                if (!StringHelpers.isTextEmpty(commentsField)) {
                    try {

                        JSONObject params = new JSONObject();

                        JSONObject m = new JSONObject();
                        // The message object carries only the comment text, unlike the replacement
                        // and roaming forms, which also put numbers in it.
                        m.put("initial_message", commentsField.getText().toString());


                        params.put("vaccount", getIntent().getStringExtra("vaccount"));
                        params.put("item", getIntent().getStringExtra("item"));
                        // Putting null into a JSONObject removes the key, so "comment" does not
                        // appear in the body.
                        params.put("comment", null);
                        params.put("message", m);
                        params.put("type", "Other Service Request");
                        params.put("cancellationReason", "");


                        sendRequest(params);


                    } catch (JSONException e) {
                    }
                }else {
                    AppUtils.showSuccessMessage(SpocOtherServices.this,getString(R.string.spoc_validation));
                }
            }
        });

    }
}
