package app.secure;

/** The stored-data cipher as the preferences and the campaign handler name it. */
public interface SecurePreferences extends crypto.StringCipher {
}
