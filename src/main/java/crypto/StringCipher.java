package crypto;

/**
 * Encrypts the strings that the preferences and the campaign databases store. The same text
 * always gives the same stored value, so a stored value can be looked up by encrypting the key.
 */
public interface StringCipher {
    String encrypt(String value);

    String decrypt(String value);
}
