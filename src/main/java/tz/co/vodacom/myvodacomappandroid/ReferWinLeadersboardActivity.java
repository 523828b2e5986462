/*
 * Shows the all-time refer-and-win leaderboard as a vertical list. onCreate binds an empty record
 * list to the adapter, shows the progress bar and sends one authorized, low-priority GET. The JSON
 * array reply goes to ReferWinLeaderboardCallback, which holds this activity. The close icon
 * finishes the screen, returning to whatever opened it.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.callbacks2.ReferWinLeaderboardCallback;

import app.adapters2.LeaderboardAdapter;

import model2.Record;


import tz.co.vodacom.myvodacomappandroid.heplers.Constant;

public class ReferWinLeadersboardActivity extends AppCompatActivity {
    public ImageView closeButton;

    public RecyclerView recyclerView;

    /**
     * Starts empty and is handed to the adapter before the request is sent.
     */
    public ArrayList<Record> items;
    public LeaderboardAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_win_leadersboard);

        closeButton = findViewById(R.id.close);

        items = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        // Vertical and not reversed, so the first record in the list appears at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(ReferWinLeadersboardActivity.this, LinearLayoutManager.VERTICAL, false));
        adapter = new LeaderboardAdapter(ReferWinLeadersboardActivity.this, items);
        recyclerView.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shown before the request; nothing in this class hides it.
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        try {
            String detailsChannel = Constant.getBaseUrl() + "referAndWin/all-time-leaderBoard";
            ANRequest.GetRequestBuilder getRequestBuilder = new ANRequest.GetRequestBuilder<>(detailsChannel);
            getRequestBuilder.addHeaders("Authorization", ServerActivity.getUserToken(ReferWinLeadersboardActivity.this));
            getRequestBuilder.addHeaders("Content-Type", "application/json");
            getRequestBuilder.priority = Priority.LOW;

            ANRequest getRequest = new ANRequest<>(getRequestBuilder);
            getRequest.getAsJSONArray(new ReferWinLeaderboardCallback(ReferWinLeadersboardActivity.this));
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }
}
