/*
 * Lets the user pick English or Swahili for the loan service and sends the choice to the server.
 * Tapping either row checks its radio button, unchecks the other, and calls setLanguage with 1 for
 * English or 2 for Swahili. LanguageCallback handles the reply with this activity.
 */
package tz.co.vodacom.myvodacomappandroid.nipigetafu;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import app.nipigetafu.callbacks.LanguageCallback;

import network.ApiRequest;

import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class NipigeTafuLanguageActivity extends AppCompatActivity {

    /**
     * Assigned by setLanguage before each request, replacing any earlier dialog.
     */
    public ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nipige_tafu_language);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.english_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) findViewById(R.id.english)).setChecked(true);
                ((RadioButton) findViewById(R.id.swahili)).setChecked(false);
                setLanguage(NipigeTafuLanguageActivity.this, 1);
            }
        });

        findViewById(R.id.swahili_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RadioButton) findViewById(R.id.english)).setChecked(false);
                ((RadioButton) findViewById(R.id.swahili)).setChecked(true);
                setLanguage(NipigeTafuLanguageActivity.this, 2);
            }
        });

    }

    /**
     * Static but tied to this activity, because it writes the activity's progressDialog field. It
     * posts the body {"language": 1 or 2} with the user token. The dialog is shown before the try
     * block, and any exception while building or sending the request is caught and ignored.
     */
    public static void setLanguage(NipigeTafuLanguageActivity context, int language) {
        context.progressDialog = ProgressDialog.show(context, context.getString(R.string.please_wait), context.getString(R.string.proccess_request), true);
        context.progressDialog.setCancelable(false);

        try {
            JSONObject data = new JSONObject();
            data.put("language", language);

            String url = Constant.getBaseUrl() + "customerLoan/language";

            ApiRequest.ApiRequestBuilder apiRequest = new ApiRequest.ApiRequestBuilder(url);
            apiRequest.addHeader("Authorization", ServerActivity.getUserToken(context));
            apiRequest.addHeader("Content-Type", "application/json");
            apiRequest.setJsonObject(data);
            apiRequest.priority = Priority.LOW;
            ApiRequest request = new ApiRequest(apiRequest);
            request.getAsJSONObject(new LanguageCallback(context));
        } catch (Exception e) {
        }
    }


}
