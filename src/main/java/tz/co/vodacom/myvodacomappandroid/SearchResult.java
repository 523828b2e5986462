/*
 * Searches bundles by text and shows the matches in a two-column grid, where each match opens
 * BundleDescriptionActivity with its model. A search can start from the "search_text" extra at
 * creation, from a chosen autocomplete suggestion, from Enter or D-pad centre in the field, or
 * from a speech recognition result. Every path builds the same body of search text plus source
 * "normal" and calls searchBundles. searchBundles posts that body and rebuilds bundles, the list
 * selmeTor displays, from the "body" array of the reply, toggling the progress and status views as
 * it goes.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.activity.ErrorResponses;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters2.SelmeTor;
import adapter.FilterAdapter;

import listeners.JsonObjectCallback;

import network.ApiRequest;

import app.ui2.AppUtils;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;
import tz.co.vodacom.myvodacomappandroid.models.BundleModel;

public class SearchResult extends AppCompatActivity {

    /**
     * Shared with selmeTor. searchBundles clears and refills this same list in place, so the
     * adapter never needs a new list.
     */
    public ArrayList<BundleModel> bundles;

    public String searchText;

    public RecyclerView resultList;

    public AutoCompleteTextView searchInput;

    public SelmeTor selmeTor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        searchInput=(AutoCompleteTextView) findViewById(R.id.search);
        resultList=(RecyclerView)findViewById(R.id.list);

        // Without the extra, searchText stays null and no search runs at start.
        if(getIntent().hasExtra("search_text")){
            searchText=getIntent().getStringExtra("search_text");
        }

        if(searchText!=null){
            searchInput.setText(searchText);
        }

        bundles=new ArrayList<>();


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            com.google.common.util.concurrent.a_2.b(actionBar, false, true, false);
        }
        (toolbar.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        (findViewById(R.id.search_voice)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent speechIntent=new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                // Request code 0 is matched in onActivityResult to pick up the recognised text.
                startActivityForResult(speechIntent,0);
            }
        });

        FilterAdapter adapter=new FilterAdapter(this, R.layout.item_filter_layout);
        searchInput.setAdapter(adapter);

        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The query is read from the field, not from the adapter item;
                    // AutoCompleteTextView has already put the chosen suggestion's text into the
                    // field when this listener runs.
                    searchBundles(new JSONObject().put("search",searchInput.getText().toString()).put("source","normal"));
                } catch (JSONException e) {}
            }
        });


        resultList.setLayoutManager(new GridLayoutManager(this,2));
        selmeTor=new SelmeTor(SearchResult.this,bundles);
        resultList.setAdapter(selmeTor);
        selmeTor.listener =new SelmeTor.BundleClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                Intent i=new Intent(SearchResult.this,BundleDescriptionActivity.class);
                // position indexes bundles, the list selmeTor was built on.
                i.putExtra("bundle",bundles.get(position));
                startActivity(i);
            }
        };

        // Runs only after selmeTor exists, because searchBundles clears the list and notifies
        // the adapter.
        if(searchText!=null){
            try {
                searchBundles(new JSONObject().put("search",searchText).put("source","normal"));
            } catch (JSONException e) {}
        }

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down of Enter or D-pad centre starts a search, so one press does
                // not search again on key-up. Returning true consumes that key-down so the view
                // does not handle it itself.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
                    // With an empty field the key is still consumed, but no search is sent.
                    if(!searchInput.getText().toString().isEmpty()){
                        try {
                            searchBundles(new JSONObject().put("search",searchInput.getText().toString()).put("source","normal"));
                        } catch (JSONException e) {}
                    }

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Every call wipes the current results first, so a failed or unparsable response leaves the
     * grid empty. The status text stays hidden unless a response has zero bundles or cannot be parsed.
     */
    public void searchBundles(JSONObject params){
        bundles.clear();
        selmeTor.notifyDataSetChanged();

        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        findViewById(R.id.status).setVisibility(View.GONE);
        // The search service URL is assembled here, giving Constant.baseUrl() followed by
        // voda-search-engine/search/in-base-no-save/v/2.
        String ip = Constant.baseUrl() + "voda-search-engine/";
        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder<>(ip + "search/in-base-no-save/v/2");
        request.addHeader("Authorization", ServerActivity.getUserToken(SearchResult.this));
        request.addHeader("Content-Type", "application/json");
        // params goes out as the JSON body, for example {"search":"internet","source":"normal"}.
        request.setBody(params);
        request.priority = Priority.LOW;
        ApiRequest controller = new ApiRequest(request);

        controller.getJsonObject(new JsonObjectCallback() {
            @Override
            public void onError(ANError anError) {
                // On failure only the progress view is hidden. The status text stays hidden and
                // the grid stays empty from the clear at the top.
                findViewById(R.id.progress).setVisibility(View.GONE);
                anError.getMessage();
                anError.getErrorCode();
                anError.getResponse();
                if (anError.getErrorCode() != 0) {
                    // received error from server
                    if (anError.getErrorCode() != 401) {
                        anError.getErrorCode();
                    }
                    ErrorResponses.log(anError);
                } else {
                    anError.getErrorDetail();
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                findViewById(R.id.progress).setVisibility(View.GONE);
                response.toString();
                try {
                    // A reply without a "body" array goes straight to the catch, which shows the
                    // no-result text.
                    JSONArray jsonArray = response.getJSONArray("body");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject bundle = jsonArray.getJSONObject(i);

                        // Text is looked up by the saved "language" preference in upper case, so
                        // the default "sw" reads key "SW". A bundle without that key throws, which
                        // stops the loop, empties the grid and shows the no-result message.
                        String desc = bundle.getJSONObject("descriptionOg").getJSONObject("language").getString(AppUtils.getPreference(SearchResult.this, "language", "sw").toUpperCase());

                        String validity = bundle.getJSONObject("validityOg").getJSONObject("name").getJSONObject("language").getString(AppUtils.getPreference(SearchResult.this, "language", "sw").toUpperCase());

                        String price = bundle.getString("price");
                        String id = bundle.getString("subscriptionId");

                        BundleModel bundleModel = new BundleModel(desc,price,id);
                        bundleModel.setValidity(validity);
                        bundles.add(bundleModel);
                    }
                    selmeTor.notifyDataSetChanged();

                    // The status text appears only when the array held no items. Otherwise it
                    // stays hidden from the start of searchBundles.
                    int i = bundles.size();
                    if(i==0){
                        findViewById(R.id.status).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.status)).setText(getString(R.string.no_result));
                    }

                } catch (JSONException e) {
                    // Items parsed before the failing one are dropped, so the user sees either the
                    // full result set or the no-result message.
                    bundles.clear();
                    selmeTor.notifyDataSetChanged();
                    findViewById(R.id.status).setVisibility(View.VISIBLE);
                    ((TextView)findViewById(R.id.status)).setText(getString(R.string.no_result));
                }
            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the speech request (code 0) with RESULT_OK is handled, so a cancelled recognition
        // changes nothing.
        if(requestCode==0&&resultCode==RESULT_OK){
            // The first entry of EXTRA_RESULTS is the recogniser's best match. It is written into
            // the field so that edits and Enter searches start from it.
            String result=data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
            searchInput.setText(result);

            try {
                searchBundles(new JSONObject().put("search",result).put("source","normal"));
            } catch (JSONException e) {}
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
