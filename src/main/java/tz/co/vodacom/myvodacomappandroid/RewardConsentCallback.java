/*
 * Boolean callback built from a RewardItemHandler; onResult takes no action for either status.
 */
package tz.co.vodacom.myvodacomappandroid;

import callbacks.BooleanCallback;

public class RewardConsentCallback implements BooleanCallback {
    public RewardConsentCallback(RewardActivity.RewardItemHandler listener) {
    }

    @Override
    public void onResult(boolean status) {

    }
}
