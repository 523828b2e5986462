/*
 * Takes the PIN entered for a BYOB purchase and puts it, encrypted, into the request payload. It
 * also stores a rounded price taken from screen.bundleData, then hands the payload to
 * screen.submitBundlePurchase with 1 as the second argument.
 */
package app.callbacks2;

import org.json.JSONObject;

import app.ui2.AppUtils;
import callbacks.PinListener;
import tz.co.vodacom.myvodacomappandroid.BYOBPurchaseSummaryActivity;

public class ByobPinCallback implements PinListener {
    private final BYOBPurchaseSummaryActivity screen;
    private final JSONObject payload;

    public ByobPinCallback(BYOBPurchaseSummaryActivity screen, JSONObject payload) {
        this.screen = screen;
        this.payload = payload;

    }

    @Override
    public void onPinEntered(String pin) {
        // Any exception, from encryption, a missing price or the submit call, ends the method
        // quietly, with no message to the user.
        try {
            payload.put("pin", AppUtils.encryptString(screen, pin));
            // scale the price by 100 and round it up to the next multiple of 1000
            double priceValue = screen.bundleData.getDouble("price") * 100;
            // Example: a price of 12.5 gives 1250, remainder 250, so 750 is added to reach 2000. A
            // price of 20 gives 2000 exactly and is left as is.
            double price = priceValue % 1000;
            if (price != 0.0D) {
                priceValue = priceValue + (1000 - price);
            }
            // String.valueOf on a double yields text such as "2000.0", which is what
            // formatWholeNumber receives.
            payload.put("price", AppUtils.formatWholeNumber(String.valueOf(priceValue)));
            payload.toString();
            screen.submitBundlePurchase(payload, 1);
        } catch (Exception ignored) {

        }
    }
}
