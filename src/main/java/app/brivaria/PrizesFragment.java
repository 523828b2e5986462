/*
 * Shows every available prize in a two-column grid. onCreateView creates the prize list and a
 * PrizeAdapter over it. onViewCreated then sends an authorized low-priority GET to
 * shake_win/get-all-prizes, and PrizeListListener appends to that list and notifies the adapter.
 * The fields are set before the request goes out, since onCreateView precedes onViewCreated.
 */
package app.brivaria;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.util.RequestUrls;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.common.Priority;
import com.vodacom.tz.R;

import java.util.ArrayList;

import app.adapters2.PrizeAdapter;

import app.brivaria.PrizeItem;

import requests.ApiRequest;

import tz.co.vodacom.myvodacomappandroid.ServerActivity;

/**
 * Prize list
 */
public class PrizesFragment extends Fragment {
    /**
     * The adapter holds this same instance, so additions by the listener show once
     * notifyDataSetChanged is called.
     */
    public ArrayList<PrizeItem> prizes;
    public PrizeAdapter adapter;
    public RecyclerView recyclerView;

    public PrizesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Created before the adapter so both share one list; each new view starts empty and
        // fetches again.
        prizes = new ArrayList<>();

        View rootview = inflater.inflate(R.layout.shake_and_win_prizes_fragment, container, false);

        recyclerView = rootview.findViewById(R.id.prizesRv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new PrizeAdapter(getContext(), prizes);
        recyclerView.setAdapter(adapter);

        return rootview;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The path is appended to the base URL by RequestUrls.
        String url = RequestUrls.onBaseUrl(new StringBuilder(), "shake_win/get-all-prizes");
        ApiRequest.GetRequestBuilder requestBuilder = new ApiRequest.GetRequestBuilder(url);
        requestBuilder.addHeader("Authorization", ServerActivity.getUserToken(getContext()));
        requestBuilder.addHeader("Content-Type", "application/json");
        requestBuilder.priority = Priority.LOW;
        ApiRequest apiRequest = new ApiRequest(requestBuilder);

        apiRequest.execute(new PrizeListListener(this));

    }
}
