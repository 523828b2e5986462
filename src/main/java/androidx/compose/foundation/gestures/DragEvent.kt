package androidx.compose.foundation.gestures

/**
 * Drag channel events: c_2 carries the start position, b_2 a delta and position.
 */
sealed class d_2 {

    class c_2(val a: Long) : d_2()

    class d_3(val a: Float) : d_2()

    object a_2 : d_2()

    class b_2(val a: Float, val b: Long) : d_2()

}
