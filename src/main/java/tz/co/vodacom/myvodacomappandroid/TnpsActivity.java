/*
 * Runs a survey as a pager of question pages, then posts the answers to the server. Each page
 * broadcasts "answered_question" with its updated model, and answerReceiver swaps that model into
 * the questions list that the adapter was built from. The submit button moves to the next page, or
 * on the last page collects answered questions into JSON and calls submitSurvey. The receiver is
 * registered in onResume and unregistered in onPause, so answers are only taken while the activity
 * is in the foreground. When the server replies with status "saved", the thanks screen is opened.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapters2.TnpsQuestionPagerAdapter;

import androidx.activity.RequestErrors;
import androidx.activity.ErrorResponses;
import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.foundation.gestures.r;
import androidx.core.util.RequestUrls;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.ApiRequest;

import responses.JsonObjectCallback;

import tz.co.vodacom.myvodacomappandroid.models.TnpsQuestionModel;
import tz.co.vodacom.myvodacomappandroid.spoc.SpocThanksParticipation;

import app.ui2.AppUtils;

public class TnpsActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    public ViewPager pager;
    public ArrayList<TnpsQuestionModel> questions;
    public ProgressBar progressBar;
    public TextView pageLabel;

    public ProgressDialog progressDialog;

    // Replaces the stored question with the answered one broadcast by the question pages
    public BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            TnpsQuestionModel question = (TnpsQuestionModel) intent.getSerializableExtra("question");
            if (question == null) {
                return;
            }
            for (int j = 0; j < questions.size(); j++){
                if (question.getQuestion_id() == questions.get(j).getQuestion_id()) {
                    questions.set(j, question);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tnps);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be present: size() is called on this list throughout, and an activity started
        // without "questions" fails in onCreate.
        questions = (ArrayList) getIntent().getSerializableExtra("questions");

        pager = findViewById(R.id.list);
        progressBar = findViewById(R.id.progress);
        ProgressBar loadProgress = findViewById(R.id.load_progress);
        pageLabel = findViewById(R.id.page);

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button serves both roles. For example, with 5 questions, pages 0 to 3
                // advance and page 4 submits.
                if (pager.getCurrentItem() == questions.size() - 1) {
                    //submit
                    try {
                        JSONArray answers = new JSONArray();
                        for (int i = 0; i < questions.size(); i++) {
                            JSONObject answer = new JSONObject();
                            // A question with no respond value is left out of the answers. A
                            // missing free-text answer is sent as an empty string instead of being
                            // dropped.
                            if(questions.get(i).getRespond() != null) {
                                answer.put("question_id", questions.get(i).getQuestion_id());
                                answer.put("result", questions.get(i).getRespond());
                                answer.put("extra_result", questions.get(i).getAnswer() == null ? "" : questions.get(i).getAnswer());
                                answers.put(answer);
                            }
                        }

                        JSONObject json = new JSONObject();
                        json.put("answers", answers);
                        json.put("lang", AppUtils.getPreference(TnpsActivity.this, "language", "sw"));
                        json.put("platform", "mobile");
                        submitSurvey(json);

                    } catch (JSONException e) {
                    }
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is zero-based, so the third of five questions shows progress 3 of a
                // maximum of 5 (set from questions.size() below) with a label built from 3 and 5.
                progressBar.setProgress(position + 1);
                pageLabel.setText(String.format(getString(R.string.tnps_page), position + 1, questions.size()));
                // The button label is refreshed while scrolling: "submit" on the last page and
                // "next" elsewhere, which matches the choice made in the click handler.
                if(position == questions.size() - 1) {
                    ((Button) findViewById(R.id.submit)).setText(getText(R.string.submit));
                } else {
                    ((Button) findViewById(R.id.submit)).setText(getText(R.string.next));
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        findViewById(R.id.body).setVisibility(View.VISIBLE);
        TnpsQuestionPagerAdapter adapter = new TnpsQuestionPagerAdapter(getSupportFragmentManager(), questions);
        pager.setAdapter(adapter);
        progressBar.setMax(questions.size());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each pause unregisters the receiver that the
        // matching resume registered.
        unregisterReceiver(answerReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The flag keeps the receiver to broadcasts from within the app from API 33; API 26
            // to 32 ignore it, so there answerReceiver skips a broadcast without a question.
            registerReceiver(answerReceiver, new IntentFilter("answered_question"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(answerReceiver, new IntentFilter("answered_question"));
        }
    }

    public void submitSurvey(JSONObject jsonObject) {

        // The indeterminate dialog stays up until the response handler dismisses it or the error
        // handler closes it.
        progressDialog = ProgressDialog.show(TnpsActivity.this, getString(R.string.please_wait), getString(R.string.proccess_request), true);
        String url = RequestUrls.onBaseUrl(r.b(progressDialog, false), "survey/store");

        ApiRequest.ApiRequestBuilder builder = new ApiRequest.ApiRequestBuilder<>(url);
        // The stored user token is sent as the Authorization header.
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.addJSONObjectBody(jsonObject);
        builder.priority = Priority.LOW;
        ApiRequest request = new ApiRequest<>(builder);
        request.getObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError error) {
                // Errors are logged only when the close-and-code call returns a non-zero code.
                if (RequestErrors.closeAndGetCode(progressDialog, error) != 0) {
                    ErrorResponses.log(error);
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before parsing. Any status other than "saved", or a
                // response without one, leaves the user on the survey with no message.
                progressDialog.dismiss();

                try {
                    if (response.has("status")) {
                        if (response.getString("status").equals("saved")) {

                            Intent intent = new Intent(TnpsActivity.this, SpocThanksParticipation.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }
}
