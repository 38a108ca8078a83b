/*
 * Turns the two PickerListener callbacks into two different Error_ events on EventTracker, one per
 * callback, each passing its own private builder function to track.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventTracker
import app.screen.PickerListener

class ErrorTracker(private val analytics: EventTracker) : PickerListener {
    override fun onShowPicker() {
        analytics.track("Error_ErrorSumsub", ::errorSumsubParams)
    }

    override fun onHidePicker() {
        analytics.track("Error_ErrorApp", ::errorAppParams)
    }

    private fun errorAppParams(params: EventBuilder) {
    }

    private fun errorSumsubParams(params: EventBuilder) {
    }
}
