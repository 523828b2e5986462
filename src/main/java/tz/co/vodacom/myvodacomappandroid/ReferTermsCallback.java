/*
 * Result callback for the referral item at position. It stores the refer_terms flag, then asks
 * ReferWinActivity to request a referral for that item's primary value and to request the referral
 * id.
 */
package tz.co.vodacom.myvodacomappandroid;

import app.ui2.AppUtils;
import callbacks.BooleanCallback;

public class ReferTermsCallback implements BooleanCallback {
    public final ReferWinActivity.ReferWinClickListener referWinClickListener;
    public final int position;
    public ReferTermsCallback(ReferWinActivity.ReferWinClickListener listener, int pos) {
        this.referWinClickListener = listener;
        this.position = pos;
    }

    @Override
    public void onResult(boolean status) {
        // The flag is stored as true whatever status is reported.
        AppUtils.getPreferences(referWinClickListener.activity).edit().putBoolean("refer_terms", true).apply();
        ReferWinActivity activity = referWinClickListener.activity;
        ReferWinActivity.requestReferral(activity, activity.items.get(position).primary);
        ReferWinActivity.requestReferralId(referWinClickListener.activity);
    }
}
