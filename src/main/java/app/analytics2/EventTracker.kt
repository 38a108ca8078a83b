/*
 * Declares the single track hook that EventReporter.send builds its payload through.
 */
package app.analytics2

interface EventTracker {
    fun track(event: String, payload: (EventBuilder) -> Unit)
}
