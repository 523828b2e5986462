/*
 * Takes a short dynamic link result, puts it into the share_message text and opens the system
 * share chooser with that text as plain text.
 */
package app.callbacks2;

import android.content.Intent;

import com.vodacom.tz.R;

import results.ResultCallback;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import tz.co.vodacom.myvodacomappandroid.ReferWinActivity;

public class ReferWinShareListener implements ResultCallback {

    public final ReferWinActivity activity;

    public ReferWinShareListener(ReferWinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object r) {
        // Any result type other than ShortDynamicLink throws ClassCastException.
        ShortDynamicLink result = (ShortDynamicLink) r;
        result.getShortLink().toString();

        String link = result.getShortLink().toString();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The link is the single format argument given to the share_message string.
        intent.putExtra(Intent.EXTRA_TEXT,
                String.format(activity.getString(R.string.share_message), link));
        intent.setType("text/plain");
        // A null chooser title leaves the chooser with its default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
