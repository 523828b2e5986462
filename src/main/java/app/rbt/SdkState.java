/*
 * Holds process-wide SDK state in a lazily created singleton: the user's number, listeners,
 * preferences and the last contest banner, plus static handles to the app context and the content
 * API. init stores the context, seeds the settings cache, points Configuration at staging or
 * production endpoints, and saves the number and operator name. getServiceManager builds the
 * content API on demand and refreshes the secure-authentication flag on every call.
 * loadContestBanners starts user-setting initialization and loads the next banner in rotation.
 */
package app.rbt;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Base64;

import com.vallevel.rbtsdk.dto.IMsisdnInfoListener;
import com.vallevel.rbtsdk.dto.MSISDNDetail;
import com.vallevel.rbtsdk.dto.MsisdnType;
import com.vallevel.rbtsdkui.Environment;
import com.vallevel.rbtsdkui.OnPurchaseListenar;
import com.vallevel.rbtsdkui.analytics.IAnalyticsListener;
import com.vallevel.rbtsdkui.configuration.AppConfigConstants;
import com.vallevel.rbtsdkui.http.Configuration;
import com.vallevel.rbtsdkui.http.api_action.dtos.appconfigdtos.AppConfigDataManipulator;
import com.vallevel.rbtsdkui.sdkexception.IContentIdSupportlistener;
import com.vallevel.rbtsdkui.sdkexception.IRBTSDKEventlistener;
import com.vodacom.tz.R;

import app.crypto.KeyDerivation;
import app.api.LocaleManager;
import app.api.PreferenceStore;
import app.api.RbtContentApi;
import app.authflow.RingbackApi;
import storage.DatabaseManager;
import analytics.DatabaseHelper;
import config.ConfigStore;
import secure.KeyStore;

import androidx.activity.k_2;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

// Owns the SDK client configuration, user/MSISDN state, and lazily-built SDK services.
public class SdkState {

