/*
 * Keeps values in the private "PointPref" shared preferences, encrypted with the StringCipher
 * obtained from StoredDataCipher. Getters read a key, decrypt it and return the result, or an
 * empty string when prefs is null, the value is empty or decryption throws. Setters encrypt string
 * values and save them with apply, skipping empty input. getInstance hands out one shared object
 * that is built from the application context.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.activity.StoredDataCipher;

import crypto.StringCipher;

public class PointPreferences {

    /**
     * Holds the object built by the first getInstance call; later calls return it even when passed
     * a different Context.
     */
    public static PointPreferences instance;
    public SharedPreferences prefs;

    public StringCipher cipher;

    public PointPreferences(Context context) {
        // The application context is used so the stored object does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("PointPref", Context.MODE_PRIVATE);
        cipher = StoredDataCipher.get(context.getApplicationContext());
    }

    public static PointPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PointPreferences(context);
        }
        return instance;
    }


    public String getEncryptedToken() {
        try {
            if (null != prefs) {
                // A missing key is read as "" and passed to decrypt. A null or empty result, or
                // any exception, ends in "" being returned.
                String value = cipher.decrypt(prefs.getString("ENCRYPTED_TOKEN", ""));
                if (value != null && value.length() != 0)
                    return value;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return "";
    }

    public String getMyId() {
        try {
            if (null != prefs) {
                // Same handling as getEncryptedToken, for the "MYID" key.
                String value = cipher.decrypt(prefs.getString("MYID", ""));
                if (value != null && value.length() != 0)
                    return value;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return "";
    }

    /**
     * Same rules as getEncryptedToken, applied to the "MSISDN" key.
     */
    public String getMsisdn() {
        try {
            if (null != prefs) {
                String value = cipher.decrypt(prefs.getString("MSISDN", ""));
                if (value != null && value.length() != 0)
                    return value;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return "";
    }

    public String getToken() {
        try {
            if (null != prefs) {
                // Reads "TOKEN", a key separate from the "ENCRYPTED_TOKEN" key used by
                // getEncryptedToken.
                String value = cipher.decrypt(prefs.getString("TOKEN", ""));
                if (value != null && value.length() != 0)
                    return value;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return "";
    }

    public String getPointUpdateUrl() {
        try {
            if (null != prefs) {
                String value = cipher.decrypt(prefs.getString("pointUpdateURL", ""));
                // TextUtils.isEmpty gives the same null-or-empty test as the getters above.
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return "";
    }

    public void setPointUrl(String pointUrl) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null && !TextUtils.isEmpty(pointUrl)) {
                // Stored under "pointURL", a key distinct from "pointUpdateURL", which
                // setPointUpdateUrl writes.
                editor.putString("pointURL", cipher.encrypt(pointUrl));
                // apply saves to disk in the background, while reads through prefs see the new
                // value at once.
                editor.apply();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void setUpdateNeeded(boolean boolValue) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                // The flag is stored as a plain boolean, without the cipher used for the string
                // values.
                editor.putBoolean("isUpdateNeed", boolValue);
                editor.apply();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void setPointUpdateUrl(String pointUpdateUrl) {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // A null or empty URL is ignored, so the previously stored value stays.
            if (editor != null && !TextUtils.isEmpty(pointUpdateUrl)) {
                // getPointUpdateUrl reads this key back and decrypts it with the same cipher.
                editor.putString("pointUpdateURL", cipher.encrypt(pointUpdateUrl));
                editor.apply();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
