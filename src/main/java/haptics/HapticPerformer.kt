package haptics

/** Performs one kind of haptic feedback, given as a HapticFeedbackConstants value. */
interface HapticPerformer {
    fun performHaptic(hapticFeedbackType: Int)
}