    // Returns the singleton SDK state, creating it on first use.
    public static SdkState getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new SdkState();
            return instance;
        }
    }

    // Lazily creates and returns the locale/content API manager.
    public LocaleManager getApiManager(Context context) {
        // Built once with the first context passed; later contexts are ignored.
        if (apiManager == null) {
            apiManager = new LocaleManager(context);
        }
        return apiManager;
    }

    // Returns the configured SDK language, defaulting to English.
    public String getLanguage() {
        // A null language is replaced by "en" in the field itself, so later reads find it already
        // stored.
        if (language == null) {
            language = "en";
        }
        return language;
    }

    public String getLanguageCode() {
        return getLanguage();
    }

    // The content languages the user chose, which charts are asked in.
    public List<String> getChartLanguages() {
        return PreferenceStore.getInstance(appContext).getLanguages();
    }

    // The user's number, which the store knows the subscriber by.
    public String getSubscriberId() {
        return msisdn;
    }

    // The country of the device's locale, which charts are asked for.
    public String getCountryCode() {
        return java.util.Locale.getDefault().getCountry();
    }

    // The catalog's base URL, as the catalog requests build it.
    public String getBaseUrl() {
        // With catalog server S, version V, response type T and store id I, the result is
        // "S/V/T/I". Each part comes from Configuration, which init fills from the resource array.
        return Configuration.getServerNameCatalog() + "/" + Configuration.getVersion() + "/"
                + Configuration.getResponse_type() + "/" + Configuration.getStore_id();
    }

    public AppConfigDataManipulator getAppConfigDataManipulator() {
        return appConfig;
    }

    public final AppConfigDataManipulator appConfig = new AppConfigDataManipulator();

    // Initializes the local SQLite settings cache rows, applies the environment endpoint set
    // and stores the (encrypted) MSISDN and operator name in the preferences.
    public void init(Context context) {
        // Kept in a static field that getServiceManager and loadContestBanners later read.
        appContext = context;
        DatabaseManager databasemanager = DatabaseManager.getInstance();
        databasemanager.helper = new DatabaseHelper(context.getApplicationContext());
        // One ContentValues is reused for all four keys. Each put replaces the previous key and
        // value, so every insert carries only the current key with an empty value.
        ContentValues contentvalues = new ContentValues();
        databasemanager.helper.database = DatabaseHelper.instance.getWritableDatabase();
        contentvalues.put("key", "user_auth_token_id");
        contentvalues.put("value", "");
        // Each key is checked with a read before inserting, so repeated init calls never add a
        // second row for it. A null cursor counts as an existing row and skips the insert.
        Cursor cursor = (databasemanager.helper.database = DatabaseHelper.instance.getReadableDatabase())
                .rawQuery("Select * from user_settings_cache where key = 'user_auth_token_id'", null);
        boolean flag;
        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
            flag = false;
        } else {
            flag = true;
            if (cursor != null)
                cursor.close();
        }
        if (!flag)
            databasemanager.helper.database.insert("user_settings_cache", null, contentvalues);
        databasemanager.helper.database = DatabaseHelper.instance.getWritableDatabase();
        contentvalues.put("key", "user_info");
        contentvalues.put("value", "");
        cursor = (databasemanager.helper.database = DatabaseHelper.instance.getReadableDatabase())
                .rawQuery("Select * from user_settings_cache where key = 'user_info'", null);
        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
            flag = false;
        } else {
            flag = true;
            if (cursor != null)
                cursor.close();
        }
        if (!flag)
            databasemanager.helper.database.insert("user_settings_cache", null, contentvalues);
        databasemanager.helper.database = DatabaseHelper.instance.getWritableDatabase();
        contentvalues.put("key", "user_msisdn");
        contentvalues.put("value", "");
        cursor = (databasemanager.helper.database = DatabaseHelper.instance.getReadableDatabase())
                .rawQuery("Select * from user_settings_cache where key = 'user_msisdn'", null);
        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
            flag = false;
        } else {
            flag = true;
            if (cursor != null)
                cursor.close();
        }
        if (!flag)
            databasemanager.helper.database.insert("user_settings_cache", null, contentvalues);
        databasemanager.helper.database = DatabaseHelper.instance.getWritableDatabase();
        contentvalues.put("key", "user_subscription_info");
        contentvalues.put("value", "");
        cursor = (databasemanager.helper.database = DatabaseHelper.instance.getReadableDatabase())
                .rawQuery("Select * from user_settings_cache where key = 'user_subscription_info'", null);
        if (cursor != null && cursor.getCount() <= 0) {
            cursor.close();
            flag = false;
        } else {
            flag = true;
            if (cursor != null)
                cursor.close();
        }
        if (!flag)
            databasemanager.helper.database.insert("user_settings_cache", null, contentvalues);
        int i;
        String as[];
        HashMap hashmap;
        // Ordinal 0 selects the staging array; any other value, or no environment at all, selects
        // production.
        if (environment != null && environment.ordinal() == 0)
            i = R.array.staging;
        else
            i = R.array.production;
        as = SdkState.appContext.getResources().getStringArray(i);
        // The array alternates names and values, so it must hold an even number of entries: ["a",
        // "1", "b", "2"] becomes {a=1, b=2}.
        hashmap = new HashMap();
        for (i = 0; i < as.length; i += 2)
            hashmap.put(as[i], as[i + 1]);

        // A name missing from the array leaves the matching Configuration setting null.
        Configuration.setApi_end_point_catalog((String)hashmap.get("catalog_api_end_point"));
        Configuration.setApi_end_point_store((String)hashmap.get("store_api_end_point"));
        Configuration.setAuthentication_api((String)hashmap.get("authentication_api_end_point"));
        Configuration.setDummy_purchase_api((String)hashmap.get("dummy_purchase_api_end_point"));
        Configuration.setNetwork_utility_host((String)hashmap.get("network_utility_host"));
        Configuration.setServerNameCatalog((String)hashmap.get("server_name_catalog"));
        Configuration.setServerNameStore((String)hashmap.get("server_name_store"));
        Configuration.setServerNameNotification((String)hashmap.get("server_name_notification"));
        Configuration.setResponse_type((String)hashmap.get("response_type"));
        Configuration.setVersion((String)hashmap.get("versionNumber"));
        Configuration.setStore_id((String)hashmap.get("storeID"));
        Configuration.setCertificate_pinning_key((String)hashmap.get("certificate_pinning_key"));
        Configuration.setAuthKey((String)hashmap.get("api_auth_key"));
        Configuration.setAuthValue((String)hashmap.get("api_auth_value"));
        try {
            // Read from the MainApp module's map under StoreMaxItemPerChart. A missing module, a
            // missing key or non-numeric text all fall back to 32.
            i = Integer.parseInt((String)((HashMap) k_2.d.get(AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.StoreMaxItemPerChart.toString()));
        } catch (Exception exception) {
            i = 32;
        }
        ConfigStore.maxItemsPerChart = i;

        // prefs is set before the early return, so banner loading can use it even when no number
        // is known.
        prefs = PreferenceStore.from(context);
        // Without a number and its type, nothing else is saved.
        if (msisdn == null || msisdn.isEmpty() || msisdnType == null)
            return;
        String savedMsisdn = prefs.getSavedMsisdn();
        // A different saved number, compared ignoring case, wipes all preferences, including the
        // banner rotation index, before the new number is written.
        if (savedMsisdn != null && !savedMsisdn.equalsIgnoreCase(msisdn)) {
            if (prefs.getPreferences() != null)
                prefs.getPreferences().edit().clear().apply();
        }
        String value = msisdn;
        if (prefs.getPreferences() != null) {
            SharedPreferences.Editor editor = prefs.getPreferences().edit();
            // Called before KeyStore.key is read; it also refreshes the service context and the
            // secure-authentication flag.
            getInstance().getServiceManager();
            String key = KeyStore.key;
            // With no key, the number is saved as plain text.
            if (key != null && !key.isEmpty() && value != null) {
                // A new random 32-byte salt and IV are drawn on every save, so the same number
                // encrypts differently each time. Both are stored alongside the ciphertext so the
                // key and cipher can be rebuilt.
                byte salt[] = new byte[32];
                SecureRandom random = KeyDerivation.secureRandom;
                random.nextBytes(salt);
                SecretKey secretKey = KeyDerivation.deriveKey(key, salt);
                try {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    // The IV matches the cipher block size, which is 16 bytes for AES.
                    byte iv[] = new byte[cipher.getBlockSize()];
                    random.nextBytes(iv);
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
                    byte encrypted[] = cipher.doFinal(value.getBytes("UTF-8"));
                    // salt ] iv ] ciphertext, each Base64 without line wraps
                    value = String.format("%s%s%s%s%s", new Object[] {
                        Base64.encodeToString(salt, 2), "]", Base64.encodeToString(iv, 2), "]", Base64.encodeToString(encrypted, 2)
                    });
                } catch (GeneralSecurityException generalsecurityexception) {
                    // Either failure ends init with an unchecked exception before the number or
                    // operator name is stored.
                    throw new RuntimeException(generalsecurityexception);
                } catch (UnsupportedEncodingException unsupportedencodingexception) {
                    throw new RuntimeException(unsupportedencodingexception);
                }
            }
            editor.putString("msisdn", value);
            editor.apply();
        }
        // Stored even when null; SharedPreferences treats a null string as removing the key.
        String operator = operatorName;
        if (prefs.getPreferences() != null) {
            SharedPreferences.Editor editor = prefs.getPreferences().edit();
            editor.putString("operator_name", operator);
            editor.apply();
        }
    }

    // Lazily builds the SDK service manager and refreshes the secure-authentication flag.
    public RbtContentApi getServiceManager() {
        // The service object is static, so every SdkState shares it; it is built once with
        // appContext.
        if (serviceManager == null) {
            serviceManager = new RbtContentApi(appContext);
        }
        // The context is reassigned on every call, so a service built before init picks up the
        // context afterwards.
        serviceManager.context = appContext;

        boolean flag;
        try {
            // The flag is true only when the MainApp SecureAuthenticationFlow value equals "TRUE"
            // ignoring case; any lookup failure gives false.
            flag = ((String) ((HashMap) k_2.d.get(AppConfigConstants.Modules.MainApp.toString())).get(AppConfigConstants.MainApp.SecureAuthenticationFlow.toString())).equalsIgnoreCase("TRUE");
        } catch (Exception exception) {
            flag = false;
        }
        // Written on every call, so callers get the latest config just by calling this method.
        RingbackApi.sdkInitialized = flag;
        return serviceManager;
    }

    // Initializes the user settings, then loads the next contest banner if any are configured.
    public void loadContestBanners() {
        SdkState.getInstance().getServiceManager();
        // The cached recommendation is dropped before user settings are reloaded.
        RbtUtils.recommendation = null;
        // The UserInitCallback reports start or failure to eventListener, then fetches or clears
        // purchased songs.
        SdkState.getInstance().getServiceManager().initializeUserSetting2(new UserInitCallback(this));
        if (AppConfigDataManipulator.getContestBannersPath() != null
                && AppConfigDataManipulator.getContestBannersPath().size() > 0) {
            PreferenceStore preferencestore = prefs;
            SharedPreferences sharedpreferences = preferencestore.getPreferences();
            int i = 0;
            if (sharedpreferences != null)
                i = preferencestore.getPreferences().getInt("contest_banner_last_index", 0);
            // An index at or past the list size restarts at 0: with two paths, a saved 2 loads
            // path 0.
            if (AppConfigDataManipulator.getContestBannersPath().size() <= i)
                i = 0;
            com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(SdkState.appContext).asBitmap()
                    .load(AppConfigDataManipulator.getContestBannersPath().get(i));
            // The target keeps the bitmap and saves i plus 1, so the rotation advances only when a
            // load succeeds.
            request.into(new PrimaryContestBannerTarget(this, i));
        }
    }

    public static SdkState instance;
    public List<MSISDNDetail> msisdnDetails;
    /**
     * Null until init runs.
     */
    public static Context appContext;
    public MsisdnType msisdnType;
    /**
     * Must be set, together with msisdnType, before init for the number to be saved.
     */
    public String msisdn;
    public PreferenceStore prefs;
    /**
     * Replaced by a banner target each time a banner finishes loading.
     */
    public Bitmap contestBannerBitmap;
    public static RbtContentApi serviceManager;
    public LocaleManager apiManager;
    /**
     * Notified by EventCallback and UserInitCallback.
     */
    public IRBTSDKEventlistener eventListener;
    /**
     * Read only by init, to choose the endpoint set.
     */
    public Environment environment;
    public OnPurchaseListenar purchaseListener;
    /**
     * Answered by ContentIdCallback.
     */
    public IContentIdSupportlistener contentIdListener;
    public IMsisdnInfoListener msisdnInfoListener;
    public IAnalyticsListener analyticsListener;
    public String operatorName;
    public String language;
}
