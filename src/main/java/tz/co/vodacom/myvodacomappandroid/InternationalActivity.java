/*
 * Shows a two-column grid of Notice items and, on creation, posts an empty JSON object to the
 * "fwa" endpoint with a "devices" Service-Name header. The reply goes to
 * InternationalStatusCallback, which is handed this activity. The grid's list starts empty, and
 * nothing in this class adds to it.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.InternationalAdapter;
import api.ApiCalls;
import app.callbacks2.InternationalStatusCallback;
import app.model3.Notice;
import network.ApiRequest;

import org.json.JSONObject;

public class InternationalActivity extends AppCompatActivity {

    public RecyclerView serviceList;
    public InternationalAdapter adapter;
    public ArrayList<Notice> categories;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international);

        categories = new ArrayList<Notice>();
        serviceList = findViewById(R.id.internationalRecyclerView);
        serviceList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new InternationalAdapter(this, categories);
        serviceList.setAdapter(adapter);
        // The listener is given this activity when it is created.
        adapter.itemListener = new ItemClickListener(this);


        ImageButton close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Close starts HomePageActivity rather than finishing, so this screen stays on the
                // back stack.
                Intent otp = new Intent(InternationalActivity.this, HomePageActivity.class);
                InternationalActivity.this.startActivity(otp);
            }
        });

        JSONObject object = new JSONObject();
        // The progress bar is shown before the request; nothing in this class hides it again.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        String url = androidx.core.util.RequestUrls.onBaseUrl(new StringBuilder(), "fwa");
        ApiRequest.PostBuilder builder = new ApiRequest.PostBuilder<>(url);
        builder.addHeader("Authorization", ServerActivity.getUserToken(this));
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Service-Name", "devices");
        builder.priority = Priority.LOW;
        // The request body is the empty object created above.
        ApiCalls.buildWithBody(builder, object, builder).execute(new InternationalStatusCallback(this));
    }

    /** The adapter's listener: the adapter reaches this screen through it. */
    public static class ItemClickListener implements InternationalAdapter.InternationalItemListener {
        public final InternationalActivity this$0;

        public ItemClickListener(InternationalActivity activity) {
            this.this$0 = activity;
        }
    }
}
