/*
 * Lists international dialling codes fetched from the server, lets the user filter them, and then
 * hands control back to the international-choice screen. onCreate wires the list, adapter, close
 * button and search field, then calls loadDialCodes once. The search watcher calls loadDialCodes
 * again whenever the text becomes empty, and otherwise asks the adapter's DialCodeFilter to narrow
 * the list. The dialCodes list is filled only in the response callback, and the adapter reads that
 * same list instance. A multipleNumber extra, when received, is forwarded unchanged to
 * InternationalChoose by both the close button and the back key.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.DialCodesAdapter;
import listeners.ArrayResponseListener;
import app.model3.Notice;
import network.ApiRequest;
import app.ui2.AppUtils;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialCodesActivity extends AppCompatActivity {
    public static final int defaultIndex = 0;
    public String multipleNumber = "";
    public ArrayList<Notice> dialCodes;
    public RecyclerView dialCodesList;
    public DialCodesAdapter adapter;
    public EditText searchField;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial_codes);

        // Without the extra, multipleNumber keeps its empty default, so it is never null.
        if (getIntent().hasExtra("multipleNumber"))
            multipleNumber = getIntent().getExtras().getString("multipleNumber", "");
        dialCodes = new ArrayList<>();
        dialCodesList = findViewById(R.id.list);
        dialCodesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is given the same list object that loadDialCodes clears and refills, so
        // later changes only need notifyDataSetChanged.
        adapter = new DialCodesAdapter(this, dialCodes);
        dialCodesList.setAdapter(adapter);
        adapter.clickListener = new DialCodesAdapter.DialCodeClickListener() {
        };
        findViewById(R.id.close).setOnClickListener(view -> {
            MyVodacom.logEvent("International", "International");
            Intent intent = new Intent(DialCodesActivity.this, InternationalChoose.class);
            intent.putExtra("title", getString(R.string.international));
            if (!multipleNumber.equals("") || !multipleNumber.isEmpty()) {
                intent.putExtra("multipleNumber", multipleNumber);
            }
            startActivity(intent);
        });
        searchField = findViewById(R.id.search);
        searchField.setText("");
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                charSequence.toString();
                // Clearing the search, for example deleting the last character of "ta", refetches
                // the full list from the server instead of undoing the filter locally.
                if (charSequence.length() == 0) {
                    loadDialCodes();
                } else {
                    adapter.new DialCodeFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        loadDialCodes();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true, so the default handling never finishes
        // this activity; InternationalChoose is started on top of it instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            MyVodacom.logEvent("International", "International");
            Intent intent = new Intent(this, InternationalChoose.class);
            intent.putExtra("title", getString(R.string.international));
            if (!multipleNumber.equals("") || !multipleNumber.isEmpty()) {
                intent.putExtra("multipleNumber", multipleNumber);
            }
            startActivity(intent);
            return true;
        }

        // Any other key is passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    public final void loadDialCodes() {
        // The list is emptied before the request, and the progress bar stays visible until one of
        // the two callbacks hides it.
        dialCodes.clear();
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // builds the request URL for the given path
        String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "dialCodes/");
        ApiRequest.GetRequestBuilder requestBuilder = new ApiRequest.GetRequestBuilder(url);
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(this)).addHeader("Content-Type", "application/json");
        requestBuilder.priority = Priority.LOW;
        //create api request object and pass the request builder
        ApiRequest request = new ApiRequest(requestBuilder);
        request.getAsJSONArray(new ArrayResponseListener() {
            @Override
            public void onError(ANError anError) {
                // handle error
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                // Error code 0 means no HTTP status was reported, so nothing is shown. For 401,
                // 500 and 501 the user sees a generic message and is sent to HomePageActivity. Any
                // other status gets no user feedback.
                if (anError.getErrorCode() != 0) {
                    switch (anError.getErrorCode()) {
                        case 401:
                        case 501:
                        case 500:
                            AppUtils.showErrorMessage(DialCodesActivity.this, "Something went wrong, Please try again");
                            Intent intent = new Intent(DialCodesActivity.this, HomePageActivity.class);
                            DialCodesActivity.this.startActivity(intent);
                            anError.getErrorCode();
                            anError.getErrorBody();
                            anError.getErrorDetail();
                            break;
                        default:
                            anError.getErrorDetail();
                            break;
                    }
                }
            }

            @Override
            public void onResponse(JSONArray jsonArray) {
                // Clearing again here means that if several loads overlap, for example while the
                // search text is emptied repeatedly, each response replaces the list rather than
                // appending to it.
                dialCodes.clear();
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                jsonArray.toString();
                try {
                    // Each element needs "code" and "country". A missing key throws JSONException,
                    // which stops at that element. The entries added so far stay, the adapter
                    // is notified and a message is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        object.toString();
                        String code = object.getString("code");
                        String name = object.getString("code");
                        String country = object.getString("country");
                        // Notice receives the code string in both of its first two arguments and
                        // the country in the third.
                        dialCodes.add(new Notice(code, name, country));

                    }
                    // The adapter is notified once, after the whole array has been read, not once
                    // per element.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.getMessage();
                    adapter.notifyDataSetChanged();
                    AppUtils.showErrorMessage(DialCodesActivity.this, "Something went wrong, Please try again");
                }
            }
        });
    }
}
