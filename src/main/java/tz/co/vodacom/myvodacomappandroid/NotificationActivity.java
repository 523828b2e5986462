package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.NotificationAdapter;
import app.model3.Message2;
import app.ui2.AppUtils;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.tabs.TabLayout;
import com.google.common.util.concurrent.a_2;
import com.vodacom.tz.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

/**
 * Notification list with two tabs. Tab 0 requests UNREAD messages and tab 1 requests ALL.
 */
public class NotificationActivity extends AppCompatActivity {

    public ArrayList<Message2> notifications;
    public TabLayout tabLayout;
    public TextView unreadTitle;
    public RecyclerView recyclerView;
    public NotificationAdapter adapter;

    /**
     * The body has the form {"status": "UNREAD" or "ALL", "token": ""}. Results are appended to
     * notifications, so callers clear the list first.
     */
    public final void fetchNotifications(JSONObject token) {
        token.toString();

        try {
            // The progress bar is hidden again in both onResponse and onError.
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            String url = Constant.getBaseUrl() + "pushNotification/messagePull";
            ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder(url);
            requestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(this));
            requestBuilder.addHeaders("Content-Type", "application/json");
            requestBuilder.setPriority(Priority.LOW);
            requestBuilder.addJSONObjectBody(token);
            new ANRequest(requestBuilder).getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    response.toString();
                    try {
                        JSONArray data = response.getJSONArray("data");
                        TabLayout tlTabs = findViewById(R.id.tabs);
                        TabLayout.Tab tbUnread = tlTabs.getTabAt(0);
                        // The count is the size of whatever came back. After an "ALL" fetch, the
                        // unread label shows that total.
                        tbUnread.setText(String.format(getString(R.string.unread), String.valueOf(data.length())));

                        unreadTitle.setText(String.format(getString(R.string.unread), String.valueOf(data.length())));

                        if (data.length() > 0) {
                            for (int x = 0; x < data.length(); x++) {
                                JSONObject msg = data.getJSONObject(x);
                                msg.toString();
                                String id = msg.getString("id");
                                String title = msg.getString("title");
                                String body = msg.getString("body");
                                String date = msg.getString("createdAt");
                                notifications.add(new Message2(id, title, body, "", date, 3, 3));
                            }
                        } else {
                            // An empty reply still reaches notifyDataSetChanged below, so any
                            // cleared list is redrawn as empty.
                            AppUtils.showErrorToast(NotificationActivity.this, "Huna taarifa zozote");
                        }
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {

                    }
                }

                @Override
                public void onError(ANError anError) {
                    // handle error
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                    anError.getMessage();
                    AppUtils.showErrorMessage(NotificationActivity.this, "Something went wrong, Please try again");
                }
            });
        } catch (Exception e) {
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            a_2.b(actionBar, false, true, false);
        }

        unreadTitle = findViewById(R.id.unread_title);

        notifications = new ArrayList<>();

        // get recycler view
        recyclerView = findViewById(R.id.list);

        // set layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new NotificationAdapter(NotificationActivity.this, notifications);
        recyclerView.setAdapter(adapter);

        adapter.clickListener = new NotificationClickHandler(this) {
            @Override
            public void onItemClick(View view, int position) {
            }
        };

        toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tabLayout = findViewById(R.id.tabs);
        TabLayout.Tab tabUnread = tabLayout.getTabAt(0);
        tabUnread.setText(String.format(getString(R.string.unread), String.valueOf(0)));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                switch (tab.getPosition()) {
                    case (0): {
                        // The list is cleared before fetching because replies are appended, not
                        // replaced. Otherwise the previous tab's items would stay in the list.
                        notifications.clear();
                        adapter.notifyDataSetChanged();
                        try {
                            JSONObject object = new JSONObject().put("status", "UNREAD").put("token", "");
                            fetchNotifications(object);
                        } catch (
                                JSONException e) {

                        }
                        break;
                    }
                    case (1): {
                        notifications.clear();
                        adapter.notifyDataSetChanged();

                        try {
                            JSONObject object = new JSONObject().put("status", "ALL").put("token", "");
                            fetchNotifications(object);
                        } catch (
                                JSONException e) {

                        }

                        break;
                    }
                    default: {
                        break;
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener was added after tab 0 was already selected, so the first load is started
        // here. Reselecting tab 0 later does nothing, because onTabReselected is empty.
        try {
            JSONObject object = new JSONObject().put("status", "UNREAD").put("token", "");
            fetchNotifications(object);
        } catch (
                JSONException e) {
            // This cannot be reached in practice, since both keys are non-null literals and both
            // values are strings.
            throw new RuntimeException(e);
        }
    }

    /** The adapter's listener: the adapter reaches this screen through it. */
    public static class NotificationClickHandler implements NotificationAdapter.NotificationClickListener {
        public final NotificationActivity activity;

        public NotificationClickHandler(NotificationActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(View view, int position) {
        }
    }
}
