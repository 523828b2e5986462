/*
 * Waits for a second pointer to touch, then turns two-finger spreading and pinching into zoom and
 * pan changes. detectZoom first runs awaitTwoDowns inside one B block. It then loops over pointer
 * events in a second B block, inside stateRef.value.a at user-input priority, until fewer than two
 * changes arrive. The span and centroid from the previous event are kept across iterations, so
 * each step applies only the ratio and shift since that event. Zoom is passed on only after the
 * total span change exceeds the value from viewConfiguration.e(), and only while enabledRef holds
 * true.
 */
@file:JvmName("TransformableKt")

package androidx.compose.foundation.gestures

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.i1_2
import androidx.compose.ui.input.pointer.m_2
import androidx.compose.ui.input.pointer.z_2
import geometry.Offset
import java.util.concurrent.CancellationException

suspend fun androidx.compose.ui.input.pointer.d_2.awaitTwoDowns(requireUnconsumed: Boolean) {
    var firstDown: androidx.compose.ui.input.pointer.r? = null
    var event = awaitPointerEvent()
    while (true) {
        // The count restarts at every event and begins at one when a pointer from an earlier event
        // is still tracked.
        var downCount = 0
        if (firstDown != null) {
            downCount += 1
        }
        event.a.forEach { change ->
            val changeDown =
                if (requireUnconsumed) m_2.a(change)
                else m_2.b(change)
            val changeUp =
                if (requireUnconsumed) m_2.c(change)
                else m_2.d(change)

            // the tracked pointer went up, so it no longer counts as down
            val down = firstDown
            // Only one tracked id is kept; when an up flag matches it by r.a, tracking is cleared
            // and the count drops.
            if (changeUp && down != null && androidx.compose.ui.input.pointer.r.a(down.a, change.a)) {
                firstDown = null
                downCount -= 1
            }
            // A down flag replaces the tracked id with this change's id, so a later down
            // overwrites an earlier one.
            if (changeDown) {
                firstDown = androidx.compose.ui.input.pointer.r(change.a)
                downCount += 1
            }
        }
        // For example, a first event with one down gives 1 and the wait goes on. The next event
        // with a second down gives 1 for the tracked pointer plus 1, so 2 ends the wait. Two downs
        // in one event also end it at once.
        if (downCount > 1) {
            break
        }
        event = awaitPointerEvent()
    }
}

suspend fun z_2.detectZoom(
    enabledRef: i1_2<Boolean>,
    stateRef: i1_2<u_2>
) {
    var previousSpan = 0f
    var zoom = 1.0f
    var lastCentroid = Offset.Zero
    var pastTouchSlop = false
    val touchSlop = viewConfiguration.e()
    var hasCentroid = false

    B {
        awaitTwoDowns(false)
    }

    try {
        stateRef.value.a(MutatePriority.UserInput) {
            val transformScope = this
            this@detectZoom.B {
                while (true) {
                    val changes = awaitPointerEvent().a
                    // Fewer than two changes ends the loop; when more than two are present, only
                    // the first two are measured.
                    if (changes.size < 2) {
                        break
                    }
                    val first = changes[0].c
                    val second = changes[1].c
                    val distance = Offset.minus(second, first)
                    val span = Math.hypot(
                        Offset.getX(distance).toDouble(),
                        Offset.getY(distance).toDouble()
                    ).toFloat()
                    val centroid = Offset.times(Offset.plus(first, second), 0.5f)
                    // The first event only seeds the span and centroid, and previousSpan > 0 keeps
                    // the ratio from dividing by zero when both pointers sat at one point.
                    if (hasCentroid && previousSpan > 0f) {
                        val zoomChange = span / previousSpan
                        zoom *= zoomChange
                        if (!pastTouchSlop) {
                            // For example, spans of 100 then 120 give zoomChange 1.2 and zoom 1.2,
                            // so 120 - 120/1.2 = 20, past a slop of 8. Once true, this flag is not
                            // reset, so later small steps pass too.
                            pastTouchSlop = Math.abs(span - span / zoom) > touchSlop
                        }
                        if (pastTouchSlop && enabledRef.value) {
                            // Pan is the shift of the midpoint since the last event and rotation
                            // is 0; each change then goes to its a().
                            transformScope.transformBy(zoomChange, Offset.minus(centroid, lastCentroid), 0.0f)
                            changes.forEach { it.a() }
                        }
                    }
                    // These update on every event, even before the slop is passed or while
                    // disabled, so the next ratio is taken against the latest span.
                    previousSpan = span
                    lastCentroid = centroid
                    hasCentroid = true
                }
            }
        }
    } catch (e: CancellationException) {
        // cancelled while transforming; the gesture simply ends
    }
}
