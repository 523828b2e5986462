package security;

/** The stored-data cipher as the store's preferences name it. */
public interface StringCipher extends crypto.StringCipher {
}
