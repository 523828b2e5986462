/*
 * Account screen for a spoc session. onCreate fetches the manager info for the "vaccount" extra
 * under a non-cancelable progress dialog, and the JSON array response goes to
 * AccountDetailsCallback with this activity. Back first loads the "account_management" survey
 * questions and then either offers the survey or finishes. Logout drops the spoc token and
 * restarts at the home page, and change password opens SpocChangePassword on top.
 */
package tz.co.vodacom.myvodacomappandroid.spoc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.foundation.gestures.PathBuilder;
import androidx.compose.foundation.layout.b_2;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.spoc.AccountDetailsCallback;

import callbacks.BooleanCallback;
import callbacks.TnpsQuestionsCallback;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.HomePageActivity;
import tz.co.vodacom.myvodacomappandroid.ServerActivity;
import tz.co.vodacom.myvodacomappandroid.TnpsActivity;
import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class SpocAccountManager extends AppCompatActivity {
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spoc_customer_profile_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar != null) {
            com.google.common.util.concurrent.a_2.b(supportActionBar, false, true, false);
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not close the screen at once; what happens next waits until the survey
                // questions have loaded.
                AppUtils.loadSurveyQuestions(SpocAccountManager.this, "account_management", new TnpsQuestionsCallback() {
                    @Override
                    public void onQuestionsLoaded(ArrayList<TnpsQuestionModel> questions) {
                        // With no questions the screen finishes; with some, the user is asked
                        // whether to take the survey.
                        if(questions.size() > 0){
                            AppUtils.showTnpsAskDialog(SpocAccountManager.this, new BooleanCallback() {
                                @Override
                                public void onResult(boolean answer) {
                                    if(answer){
                                        // Yes opens TnpsActivity with the questions as a
                                        // serializable extra and leaves this screen open beneath
                                        // it; No finishes.
                                        startActivity(new Intent(SpocAccountManager.this, TnpsActivity.class).putExtra("questions", questions));
                                    }else finish();
                                }
                            });
                        }else finish();
                    }
                });
            }
        });

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout removes only "spocUserToken" from preferences and opens the home page in
                // place of the screens behind it, so Back does not return to the account.
                AppUtils.getPreferences(SpocAccountManager.this).edit().remove("spocUserToken").apply();
                startActivity(new Intent(SpocAccountManager.this, HomePageActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });

        findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Change password opens on top of this screen, so Back from it returns here.
                startActivity(new Intent(SpocAccountManager.this, SpocChangePassword.class));
            }
        });

        // The request path ends with the v-account id from the "vaccount" extra.
        String url = b_2.concat("spocAccountManager/v-account/get-manager-info/", getIntent().getStringExtra("vaccount"));
        progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        // The four-argument show makes an indeterminate dialog, and setCancelable(false) then
        // stops Back and outside taps from dismissing it while the request runs.
        progressDialog.setCancelable(false);

        ServerActivity.readSpocToken();

        ANRequest.GetRequestBuilder service = new ANRequest.GetRequestBuilder<>(PathBuilder.appendPath(new StringBuilder(), url));
        // The spoc token goes in its own header, as in the other spoc screens.
        service.addHeaders("voda-spoc", ServerActivity.readSpocToken());
        service.addHeaders("Content-Type", "application/json");
        service.priority = Priority.LOW;

        new ANRequest<>(service).getAsJSONArray(new AccountDetailsCallback(SpocAccountManager.this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
