package app.duration

/**
 * Measures how long the start's stretches take ([DurationEvent]) and gives named timers.
 * Callers use their own names for the three operations; each maps onto one of them.
 */
interface EventDurationController {
    fun newMeasure(id: String): DurationTimer

    fun startMeasure(event: DurationEvent)

    fun endMeasure(event: DurationEvent)

    fun createTimer(id: String): DurationTimer = newMeasure(id)

    fun createDurationTimer(id: String): DurationTimer = newMeasure(id)

    fun timer(id: String): DurationTimer = newMeasure(id)

    fun startEvent(event: DurationEvent) = startMeasure(event)

    fun stopEvent(event: DurationEvent) = endMeasure(event)

    /** The cold start ends when the passcode screen shows. */
    fun logColdStartTransition(event: DurationTransition) = endMeasure(event)

    /** A successful unlock that leads to the dashboard starts the next stretch. */
    fun logUnlockTransition(event: DurationTransition) = startMeasure(event)
}
