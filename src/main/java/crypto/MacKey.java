package crypto;

/** An HMAC-SHA256 key of the token request's key exchange, raw and in Base64. */
public final class MacKey {

    public final byte[] key;
    public final String encodedText;
    public final int keySize;

    public MacKey(Builder builder) {
        this.key = builder.key;
        this.encodedText = builder.encodedText;
        this.keySize = builder.keySize;
    }

    public byte[] getEncoded() {
        return key.clone();
    }

    public static final class Builder {
        public byte[] key;
        public String encodedText;
        public int keySize;
    }
}
