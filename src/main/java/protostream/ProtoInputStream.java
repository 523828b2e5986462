/*
 * Presents a j0_2 message as an InputStream whose bytes are produced lazily. The message is kept
 * until the first read or the first call to a, then either written out directly or replaced by
 * partialStream, and message is set to null so this happens only once. Later reads come from
 * partialStream. When both fields are null the stream is exhausted.
 */
package protostream;

import androidx.compose.foundation.lazy.grid.i_2;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.j0_2;
import com.google.protobuf.r0_2;

import io.grpc.r;
import io.grpc.z_2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ProtoInputStream extends InputStream implements r, z_2 {

  public j0_2 message;
  public ByteArrayInputStream partialStream;

  public final r0_2<?> parser;

  public ProtoInputStream(j0_2 message, r0_2<?> parser) {
    this.message = message;
    this.parser = parser;
  }

  @Override
  public int read() {
    // On the first read, the result of message.g() becomes partialStream and message is dropped,
    // so every later read only consumes partialStream.
    if (message != null) {
      partialStream = new ByteArrayInputStream(message.g());
      message = null;
    }
    if (partialStream != null) {
      return partialStream.read();
    }
    return -1;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    if (message != null) {
      int size = message.f();
      // A size of 0 ends the stream at once: -1 is returned and both fields are cleared without
      // building partialStream.
      if (size == 0) {
        message = null;
        partialStream = null;
        return -1;
      }

      // The whole message fits, so serialize it straight into the caller's buffer
      if (len >= size) {
        CodedOutputStream codedOutputStream = new CodedOutputStream.c_2(b, off, size);
        message.d(codedOutputStream);
        codedOutputStream.c();
        message = null;
        partialStream = null;
        return size;
      }
      // When len is smaller than size, for example 10 against 40, the message goes into
      // partialStream. This call returns at most 10 bytes and the next call continues from byte
      // 10.
      partialStream = new ByteArrayInputStream(message.g());
      message = null;
    }
    if (partialStream != null) {
      return partialStream.read(b, off, len);
    }
    return -1;
  }

  @Override
  public int available() {
    if (message != null) {
      return message.f();
    } else if (partialStream != null) {
      return partialStream.available();
    } else {
      return 0;
    }
  }

  @Override
  public int a(OutputStream outputStream) throws IOException {
    // Returns the number of bytes sent to outputStream, or 0 when both fields were already null.
    int written = 0;
    if (message != null) {
      written = message.f();
      message.c(outputStream);
      message = null;
    } else if (partialStream != null) {
      InputStream source = partialStream;
      i_2.requireNonNull(source, "inputStream cannot be null!");
      i_2.requireNonNull(outputStream, "outputStream cannot be null!");
      // Copy what is left of the partial stream to the output
      byte[] buffer = new byte[8192];
      long total = 0L;
      while (true) {
        int read = source.read(buffer);
        if (read == -1) {
          // The running long total is narrowed to int for the return value.
          written = (int) total;
          partialStream = null;
          return written;
        }
        outputStream.write(buffer, 0, read);
        total += (long) read;
      }
    }
    return written;
  }
}
