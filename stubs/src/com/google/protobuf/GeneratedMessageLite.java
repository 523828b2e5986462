// Stand-in for protobuf-lite's message base: the served library keeps a builder's copy-on-write
// step and instance protected, and the merged Firebase In-App Messaging classes (not served) call
// them directly. A message is a plain Java value; its bytes are its Java serialization.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class GeneratedMessageLite implements Cloneable, Serializable {

    public Builder toBuilder() {
        return new Builder(this);
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Edits its own copy of the message it starts from; build hands the edited message out. */
    public static class Builder {
        public GeneratedMessageLite instance;
        private boolean shared = true;

        public Builder(GeneratedMessageLite message) {
            instance = message;
        }

        public void copyOnWrite() {
            if (shared) {
                try {
                    instance = (GeneratedMessageLite) instance.clone();
                } catch (CloneNotSupportedException e) {
                    throw new AssertionError(e);
                }
                shared = false;
            }
        }

        public GeneratedMessageLite build() {
            shared = true;
            return instance;
        }
    }
}
