package secure;

/**
 * The store client's secrets: the key the saved number is encrypted with, and the client
 * certificate of the store's connection. None is set, so the number is saved as given and the
 * connection uses no client certificate.
 */
public final class KeyStore {

    public static String key;
    public static String certificatePath;
    public static String certificatePassword;

    private KeyStore() {
    }
}
