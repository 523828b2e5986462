package tz.co.vodacom.myvodacomappandroid.spoc;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import tz.co.vodacom.myvodacomappandroid.models.SpocRequestedModel;

/**
 * The details of one service request, given by its "request_id": the requests are loaded as in
 * SpocServiceRequests, and the one with that number opens in its conversation.
 */
public class SpocServiceDetails extends SpocServiceRequests {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                for (SpocRequestedModel request : requests) {
                    if (request.getRequestNo().equals(getIntent().getStringExtra("request_id"))) {
                        startActivity(new Intent(SpocServiceDetails.this, SpocConversation.class).putExtra("data", request));
                        finish();
                        return;
                    }
                }
            }
        });
    }
}
