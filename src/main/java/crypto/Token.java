/*
 * Wraps token bytes taken from a Builder by reference. getBytes hands out a clone, so changes to
 * its result leave the held array alone.
 */
package crypto;

public final class Token {
  public final byte[] bytes;

  public Token(Builder builder) {
    this.bytes = builder.bytes;
  }

  public final byte[] getBytes() {
    return bytes.clone();
  }

  public static class Builder {
    public int version;
    public String label;
    public byte[] bytes;
  }
}
