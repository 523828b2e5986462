package tz.co.vodacom.myvodacomappandroid;

/**
 * Recharge by scratch card: the airtime screen, whose first payment option is the scratch card
 * (paymentOptions index 0, the one selected when the screen opens).
 */
public class ScratchCardActivity extends BuyAirtimeActivity
{
}
