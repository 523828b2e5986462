/*
 * Reuses the airtime gift screen for M-Pesa gifts with its own title and sender callback. Before
 * anything is sent, it asks for the PIN and adds it to the gift encrypted.
 */
package tz.co.vodacom.myvodacomappandroid.reward;

import com.vodacom.tz.R;

import org.json.JSONObject;

import app.reward.callbacks.MPesaSenderIdCallback;
import app.ui2.AppUtils;
import network.ArrayResponseListener;

/**
 * Sends money by M-Pesa as a gift, confirmed with the M-Pesa PIN.
 */
public class MPesaRewardActivity extends AirtimeRewardActivity {

    @Override
    protected int title() {
        return R.string.mpesa_reward;
    }

    @Override
    protected ArrayResponseListener senderCallback() {
        return new MPesaSenderIdCallback(this);
    }

    @Override
    protected void submit(final JSONObject gift) {
        AppUtils.showPinDialog(this, pin -> {
            try {
                // The PIN is trimmed before encryption, so spaces typed around it are not sent;
                // the gift then goes to the inherited send.
                gift.put("pin", AppUtils.encryptString(this, pin.trim()));
                send("CustomerAccount/send-reward-mpesa", gift);
            } catch (Exception ignored) {
            }
        });
    }
}
