// Stand-in for an emoji2 internal (the library is not in this build): the emoji metadata of a
// downloaded font, with the typeface that draws it.
package androidx.emoji2.text;

import android.graphics.Typeface;

public final class m_2 {
    public final Typeface typeface;
    public final l_2 metadata;

    public m_2(Typeface typeface, l_2 metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
