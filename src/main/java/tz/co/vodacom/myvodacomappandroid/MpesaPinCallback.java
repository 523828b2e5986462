/*
 * Receives the PIN from the M-Pesa dialog. It encrypts the PIN with AppUtils.encryptString, adds
 * it to the payload from BuyClickListener and puts the purchase fields again from the activity's
 * current values. It then submits the payload through the activity's submitSubscription.
 */
package tz.co.vodacom.myvodacomappandroid;

import callbacks.PinListener;

import org.json.JSONObject;

import app.ui2.AppUtils;

public class MpesaPinCallback implements PinListener
{
	public final BuyClickListener buyClickListener;
	public final JSONObject payload;

	public MpesaPinCallback(BuyClickListener buyClickListener, JSONObject payload)
	{
		this.buyClickListener = buyClickListener;
		this.payload = payload;
	}

	@Override
	public void onPinEntered(String pin)
	{
		try
		{
			// The PIN is encrypted before the other fields are written. If encryption or any put
			// throws, the catch returns and no request is made.
			payload.put("pin", AppUtils.encryptString(buyClickListener.activity, pin));
			payload.put(buyClickListener.activity.msisdnKey, buyClickListener.msisdn);
			payload.put("productID", buyClickListener.activity.productId);
			payload.put("paymentmethod", buyClickListener.paymentMethod);
			// Price and product id are read from the activity again here. The keyword follows the
			// same 150 and 300 rule as the click listener.
			payload.put("amount", buyClickListener.activity.price);

			if (buyClickListener.activity.price.equals("150"))
				payload.put("keyword", "Afya");
			else if (buyClickListener.activity.price.equals("300"))
				payload.put("keyword", "Afyaivr");
			else
				payload.put("keyword", "");
		}
		catch (Exception e)
		{
			// payload is incomplete; do not submit
			return;
		}

		String action = buyClickListener.activity.actionKey;
		// Submission happens only if building the payload above completed.
		MyVodacom.logEvent("buy_bundle_mpesa", "Buy Bundle M-Pesa");
		buyClickListener.activity.submitSubscription(payload);
	}
}
