/*
 * Shows SIM swap status: on creation it posts a JSON body with no fields, plus the user's token,
 * to the sim-swap-status endpoint and hands the response to SimSwapStatusCallback, which is built
 * with this activity. The go-back button and the close icon both just finish the activity.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import org.json.JSONObject;

import app.callbacks2.SimSwapStatusCallback;


import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class SimSwapStatusActivity extends AppCompatActivity {

    public Button goBackButton;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim_swap_status);

        goBackButton = (Button)findViewById(R.id.go_back);
        statusText = (TextView) findViewById(R.id.status);

        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimSwapStatusActivity.this.finish();
            }
        });

        // Sent as a body with no fields, so the only user-specific value in the request is the
        // Authorization token set below.
        JSONObject requestObj = new JSONObject();

        try {
            // The progress bar is shown before the request is queued; the request runs
            // asynchronously, so onCreate returns before any response arrives.
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

            String endPoint = Constant.getBaseUrl() + "subscription/sim-swap-status";
            ANRequest.PostRequestBuilder apiRequestBuilder = new ANRequest.PostRequestBuilder<>(endPoint);
            apiRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            apiRequestBuilder.addHeaders("Content-Type", "application/json");
            apiRequestBuilder.addJSONObjectBody(requestObj);
            apiRequestBuilder.priority = Priority.LOW;
            ANRequest apiRequest = new ANRequest<>(apiRequestBuilder);

            // getAsJSONObject queues the request and returns; the parsed response or the error
            // goes to SimSwapStatusCallback.
            apiRequest.getAsJSONObject(new SimSwapStatusCallback(SimSwapStatusActivity.this));

        } catch (Exception e) {
        }

        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
