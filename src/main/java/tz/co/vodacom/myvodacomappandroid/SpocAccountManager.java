/*
 * Account screen for a logged-in SPOC user, with toolbar actions for back, logout and change
 * password. On creation it starts a GET request for the manager info of the account passed in the
 * vaccount extra, shows a non-cancelable progress dialog, and hands the response to a
 * ManagerInfoListener built around this activity. Back may first offer a TNPS survey, loaded
 * through e.w, before the screen closes. Logout drops the stored token and restarts the app at the
 * home page.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import k.e.b.b.w0.e;

import app.shared.common.core.ManagerInfoListener;
import app.shared.common.core.callbacks.ConfirmCallback;
import app.shared.common.core.callbacks.QuestionsCallback;
import app.shared.common.core.models.TnpsQuestion;
import app.shared.common.core.network.ApiEndpoints;

public class SpocAccountManager extends AppCompatActivity {
    /**
     * Public and set in onCreate; nothing in this class dismisses it, and the activity itself is
     * passed to ManagerInfoListener.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spoc_customer_profile_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar aBar = getSupportActionBar();
        if (aBar != null) {
            aBar.setHomeButtonEnabled(false);
            aBar.setDisplayHomeAsUpEnabled(true);
            aBar.setDisplayShowTitleEnabled(false);
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Questions are fetched under the key account_management; the screen closes at
                // once only when the returned list is empty.
                e.w(SpocAccountManager.this, "account_management",
                        new QuestionsCallback() {
                            @Override
                            public void onQuestionsLoaded(final ArrayList<TnpsQuestion> questions) {
                                if (questions.size() > 0) {
                                    // e.m0 reports the user's choice: agreeing opens TnpsActivity
                                    // with the question list and leaves this screen on the back
                                    // stack, and declining closes it.
                                    e.m0(SpocAccountManager.this, new ConfirmCallback() {
                                        @Override
                                        public void onConfirm(boolean start) {
                                            if (start) {
                                                startActivity(new Intent(SpocAccountManager.this, TnpsActivity.class)
                                                        .putExtra("questions", questions)
                                                );
                                            } else finish();
                                        }
                                    });
                                } else {
                                    finish();
                                }
                            }
                        });
            }
        });

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spocUserToken entry is removed from the store returned by e.M before
                // leaving, and the new-task and clear-task flags drop every activity below, so
                // back cannot return to this screen.
                e.M(SpocAccountManager.this).edit().remove("spocUserToken").apply();
                startActivity(new Intent(SpocAccountManager.this, HomePageActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
        findViewById(R.id.change_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpocAccountManager.this, SpocChangePassword.class));
            }
        });
        // A missing vaccount extra is concatenated as the text null, giving a path that ends in
        // /get-manager-info/null.
        final String forwardName = "spocAccountManager/v-account/get-manager-info/" + getIntent().getStringExtra("vaccount");
        progressDialog = ProgressDialog.show(this,
                getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        // Cancel is disabled, so back presses do not close the dialog while the request is out.
        progressDialog.setCancelable(false);
        ANRequest.GetRequestBuilder requestProfile = new ANRequest.GetRequestBuilder(ApiEndpoints.baseUrl + forwardName);
        // The voda-spoc header carries the SPOC token held by ServerActivity.
        requestProfile.addHeaders("voda-spoc", ServerActivity.getSpocToken());

        requestProfile.addHeaders("Content-Type", "application/json");


        requestProfile.setPriority(Priority.LOW);
        new ANRequest(requestProfile).getAsJSONArray(new ManagerInfoListener(this));


    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
