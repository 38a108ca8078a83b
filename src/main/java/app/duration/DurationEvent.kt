package app.duration

/**
 * The measured stretches of the start, in the order they chain: cold start to the passcode
 * screen, passcode to the pre-calculation screen, that screen to its first loaded calculation.
 * [id] names the event and its trace.
 */
enum class DurationEvent(val id: String) {
    FROM_COLD_START_TO_ENTER_PASSCODE("from_cold_start_to_enter_passcode"),
    FROM_SUCCESS_ENTER_PASSCODE_TO_PRECALC_SCREEN("from_success_enter_passcode_to_precalc_screen"),
    FROM_PRECALC_SCREEN_TO_SUCCESS_LOADING_PRECALC("from_precalc_screen_to_success_loading_precalc"),
}

typealias DurationTransition = DurationEvent

typealias MeasureEvent = DurationEvent
