package encoding;

/**
 * The context a {@link TypedEncoder} writes an object's sub-values through.
 */
public interface ObjectEncoderContext {
}
