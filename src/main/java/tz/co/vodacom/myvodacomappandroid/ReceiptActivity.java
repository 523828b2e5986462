/*
 * Shows a purchase receipt with the account number and the current date and time, then on Continue
 * loads the "air_time" survey questions. A non-empty list opens an ask dialog, which either opens
 * the survey screen with the questions or records a decline and returns home. An empty list
 * returns home directly. Returning home clears the task so the home screen becomes the only screen
 * left.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.vodacom.tz.R;

import java.util.ArrayList;

import app.ui2.AppUtils;

import callbacks.BooleanCallback;
import callbacks.TnpsQuestionsCallback;

import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;

public class ReceiptActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public TextView dateText;
    public TextView accountText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        dateText = findViewById(R.id.date);
        accountText = findViewById(R.id.account);

        // Constructed with the date view before its text is set below; the instance is not kept in
        // a field.
        new ServerActivity(ReceiptActivity.this, dateText, "buyBundle");
        // The intent's "msisdn" extra wins; when it is absent, the stored "userMsisdn" preference
        // is used, and that falls back to an empty string.
        String userMsisdn = ((getIntent().getStringExtra("msisdn") == null) ? AppUtils.getPreference(this, "userMsisdn", "") : getIntent().getStringExtra("msisdn"));
        accountText.setText(String.format(getResources().getString(R.string.account), userMsisdn));
        dateText.setText(String.format(getResources().getString(R.string.date_01), AppUtils.todayDate(), AppUtils.currentTime12h()));

        // Both checks run in order, so when an intent carries both "pending" and "fraud_message",
        // the fraud text overwrites the pending text.
        if (getIntent().hasExtra("pending"))
            ((TextView) findViewById(R.id.message)).setText(getString(R.string.mpesa_message));
        if (getIntent().hasExtra("fraud_message"))
            ((TextView) findViewById(R.id.message)).setText(getString(R.string.fraudster_msg));

        findViewById(R.id.button_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.loadSurveyQuestions(ReceiptActivity.this, "air_time", new TnpsQuestionsCallback() {
                    @Override
                    public void onQuestionsLoaded(ArrayList<TnpsQuestionModel> questions) {
                        if (questions.size() > 0)
                            AppUtils.showTnpsAskDialog(ReceiptActivity.this, new BooleanCallback() {
                                @Override
                                public void onResult(boolean shown) {
                                    // Accepting opens the survey without finishing this screen, so
                                    // back returns to the receipt.
                                    if (shown)
                                        ReceiptActivity.this.startActivity(new Intent(ReceiptActivity.this, TnpsActivity.class).putExtra("questions", questions));
                                    else {
                                        AppUtils.declineSurvey(ReceiptActivity.this);
                                        Intent homeIntent = new Intent(ReceiptActivity.this, HomePageActivity.class);
                                        // NEW_TASK with CLEAR_TASK empties the existing task, so
                                        // home starts as the only activity and back cannot return
                                        // to the receipt.
                                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        ReceiptActivity.this.startActivity(homeIntent);
                                        ReceiptActivity.this.finish();
                                    }
                                }
                            });
                        else {
                            Intent homeIntent = new Intent(ReceiptActivity.this, HomePageActivity.class);
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ReceiptActivity.this.startActivity(homeIntent);
                            ReceiptActivity.this.finish();
                        }
                    }
                });
            }
        });
    }
}
