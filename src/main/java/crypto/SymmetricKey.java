package crypto;

/** An AES key of the token request's key exchange, with its IV, raw and in Base64. */
public final class SymmetricKey {

    public final byte[] key;
    public final String encodedText;
    public final int keySize;
    public final byte[] iv;
    public final String encodedIv;

    public SymmetricKey(Builder builder) {
        this.key = builder.key;
        this.encodedText = builder.encodedText;
        this.keySize = builder.keySize;
        this.iv = builder.iv;
        this.encodedIv = builder.encodedIv;
    }

    public static final class Builder {
        public byte[] key;
        public String encodedText;
        public int keySize;
        public byte[] iv;
        public String encodedIv;
    }
}
