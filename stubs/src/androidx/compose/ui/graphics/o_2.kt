// Stand-in shape of a Compose graphics internal (Compose is not in this build): the canvas that
// r.drawTextLayout draws on, with only the members it calls. The app never creates one.
package androidx.compose.ui.graphics

import android.graphics.RectF

interface o_2 {
    /** Saves the canvas state. */
    fun i()

    /** Clips to rect. */
    fun n(rect: RectF, op: Int)

    /** Moves the origin. */
    fun b(dx: Float, dy: Float)

    /** Restores the state saved last. */
    fun o()
}
