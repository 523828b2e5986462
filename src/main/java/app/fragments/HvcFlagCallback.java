/*
 * Shows the HVC icon once a JSON response arrives whose isHvc flag is true; a missing or false
 * flag leaves the icon's visibility unchanged.
 */
package app.fragments;

import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;

import callbacks.JsonObjectCallback;

public class HvcFlagCallback implements callbacks.JsonObjectCallback {
    public final ImageView hvcIcon;

    public HvcFlagCallback(HomeFragment fragment, ImageView hvcIcon) {
        this.hvcIcon = hvcIcon;
    }

    @Override
    public void onObjectLoaded(JSONObject response) {
        if (response.optBoolean("isHvc", false)) {
            hvcIcon.setVisibility(View.VISIBLE);
        }
        response.toString();
    }
}
