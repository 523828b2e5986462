/*
 * Handles the buy tap on the bundle summary. It builds the purchase payload from the activity's
 * current price and product id and sends it by payment method. For airtime it submits at once. For
 * M-Pesa it opens a PIN dialog whose MpesaPinCallback finishes the payload and submits. Any other
 * method sends nothing.
 */
package tz.co.vodacom.myvodacomappandroid;

import android.view.View;

import com.vodacom.tz.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.AppUtils;

public class BuyClickListener implements View.OnClickListener
{
	public final AfyaCallSummaryActivity activity;
	public final String msisdn;
	public final String paymentMethod;

	public BuyClickListener(AfyaCallSummaryActivity buyActivity, String msisdn, String paymentMethod)
	{
		this.activity = buyActivity;
		this.msisdn = msisdn;
		this.paymentMethod = paymentMethod;
	}

	@Override
	public void onClick(View view)
	{
		JSONObject payload = new JSONObject();
		try
		{
			payload.put(activity.msisdnKey, msisdn);
			payload.put("productID", activity.productId);
			payload.put("paymentmethod", paymentMethod);
			payload.put("amount", activity.price);

			// The keyword depends on the exact price text: "150" gives "Afya", "300" gives
			// "Afyaivr", and any other price gives an empty keyword.
			if (activity.price.equals("150"))
				payload.put("keyword", "Afya");
			else if (activity.price.equals("300"))
				payload.put("keyword", "Afyaivr");
			else
				payload.put("keyword", "");

			// The payment method is compared with localized strings, so it must match the
			// R.string.airtime or R.string.m_pesa text exactly.
			if (paymentMethod.equals(activity.getString(R.string.airtime)))
			{
				String action = activity.actionKey;
				MyVodacom.logEvent("buy_bundle_airtime", "Buy Bundle Airtime");
				payload.toString();
				activity.submitSubscription(payload);
			}
			else if (paymentMethod.equals(activity.getString(R.string.m_pesa)))
			{
				// The callback gets this listener so it can reach the activity, msisdn and payment
				// method later.
				MpesaPinCallback callback = new MpesaPinCallback(this, payload);
				AppUtils.showPinDialog(activity, callback);
			}
		}
		catch (JSONException e)
		{
			// A JSONException ends the click without submitting.
			e.getMessage();
		}
	}
}
