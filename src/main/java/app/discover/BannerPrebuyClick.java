/*
 * Opens the ringtone store. Inside HomeActivity it switches to RingtoneScreen in place; otherwise
 * context2 is cast to BaseActivity and StoreActivity starts with the caller source "Banner
 * prebuy".
 */
package app.discover;

import android.os.Bundle;
import android.view.View;

import androidx.compose.foundation.layout.b_2;

import app.ui.BaseActivity;
import app.ui3.RingtoneScreen;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.StoreActivity;

public final class BannerPrebuyClick implements View.OnClickListener {

    public final BannerCard host;

    public BannerPrebuyClick(BannerCard host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (this.host.context2 instanceof HomeActivity) {
            ((HomeActivity) this.host.context2).openScreen(null, RingtoneScreen.class, null);
            return;
        }
        // The source travels in the bundle under "key:intent-caller-source".
        Bundle bundle = b_2.bundleOf("key:intent-caller-source", "Banner prebuy");
        ((BaseActivity) this.host.context2).openActivityChecked(StoreActivity.class, bundle, false, false);
    }
}
