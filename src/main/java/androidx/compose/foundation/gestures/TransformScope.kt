package androidx.compose.foundation.gestures

/** Receives one transform step: zoom factor, pan offset (packed) and rotation in degrees. */
interface TransformScope {
    fun transformBy(zoomChange: Float, panChange: Long, rotationChange: Float)
}
