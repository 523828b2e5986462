package androidx.compose.ui.text

import kotlin.jvm.JvmInline

/**
 * Packs both ends into one Long, the first in the upper 32 bits and the second in the lower, e.g.
 * 0x0000000300000007 holds ends 3 and 7.
 */
@JvmInline
value class TextRange public constructor(
    val a: Long
) {

    companion object {
        val c = TextRange(androidx.compose.animation.core.a_2.packInts(0, 0));

        // true when the range packed in other lies within the range packed in l
        fun a(l : Long, other: Long): Boolean {
            return g(l) <= g(other) &&
                f(other) <= f(l)
        }
        // smaller of the two packed ends
        fun g(l : Long): Int {
            return kotlin.math.min(i(l), d(l))
        }
        // larger of the two packed ends
        fun f(l : Long): Int {
            return kotlin.math.max(i(l), d(l))
        }

        // upper 32 bits
        fun i(l : Long): Int {
            return (l shr 32).toInt();
        }

        // lower 32 bits
        fun d(l : Long): Int {

            // toInt keeps the sign of the lower word, so 0xFFFFFFFF gives -1.
            return (l and 0xFFFFFFFFL).toInt();
        }

        // both ends are equal
        fun c(l : Long) : Boolean {

            return i(l) == d(l);

        }

        // first end lies after the second
        fun h(l : Long): Boolean {
            return i(l) > d(l)
        }

        // distance between the two ends
        fun e(l : Long): Int {
            // Never negative, whatever the order of the ends.
            return f(l) - g(l)
        }
        fun k(l : Long): String {

            val sb = androidx.compose.foundation.gestures.r.builderOf("TextRange(")
            sb.append(i(l))
            sb.append(", ")
            sb.append(d(l))
            sb.append(")")

            return sb.toString();
        }

        /**
         * Folds the upper half into the lower with xor, the same mix Long.hashCode uses.
         */
        fun j(l : Long): Int {
            return (l xor (l ushr 32)).toInt()
        }
        fun b(a: Long, b: Long): Boolean {
            return a == b
        }
    }

    override fun toString(): String {
        return k(a)
    }

}
