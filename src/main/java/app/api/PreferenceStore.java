package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import app.crypto.KeyDerivation;
import secure.KeyStore;

/**
 * The store's saved settings on this device: the user's number (SdkState saves it, encrypted when
 * a key is set), the chosen languages, the songs recommended lately and when, and when the
 * activity list was last left pending.
 */
public class PreferenceStore {

    public static PreferenceStore instance;

    public final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("rbt_sdk_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public static PreferenceStore of(Context context) {
        return getInstance(context);
    }

    public static PreferenceStore from(Context context) {
        return getInstance(context);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getSettings() {
        return preferences;
    }

    /** Forgets everything stored here. */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /** The preferences are opened by the constructor; nothing is left to load. */
    public void init() {
    }

    /** The saved number, decrypted when SdkState encrypted it (salt ] iv ] ciphertext). */
    public String getMsisdn() {
        String value = preferences.getString("msisdn", null);
        String key = KeyStore.key;
        if (value == null || TextUtils.isEmpty(key) || !value.contains("]")) {
            return value;
        }
        String[] parts = value.split("]");
        try {
            byte[] salt = Base64.decode(parts[0], Base64.NO_WRAP);
            byte[] iv = Base64.decode(parts[1], Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyDerivation.deriveKey(key, salt), new IvParameterSpec(iv));
            return new String(cipher.doFinal(Base64.decode(parts[2], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    public String getSavedMsisdn() {
        return getMsisdn();
    }

    public String getSavedNumber() {
        return getMsisdn();
    }

    public String getSubscriptionId() {
        return preferences.getString("subscription_id", null);
    }

    public boolean isLanguageSelected() {
        return preferences.getBoolean("language_selected", false);
    }

    public void setLanguageSelected(boolean selected) {
        preferences.edit().putBoolean("language_selected", selected).apply();
    }

    /**
     * The chosen content languages' codes, kept as one comma-separated string (the language screen
     * keeps their names under "user_selected_languages").
     */
    public List<String> getLanguages() {
        String value = preferences.getString("user_selected_language_codes", "");
        return value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(",")));
    }

    public void setLanguages(List<String> languages) {
        preferences.edit().putString("user_selected_language_codes", TextUtils.join(",", languages)).apply();
    }

    public List<String> getSelectedLanguages() {
        return getLanguages();
    }

    public void setSelectedLanguages(List<String> languages) {
        setLanguages(languages);
    }

    public void saveLanguages(List<String> languages) {
        setLanguages(languages);
    }

    public void setLanguageList(List<String> languages) {
        setLanguages(languages);
    }

    public boolean hasContentLanguage() {
        return !getLanguages().isEmpty();
    }

    public String serializeList(List<String> list) {
        return new Gson().toJson(list);
    }

    public List<String> readList(String key) {
        List<String> list = new Gson().fromJson(preferences.getString(key, "[]"), new TypeToken<List<String>>() { }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** The ids of the songs recommended lately, oldest first. */
    public List<String> getRecommendationIds() {
        return readList("recommendation_ids");
    }

    public List<String> getRecentIds() {
        return getRecommendationIds();
    }

    public List<String> getPlayedIds() {
        return getRecommendationIds();
    }

    /** When each of the recommended ids was played, in milliseconds. */
    public List<String> getRecommendationTimestamps() {
        return readList("recommendation_id_timestamps");
    }

    /** The languages a name is searched in, the first of them first: the chosen content languages. */
    public List<String> getSearchHistory() {
        return getLanguages();
    }

    public void setActivityPendingMillis(long millis) {
        preferences.edit().putLong("activity_pending_millis", millis).apply();
    }
}
