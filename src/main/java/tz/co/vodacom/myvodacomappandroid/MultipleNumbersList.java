/*
 * Lists the numbers linked to one category. onCreate reads categoryId from the intent and binds a
 * vertical RecyclerView to a MultipleNumbersAdapter over the items list. It then sends a GET to
 * get-numbers, with the category as a query parameter and the user's token, and the JSON array
 * response goes to a MultipleNumbersListCallback holding this activity. items is the same list
 * object the adapter holds, so entries added to it appear once the adapter is notified.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONObject;

import app.callbacks2.MultipleNumbersListCallback;

import app.adapters2.MultipleNumbersAdapter;

import app.model4.StringPair;


import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class MultipleNumbersList extends AppCompatActivity {
    public ArrayList<StringPair> items;
    public MultipleNumbersAdapter adapter;
    public RecyclerView recyclerView;
    public String categoryId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multiple_numbers_users_list);
        // With no extras, getExtras() returns null and this throws. A missing key leaves
        // categoryId null, and string concatenation then puts the text "null" into the URL.
        categoryId = getIntent().getExtras().getString("categoryId");
        items =new ArrayList<>();

        recyclerView=findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter=new MultipleNumbersAdapter(this,items);

        recyclerView.setAdapter(adapter);


        JSONObject jsonObject = new JSONObject();
        try {
            String baseServerUrl = Constant.getBaseUrl() + "customer_profile/" + "get-numbers?categoryId="+categoryId;
            String serverURL = baseServerUrl;
            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(serverURL);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(MultipleNumbersList.this));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.priority = Priority.LOW;
            ANRequest apiRequest = new ANRequest<>(getRequestBuilder);
            // Exceptions while building the request are swallowed, leaving the list empty.
            apiRequest.getAsJSONArray(new MultipleNumbersListCallback(this));

        }catch (Exception ee){

        }



        adapter.listener = new MultipleNumbersAdapter.OnMultipleNumberClickListener() {

        };


        (findViewById(R.id.close)).setOnClickListener(view -> {
            finish();
        });
    }
}
