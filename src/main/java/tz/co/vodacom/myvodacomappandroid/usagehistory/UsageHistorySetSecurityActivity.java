/*
 * Lets the user pick and answer three security questions, then posts them together with the PIN
 * passed in the launching intent. onCreate makes an empty questions list shared by three spinner
 * adapters, binds the spinners, and requests the question list; SetSecurityCallback handles that
 * reply. Submit checks that every answer and selection is present, builds a questionAnswers array
 * of question key and answer pairs, and posts it to set-pin; SetSecurityDataCallback handles that
 * reply.
 */
package tz.co.vodacom.myvodacomappandroid.usagehistory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;

import app.adapters2.ItemSpinnerAdapter;
import app.model3.TreeNode;
import app.rbt.StringHelpers;
import app.ui2.AppUtils;
import app.usagehistory.callbacks.SetSecurityCallback;
import app.usagehistory.callbacks.SetSecurityDataCallback;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

public class UsageHistorySetSecurityActivity extends AppCompatActivity {

    public Spinner question1Spinner, question2Spinner, question3Spinner;
    /**
     * One list backs all three adapters, and each spinner's selected position is used directly as
     * an index into it.
     */
    public ArrayList<TreeNode> questions;
    public Button submitButton;
    public ProgressDialog progressDialog;

    public ItemSpinnerAdapter question1Adapter, question2Adapter, question3Adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_history_security_questions);

        question1Spinner = findViewById(R.id.q1);
        question2Spinner = findViewById(R.id.q2);
        question3Spinner = findViewById(R.id.q3);
        questions = new ArrayList<>();
        submitButton = findViewById(R.id.recharge);

        // All three adapters get the same list object, so the spinners offer the same choices.
        question1Adapter = new ItemSpinnerAdapter(this, R.layout.spiner_item, questions);
        question2Adapter = new ItemSpinnerAdapter(this, R.layout.spiner_item, questions);
        question3Adapter = new ItemSpinnerAdapter(this, R.layout.spiner_item, questions);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three questions and answers are required before anything is sent.
                if (StringHelpers.isTextEmpty((EditText) findViewById(R.id.ans1))
                        || StringHelpers.isTextEmpty((EditText) findViewById(R.id.ans2))
                        || StringHelpers.isTextEmpty((EditText) findViewById(R.id.ans3))
                        || question1Spinner.getSelectedItemPosition() < 0
                        || question2Spinner.getSelectedItemPosition() < 0
                        || question3Spinner.getSelectedItemPosition() < 0) {
                    // Shows the fill-all message and sends nothing.
                    AppUtils.showErrorMessage(UsageHistorySetSecurityActivity.this, getString(R.string.fill_all));
                    return;
                }
                String url;
                ServerActivity.getUserToken(UsageHistorySetSecurityActivity.this);
                JSONObject dataObj = new JSONObject();
                JSONArray array = new JSONArray();

                try {
                    JSONObject object = new JSONObject();
                    // Needs the question list loaded; a spinner with no selection is rejected above.
                    // The same question may be chosen in more than one spinner.
                    object.put("question", questions.get(question1Spinner.getSelectedItemPosition()).parentKey);
                    // Answers are sent exactly as typed, without trimming.
                    object.put("answer", ((EditText) findViewById(R.id.ans1)).getText().toString());
                    array.put(object);

                    object = new JSONObject();
                    object.put("question", questions.get(question2Spinner.getSelectedItemPosition()).parentKey);
                    object.put("answer", ((EditText) findViewById(R.id.ans2)).getText().toString());
                    array.put(object);

                    object = new JSONObject();
                    object.put("question", questions.get(question3Spinner.getSelectedItemPosition()).parentKey);
                    object.put("answer", ((EditText) findViewById(R.id.ans3)).getText().toString());
                    array.put(object);

                    dataObj.put("questionAnswers", array);
                    // The PIN comes from the intent's "pin" extra; getStringExtra gives null when
                    // the extra is absent, and org.json then leaves the key out.
                    dataObj.put("pin", getIntent().getStringExtra("pin"));
                    dataObj.toString();
                } catch (JSONException e) {
                }
                // Kept in a field so the callback can close it.
                progressDialog = ProgressDialog.show(UsageHistorySetSecurityActivity.this,
                        getString(R.string.please_wait),
                        getString(R.string.proccess_request), true);
                // Sent to the non-v2 set-pin path, with the answers and the PIN in one body.
                url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false), "usage-history-extended/set-pin");
                ApiRequest.Builder apiRequest = new ApiRequest.Builder<>(url);
                apiRequest.addHeader("Authorization", ServerActivity.getUserToken(UsageHistorySetSecurityActivity.this));
                apiRequest.addHeader("Content-Type", "application/json");
                apiRequest.setBody(dataObj);
                apiRequest.priority = Priority.LOW;
                new ApiRequest<>(apiRequest).getAsJSONObject(new SetSecurityDataCallback(UsageHistorySetSecurityActivity.this));

            }
        });


        question1Spinner.setAdapter(question1Adapter);
        question2Spinner.setAdapter(question2Adapter);
        question3Spinner.setAdapter(question3Adapter);

        ServerActivity.getUserToken(this);
        // The question-list request sends an empty JSON body.
        JSONObject dataObj = new JSONObject();
        progressDialog = ProgressDialog.show(UsageHistorySetSecurityActivity.this,
                getString(R.string.please_wait),
                getString(R.string.proccess_request), true);
        // The question list is requested when the screen opens, so the spinners stay empty until
        // SetSecurityCallback handles the reply.
        String url = androidx.core.util.RequestUrls.onBaseUrl(r.b(progressDialog, false),
                "usage-history-extended/get-all-security-questions");
        ApiRequest.Builder apiRequest = new ApiRequest.Builder<>(url);
        apiRequest.addHeader("Authorization", ServerActivity.getUserToken(UsageHistorySetSecurityActivity.this));
        apiRequest.addHeader("Content-Type", "application/json");
        apiRequest.setBody(dataObj);
        apiRequest.priority = Priority.LOW;
        new ApiRequest<>(apiRequest).getAsJSONObject(new SetSecurityCallback(UsageHistorySetSecurityActivity.this));
    }
}
