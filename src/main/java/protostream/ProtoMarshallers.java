/*
 * Gives gRPC a marshaller for lite protobuf messages of one class, chosen by the default instance
 * it is built with.
 */
package protostream;

import com.google.protobuf.GeneratedMessageLite;

import io.grpc.MethodDescriptor;
import io.grpc.Status;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** Marshals messages for gRPC calls as their bytes. */
public final class ProtoMarshallers {

    /** Reads and writes messages of the default instance's class. */
    public static final class LiteMarshaller<T extends GeneratedMessageLite> implements MethodDescriptor.Marshaller<T> {
        public final T defaultInstance;

        public LiteMarshaller(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }

        @Override
        public InputStream stream(T value) {
            // Hands over the message's serialized bytes from memory.
            return new ByteArrayInputStream(value.toByteArray());
        }

        @Override
        @SuppressWarnings("unchecked")
        public T parse(InputStream stream) {
            // Reads one serialized Java object from the stream and casts it to the default
            // instance's class; the try block closes the stream afterwards.
            try (ObjectInputStream in = new ObjectInputStream(stream)) {
                return (T) defaultInstance.getClass().cast(in.readObject());
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                // An I/O error, an unknown class or a wrong type all become an INTERNAL status
                // thrown as a runtime exception, which gRPC reports as the call's failure.
                throw Status.INTERNAL.withDescription("Invalid message bytes").withCause(e).asRuntimeException();
            }
        }
    }
}
