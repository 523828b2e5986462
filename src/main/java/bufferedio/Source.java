package bufferedio;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

/**
 * Supplies a stream of bytes that can be read into a {@link Buffer}.
 */
public interface Source extends Closeable {
  /** Reads up to {@code byteCount} bytes from this source into {@code sink}. */
  long read(Buffer sink, long byteCount) throws IOException;

  /** Returns the timeout for this source. */
  Timeout timeout();

  /**
   * This repeats Closeable.close, so the whole source contract is stated in this interface.
   */
  @Override void close() throws IOException;
}
