package tz.co.vodacom.myvodacomappandroid;

import app.adapters2.RepurchaseSelmeTor;

/**
 * The repurchase list's listener on the buy-bundle screen: RepurchaseSelmeTor opens the picked
 * bundle's details from the screen it holds.
 */
public class BuyBundleActivityListener implements RepurchaseSelmeTor.OnBundleSelectedListener {

    public final BuyBundleActivity this$0;

    public BuyBundleActivityListener(BuyBundleActivity activity) {
        this.this$0 = activity;
    }
}
