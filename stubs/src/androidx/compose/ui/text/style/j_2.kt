// Stand-in shape of a Compose text internal (Compose is not in this build): the text overflow
// comparison that r.drawTextLayout makes.
package androidx.compose.ui.text.style

object j_2 {
    fun a(overflow: Int, other: Int): Boolean = overflow == other
}
