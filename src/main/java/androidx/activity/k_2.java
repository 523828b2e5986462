package androidx.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The device's connection: any network, Wi-Fi, mobile data and its generation. */
public final class k_2 {

    static NetworkInfo network(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Connected to any network. */
    public static boolean s(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected();
    }

    /** Connected over Wi-Fi. */
    public static boolean N(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Connected over mobile data. */
    public static boolean L(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    static int generation(Context context) {
        NetworkInfo info = network(context);
        if (info == null) return 0;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return 3;
        }
    }

    /** Mobile data of the second generation. */
    public static boolean t(Context context) {
        return generation(context) == 2;
    }

    /** Mobile data of the third generation. */
    public static boolean F(Context context) {
        return generation(context) == 3;
    }

    /** Mobile data of the fourth generation or later. */
    public static boolean I(Context context) {
        return generation(context) == 4;
    }

    /** The rectangle at a packed offset with a packed size, both as float bits (c0_2.b). */
    public static android.graphics.RectF l(long offset, long size) {
        float left = Float.intBitsToFloat((int) (offset >> 32)), top = Float.intBitsToFloat((int) offset);
        return new android.graphics.RectF(left, top, left + Float.intBitsToFloat((int) (size >> 32)), top + Float.intBitsToFloat((int) size));
    }
}
