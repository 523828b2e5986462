package encoding;

import java.io.IOException;

/**
 * Defines an encoding routine for a given data object using the provided context for any eventual
 * sub-values.
 *
 * @param <TValue> The type of value that this object can encode.
 * @param <TContext> The type of context used while encoding.
 */
public interface Encoder<TValue, TContext> {

  /**
   * Encodes a given value using the provided context in case the structure is composed of other
   * objects.
   *
   * @param value The object to encode.
   * @param context The context to use for encoding objects.
   * @throws IOException if the value cannot be encoded.
   */
  void encode(TValue value, TContext context) throws IOException;
}
