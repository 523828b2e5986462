/*
 * Holds encoded text and payload bytes taken from a Builder. Only those two builder fields are
 * carried over, and the array is shared by reference.
 */
package crypto;

public final class EncryptedPayload {

  public final String encodedText;
  public final byte[] payload;

  public EncryptedPayload(Builder builder) {
    payload = builder.payload;
    encodedText = builder.encodedText;
  }

  /** A builder for {@link EncryptedPayload}. */
  public static class Builder {

    public int version;
    public String label;
    public byte[] iv;
    public byte[] payload;
    public String encodedText;

  }
}
