/*
 * Forwards haptic requests to the wrapped View, passing only the long-press and text-handle-move
 * constants through and silently ignoring every other feedback type.
 */
package haptics

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHaptics(val view: View) : HapticPerformer {
    override fun performHaptic(hapticFeedbackType: Int) {
        when (hapticFeedbackType) {
            HapticFeedbackConstants.LONG_PRESS -> view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            HapticFeedbackConstants.TEXT_HANDLE_MOVE ->
                view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
        }
    }
}
