package androidx.compose.foundation.gestures

/** Receives one transform step: zoom factor, pan offset (packed) and rotation in degrees. */
interface s_2 {
    fun a(zoomChange: Float, panChange: Long, rotationChange: Float)
}
