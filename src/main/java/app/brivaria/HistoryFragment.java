/*
 * Lists prize history fetched from the server. onCreateView inflates the layout and creates an
 * empty history list with a HistoryAdapter over that same list. onViewCreated then sends an
 * authorized GET to shake_win/prize-history-db. HistoryListListener appends the results to the
 * list, notifies the adapter and toggles statusView. The listener reaches these fields directly,
 * and they are set in time because onCreateView runs before onViewCreated sends the request.
 */
package app.brivaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.RequestUrls;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.HistoryAdapter;

import app.brivaria.HistoryItem;

import requests.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

/**
 * Shake History
 */
public class HistoryFragment extends Fragment {

    /**
     * Shared by reference with the adapter; replacing the list instead of adding to it would leave
     * the adapter showing the old one.
     */
    public ArrayList<HistoryItem> history;
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Made visible by the listener when the fetched history is empty.
     */
    public TextView statusView;

    public HistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.shake_and_win_prizes_history_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.prizeHistoryRv);
        // A fresh list on each view creation, so a recreated view starts empty and fetches again.
        history = new ArrayList<>();
        statusView = rootView.findViewById(R.id.status);
        adapter = new HistoryAdapter(getContext(), history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String url = RequestUrls.onBaseUrl(new StringBuilder(), "shake_win/prize-history-db");
        ApiRequest.GetRequestBuilder requestBuilder = new ApiRequest.GetRequestBuilder(url);
        // The user token goes into the Authorization header as returned, with no prefix added
        // here.
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(getContext()));
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.priority = Priority.LOW;
        ApiRequest apiRequest = new ApiRequest(requestBuilder);

        apiRequest.execute(new HistoryListListener(this));
    }
}
