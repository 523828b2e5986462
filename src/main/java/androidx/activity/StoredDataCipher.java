package androidx.activity;

import android.content.Context;

import security.StringCipherImpl;

/** Gives the one stored-data cipher of the process. */
public final class StoredDataCipher {
    public static StringCipherImpl cipher;

    public static synchronized StringCipherImpl get(Context context) {
        if (cipher == null) cipher = new StringCipherImpl(context.getApplicationContext());
        return cipher;
    }
}
