package bufferedio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.Buffer;
import okio.ByteString;

/**
 * A sink that keeps a buffer internally and provides methods to write
 * common types: strings, bytes and numbers.
 */
public interface BufferedSink extends Sink, WritableByteChannel {
  /** Returns this sink's internal buffer. */
  Buffer buffer();

  /**
   * Each write method returns a BufferedSink, so calls can be chained.
   */
  BufferedSink write(ByteString byteString) throws IOException;

  BufferedSink write(byte[] source) throws IOException;

  BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

  long writeAll(Source source) throws IOException;

  BufferedSink writeUtf8(String string) throws IOException;

  BufferedSink writeByte(int b) throws IOException;

  BufferedSink writeShort(int s) throws IOException;

  /**
   * The int and long writers pair with BufferedSource.readInt, readLong and readLongLe.
   */
  BufferedSink writeInt(int i) throws IOException;

  BufferedSink writeLongLe(long v) throws IOException;

  BufferedSink writeLong(long v) throws IOException;

  /**
   * flush returns void, while the emit methods return the sink like the writers.
   */
  @Override void flush() throws IOException;

  BufferedSink emit() throws IOException;
  BufferedSink emitCompleteSegments() throws IOException;
}
