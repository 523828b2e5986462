// Stand-in for an emoji2 internal (the library is not in this build): the metadata list that a
// downloaded emoji font carries, read from the font's bytes.
package androidx.emoji2.text;

import java.nio.ByteBuffer;

public final class l_2 {
    public final ByteBuffer data;

    public l_2(ByteBuffer data) {
        this.data = data;
    }

    /** Reads the list from the font's bytes, leaving the buffer's position as it was. */
    public static l_2 a(ByteBuffer buffer) {
        return new l_2(buffer.duplicate());
    }
}
