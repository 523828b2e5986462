package app.state2

import androidx.compose.runtime.mutableStateOf

/**
 * Holds an integer value in Compose state, together with a predicate over [PlaylistController] values.
 */
class ValidatedState(
    initialValue: Int,
    private val validator: (PlaylistController) -> Boolean
) : ScheduleManager {
    /** The internal state used to hold the current value */
    private val state = mutableStateOf(PlaylistController(value = initialValue))

    /**
     * Reads through Compose state, so a composable reading this recomposes when the state's
     * wrapped object changes.
     */
    override val current: Int
        get() = state.value.value
}
