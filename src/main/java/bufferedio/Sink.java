package bufferedio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

/**
 * Receives a stream of bytes from a {@link Buffer}.
 */
public interface Sink extends Closeable, Flushable {
  /** Writes {@code byteCount} bytes from {@code source} to this sink. */
  void write(Buffer source, long byteCount) throws IOException;

  /**
   * This repeats Flushable.flush. Interface methods are public either way.
   */
  @Override public void flush() throws IOException;

  /** Returns the timeout for this sink. */
  Timeout timeout();

  /**
   * This repeats Closeable.close for the sink.
   */
  @Override void close() throws IOException;
}
