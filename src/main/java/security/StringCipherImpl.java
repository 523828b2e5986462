package security;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher of the values that the preferences and the campaign databases store, and of the
 * campaign messages that the campaign server pushes. The key is made once per install, kept as the
 * plain "u_secret_key" of the app preferences and handed to the server at registration.
 * Encryption is deterministic (no salt), as the databases look rows up by their encrypted ids.
 */
public class StringCipherImpl implements cipher.StringCipher, StringCipher, TextCipher,
        app.secure.SecurePreferences {

    public static final String KEY = "u_secret_key";
    public final SecretKeySpec key;

    public StringCipherImpl(Context context) {
        SharedPreferences store = context.getSharedPreferences("ZPref", Context.MODE_PRIVATE);
        String encoded = store.getString(KEY, null);
        if (encoded == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
            store.edit().putString(KEY, encoded).commit();
        }
        key = new SecretKeySpec(Base64.decode(encoded, Base64.NO_WRAP), "AES");
    }

    /** Returns "" for null, else the Base64 of the AES encryption of the UTF-8 text. */
    @Override
    public String encrypt(String value) {
        if (value == null) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Returns "" for an empty value or one that this key did not encrypt. */
    @Override
    public String decrypt(String value) {
        if (TextUtils.isEmpty(value)) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
