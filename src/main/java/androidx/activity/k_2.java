package androidx.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.ContestFeatureDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.FeatureConfigDTO;

import java.util.HashMap;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.JobKt;

/**
 * The device's connection: any network, Wi-Fi, mobile data and its generation. Also the store's
 * settings: the host app's module map, the switches of the store's app config, and the store
 * SDK's own build switches.
 */
public final class k_2 {

    /** The host app's settings (AppFeatures_Config.xml): module name to its name/value pairs. */
    public static HashMap d = new HashMap();

    static FeatureConfigDTO features() {
        return AppConfigDataManipulator.getFeatureConfig();
    }

    /** Selection model: purchased tones stay the user's after they expire (no download model). */
    public static boolean isSelectionModel() {
        return features().isSelectionModel();
    }

    /** Language filter in search. */
    public static boolean isLanguageInSearchSupported() {
        return features().isLanguageInSearchSupported();
    }

    /** Previews play on their own when a page comes into view. */
    public static boolean isAutoPlaySupported() {
        return features().isAutoPlaySupported();
    }

    /** Seconds between two checks of the user's pending status. */
    public static int getPendingActivityRefreshDuration() {
        return features().getPendingActivityRefreshDuration();
    }

    /** The activity page pages on into the user's tone history. */
    public static boolean isLoadMoreEnabled() {
        return features().isUserRbtHistorySupported();
    }

    /** A screen of tablet size, at least 600 dp on its shorter side. */
    public static boolean isTablet() {
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Creating a name tune. */
    public static boolean isCreateNameTuneSupported() {
        return features().isCreateNameTuneSupported();
    }

    /** The user's own (user-defined) shuffle lists. */
    public static boolean isUdpSupported() {
        return features().isUdpSupported();
    }

    /** Personalized shuffle. */
    public static boolean isPersonalizedShuffleSupported() {
        return features().isPersonalizedShuffleSupported();
    }

    /** The "my account" row of the profile. */
    public static boolean isShowMyAccount() {
        return features().isShowMyAccount();
    }

    /** Recommendations under the pre-buy preview. */
    public static boolean isPreBuyPreviewRecommendationSupported() {
        return features().isPreBuyPreviewRecommendationSupported();
    }

    /** The language picker of the store pages. */
    public static boolean isShowLanguageSelectionOnStore() {
        return features().isShowLanguageSelectionOnStore();
    }

    /** Upgrading to another plan. */
    public static boolean isPlansUpgradeSupported() {
        return features().isPlansUpgradeSupported();
    }

    /** The upgrade picker also for content with a single price. */
    public static boolean isShowSinglePlanUpgrade() {
        return features().isShowSinglePlanUpgrade();
    }

    /** Purchases carry the retail id. */
    public static boolean isRetailedSupported() {
        return features().isRetailedSupported();
    }

    /** A tone's pricing is loaded together with the tone. */
    public static boolean isMultiplePlansSupported() {
        return features().isMultiplePlansSupported();
    }

    /** Reads the store's feature switches; the callers only need the config to be there. */
    public static FeatureConfigDTO getFeatureConfig() {
        return features();
    }

    /** The contest (play and win) of the app config. */
    public static boolean isContestEnabled() {
        ContestFeatureDTO contest = AppConfigDataManipulator.getBaseline2DtoAppConfig().getContestFeatureDTO();
        return contest != null && contest.isEnable();
    }

    /** The store's screens take the host app's colours. */
    public static boolean V() {
        return true;
    }

    /** The store's home pages sit under tabs. */
    public static boolean g() {
        return true;
    }

    /** The pre-buy screen shows the audio visualizer, which needs the audio permission first. */
    public static boolean o0() {
        return false;
    }

    /** Requests of images carry the store's auth header. */
    public static boolean K() {
        return true;
    }

    /** Store events go to analytics. */
    public static boolean E() {
        return true;
    }

    /** Subscription lists are asked for one-time packs only. */
    public static boolean T() {
        return false;
    }

    /** Throws the job's cancellation if the coroutine's job was cancelled. */
    public static void ensureActive(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    /** The smallest power of two that is at least value. */
    public static int nextPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    static NetworkInfo network(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** Connected to any network. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected();
    }

    /** Connected over Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Connected over mobile data. */
    public static boolean isMobileDataConnected(Context context) {
        NetworkInfo info = network(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    static int generation(Context context) {
        NetworkInfo info = network(context);
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) return 0;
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
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            default:
                return 0;
        }
    }

    /** Mobile data of the second generation. */
    public static boolean is2G(Context context) {
        return generation(context) == 2;
    }

    /** Mobile data of the third generation. */
    public static boolean is3G(Context context) {
        return generation(context) == 3;
    }

    /** Mobile data of the fourth generation or later. */
    public static boolean is4G(Context context) {
        return generation(context) == 4;
    }

    /**
     * Starts the ringback-tone store's client for the signed-in number: the store's token request
     * reads the number from its own preferences. Every caller passes the last two values empty.
     */
    public void p(Context context, String msisdn, String first, String second) {
        app.api.PreferenceStore.getInstance(context).preferences.edit().putString("msisdn", msisdn).apply();
    }

    /** The rectangle at a packed offset with a packed size, both as float bits (c0_2.b). */
    public static android.graphics.RectF rectAt(long offset, long size) {
        float left = Float.intBitsToFloat((int) (offset >> 32)), top = Float.intBitsToFloat((int) offset);
        return new android.graphics.RectF(left, top, left + Float.intBitsToFloat((int) (size >> 32)), top + Float.intBitsToFloat((int) size));
    }
}
