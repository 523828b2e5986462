package app.network;

/**
 * Where the store's requests find a certificate for their HTTPS client: a key store and a
 * certificate file with their passwords. Unset values mean the plain client is used.
 */
public final class KeyStore {
    public static String keyStorePath;
    public static String keyStorePassword;
    public static String certificatePath;
    public static String certificatePassword;

    private KeyStore() {
    }
}
