package cipher;

/** The stored-data cipher as the app preferences name it. */
public interface StringCipher extends crypto.StringCipher {
}
