package tz.co.vodacom.myvodacomappandroid;

import android.view.View;

import androidx.compose.foundation.text.h_2;

import adapters.ShopAdapter;

/**
 * Moves the camera to the tapped shop's marker at zoom 16.
 */
public class MarkerClickListener implements ShopAdapter.ShopItemListener {
    public final Vodashops.ShopMarkerHandler owner;

    public MarkerClickListener(Vodashops.ShopMarkerHandler shopMarkerHandler){
        this.owner = shopMarkerHandler;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes shopMarkers, the list behind the adapter, so rows and markers share
        // indices.
        Vodashops activity = owner.activity;
        activity.map.b(
                h_2.v(activity.shopMarkers.get(position).source.a(), 16.0f)
        );
    }
}
