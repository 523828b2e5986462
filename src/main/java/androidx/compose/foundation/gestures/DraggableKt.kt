/*
 * Turns pointer input into drag events along one axis. awaitDownAndSlop runs first and yields a
 * pointer change plus the delta summed before the drag is accepted, or null. awaitDrag takes that
 * pair and hands a DragStarted and a first DragDelta to channel.E. It then hands over one
 * DragDelta for each later movement. Both functions pass pointer changes to c0_2.e together with
 * velocityTracker.
 */
@file:JvmName("DraggableKt")

package androidx.compose.foundation.gestures

import androidx.compose.runtime.i1_2
import androidx.compose.ui.input.pointer.PointerEventPass
import com.google.android.gms.measurement.internal.c0_2
import geometry.Offset
import velocity.VelocityTracker

suspend fun androidx.compose.ui.input.pointer.d_2.awaitDownAndSlop(
    canDrag: i1_2<(androidx.compose.ui.input.pointer.s_2) -> Boolean>,
    startDragImmediately: i1_2<() -> Boolean>,
    velocityTracker: VelocityTracker,
    orientation: Orientation
): Pair<androidx.compose.ui.input.pointer.s_2, Float>? {
    val initialDown = d(PointerEventPass.Initial, false)
    // If canDrag rejects the first change, the function returns null before any further wait.
    if (!canDrag.value.invoke(initialDown)) {
        return null
    }

    if (startDragImmediately.value.invoke()) {
        // since we start immediately we don't wait for slop and the initial delta is 0
        initialDown.a()
        c0_2.e(velocityTracker, initialDown)
        return initialDown to 0f
    } else {
        val down = b(false)
        c0_2.e(velocityTracker, down)
        var initialDelta = 0f
        // Each change seen during the wait goes to c0_2.e and its delta is added, so initialDelta
        // is the total over all calls; for example, 3f then 5f gives 8f.
        val postPointerSlop = { event: androidx.compose.ui.input.pointer.s_2, delta: Float ->
            c0_2.e(velocityTracker, event)
            initialDelta += delta
        }
        // Vertical uses e and any other orientation uses c, both given the down change's a and h.
        val afterSlopResult = if (orientation == Orientation.Vertical) {
            e(down.a, down.h, postPointerSlop)
        } else {
            c(down.a, down.h, postPointerSlop)
        }

        // A null result from that wait gives null, and the summed delta is dropped.
        return if (afterSlopResult != null) afterSlopResult to initialDelta else null
    }
}

suspend fun androidx.compose.ui.input.pointer.d_2.awaitDrag(
    startEvent: Pair<androidx.compose.ui.input.pointer.s_2, Float>,
    velocityTracker: VelocityTracker,
    channel: kotlinx.coroutines.channels.s_2<DragEvent>,
    reverseDirection: Boolean,
    orientation: Orientation
): Any? {
    val initialDelta = startEvent.second
    val targetPointer = startEvent.first

    // The initial delta is placed on the drag axis only; for example, vertical with 8f gives (0,
    // 8).
    val overSlopOffset = if (orientation == Orientation.Vertical) {
        androidx.compose.animation.core.a_2.packFloats(0f, initialDelta)
    } else {
        androidx.compose.animation.core.a_2.packFloats(initialDelta, 0f)
    }

    val position = targetPointer.c
    // move the start back by the slop, in the direction the pointer lies on the drag axis
    val sign = Math.signum(
        if (orientation == Orientation.Vertical) Offset.getY(position) else Offset.getX(position)
    )
    // For example, vertical with delta 8 and the pointer at y = 100 gives sign 1 and a start at y
    // = 92. At y = -100 the sign is -1 and the start is y = -92. A y of exactly 0 gives sign 0, so
    // the start equals the pointer position.
    val dragStartPosition = Offset.minus(position, Offset.times(overSlopOffset, sign))

    // The start goes to channel.E before the first delta, which carries the same start position
    // and is negated when reverseDirection is set.
    channel.E(DragEvent.DragStarted(dragStartPosition))
    channel.E(DragEvent.DragDelta(if (reverseDirection) initialDelta * -1 else initialDelta, dragStartPosition))

    // dragTick shares lastPosition and updates it after each event, so each delta is measured from
    // the previous event, not from the start; for example, y moving from 100 to 110 gives 10, or
    // -10 when reversed.
    var lastPosition = targetPointer.c
    val dragTick = { event: androidx.compose.ui.input.pointer.s_2 ->
        c0_2.e(velocityTracker, event)
        val change = Offset.minus(event.c, lastPosition)
        lastPosition = event.c
        val delta = if (orientation == Orientation.Vertical) Offset.getY(change) else Offset.getX(change)
        channel.E(DragEvent.DragDelta(if (reverseDirection) delta * -1 else delta, event.c))
    }
    // As in the slop wait, vertical goes to l and any other orientation to i, each keyed by the
    // pointer's a field; their result is returned as is.
    return if (orientation == Orientation.Vertical) {
        l(targetPointer.a, dragTick)
    } else {
        i(targetPointer.a, dragTick)
    }
}
