/*
 * Declares a buffered byte source that extends Source and ReadableByteChannel. It adds reads of
 * bytes, ByteStrings, arrays, UTF-8 and charset text, and short, int and long values. It also adds
 * skipping, searching, peeking and stream access. No behavior is defined here; implementations
 * supply all of it.
 */
package bufferedio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;

import okio.Buffer;
import okio.ByteString;
import okio.Options;

/**
 * A source that keeps a buffer internally and provides methods to read
 * common types like byte strings and integers.
 */
public interface BufferedSource extends Source, ReadableByteChannel {
  /** Returns this source's internal buffer. */
  @kotlin.Deprecated(
    level = DeprecationLevel.WARNING,
    message = "moved to val: use getBuffer() instead",
    replaceWith = @ReplaceWith(expression = "buffer", imports = {})
  ) Buffer getBuffer();

  /**
   * The replacement that the Kotlin deprecation on getBuffer points callers to.
   */
  Buffer buffer();

  boolean exhausted() throws IOException;

  void require(long byteCount) throws IOException;

  boolean request(long byteCount) throws IOException;

  byte readByte() throws IOException;

  ByteString readByteString() throws IOException;

  ByteString readByteString(long byteCount) throws IOException;

  void readFully(byte[] sink) throws IOException;

  byte[] readByteArray() throws IOException;

  byte[] readByteArray(long byteCount) throws IOException;

  void readFully(Buffer sink, long byteCount) throws IOException;

  long readAll(Sink sink) throws IOException;

  String readUtf8(long byteCount) throws IOException;

  String readUtf8Line() throws IOException;

  String readString(Charset charset) throws IOException;

  short readShort() throws IOException;

  int readInt() throws IOException;

  long readLong() throws IOException;

  long readLongLe() throws IOException;

  /**
   * Takes okio's Options and returns an int.
   */
  int select(Options options) throws IOException;

  void skip(long byteCount) throws IOException;

  long indexOf(ByteString bytes) throws IOException;

  boolean rangeEquals(long offset, ByteString bytes) throws IOException;

  long bytesAvailable() throws IOException;

  /**
   * Returns another BufferedSource rather than data.
   */
  BufferedSource peek();
  /**
   * Returns an input stream to read from this source.
   */
  InputStream inputStream();
}
