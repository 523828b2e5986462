package encoding;

/**
 * Defines an encoding routine for a given data object using an {@link ObjectEncoderContext} as
 * context for any eventual sub-values.
 *
 * @param <TValue> The type of value that this object can encode.
 */
public interface TypedEncoder<TValue> extends Encoder<TValue, ObjectEncoderContext> {}
