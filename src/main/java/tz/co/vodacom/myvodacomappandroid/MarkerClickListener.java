/*
 * Shop list listener: a tap animates the activity's map camera to the marker stored at the same
 * position in shopMarkers, at zoom 16. ShopMarkerHandler installs it once a location fix arrives.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

import app.adapters2.VodaShopAdapter;

public class MarkerClickListener implements VodaShopAdapter.VodaShopItemListener {
    public final Vodashops.ShopMarkerHandler owner;

    public MarkerClickListener(Vodashops.ShopMarkerHandler shopMarkerHandler){
        this.owner = shopMarkerHandler;
    }

    @Override
    public void onItemClick(View view, int position) {
        Vodashops activity = owner.activity;
        activity.map.animateCamera(
                CameraUpdateFactory.newLatLngZoom(activity.shopMarkers.get(position).source.getPosition(), 16.0f)
        );
    }
}
