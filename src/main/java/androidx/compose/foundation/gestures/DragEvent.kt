package androidx.compose.foundation.gestures

/**
 * Drag channel events: DragStarted carries the start position, DragDelta a delta and position.
 */
sealed class DragEvent {

    class DragStarted(val startPoint: Long) : DragEvent()

    class d_3(val a: Float) : DragEvent()

    object a_2 : DragEvent()

    class DragDelta(val delta: Float, val pointerPosition: Long) : DragEvent()

}
