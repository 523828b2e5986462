// Stand-in for emoji2 internals (the library is not in this build): the callback that hears how
// loading the emoji metadata ended.
package androidx.emoji2.text;

public final class e_2 {
    public abstract static class h_2 {
        /** Loading failed. */
        public abstract void a(Throwable throwable);

        /** Loading gave repo. */
        public abstract void b(m_2 repo);
    }
}
