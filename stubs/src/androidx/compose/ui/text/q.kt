// Stand-in shape of a Compose text internal (Compose is not in this build): the laid-out text that
// r.drawTextLayout draws, with only the members it names. The app never creates one.
package androidx.compose.ui.text

import androidx.compose.ui.graphics.o_2

class q(val a: Input, val b: Paragraphs, val c: Long) {
    class Input(val f: Int, val b: Painter)

    class Painter(val a: Style, private val brush: Any?) {
        fun a(): Any? = brush
    }

    class Style(val n: Any?, val m: Any?, private val color: Any?) {
        fun b(): Any? = color
    }

    abstract class Paragraphs(val c: Boolean, val d: Float, val e: Float, val h: List<Placed>) {
        abstract fun b(canvas: o_2, brush: Any, shadow: Any?, decoration: Any?)
    }

    class Placed(val a: Paragraph)

    abstract class Paragraph(val height: Float) {
        abstract fun r(canvas: o_2, color: Any?, shadow: Any?, decoration: Any?)
    }
}
