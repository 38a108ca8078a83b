/*
 * Measures a fixed chain of startup durations. Each one is reported as an analytics event with a
 * "seconds" parameter and as a Firebase Performance trace. startMeasure and endMeasure share one
 * SessionTimer and one current trace, and the start gating keeps the chain running one measure at
 * a time. newMeasure instead returns an independent trace handle that uses neither the timer nor
 * the measures map.
 */
package app.analytics3

import app.analytics2.EventBuilder
import app.analytics2.EventReporter
import app.analytics2.PayloadValue
import com.google.firebase.ktx.Firebase
import app.duration.DurationTimer
import app.duration.EventDurationController
import app.duration.MeasureEvent
import app.performance.performanceMonitor
import com.google.firebase.perf.metrics.Trace
import org.slf4j.LoggerFactory

internal class EventTimeTracker(
    private val timer: SessionTimer,
    private val analytics: EventReporter
) : EventDurationController {

    companion object {
        private fun addSecondsParam(seconds: String, params: EventBuilder) {
            params.put("seconds", PayloadValue.StringValue(seconds))
        }
    }

    private val logger = LoggerFactory.getLogger(this.toString())

    /**
     * Each event has one of three states: absent means never started, false means running and true
     * means finished. An event that is present is never started again, so each one is measured at
     * most once per instance.
     */
    private val measures = LinkedHashMap<MeasureEvent, Boolean>()

    private var currentTrace: Trace? = null

    override fun newMeasure(id: String): DurationTimer =
        FirebaseTraceHandle(id)

    override fun endMeasure(event: MeasureEvent) {
        // Only a running measure ends; a second call, or a call for an event that never started,
        // does nothing. The same string goes into both the event and the trace attribute, for
        // example "4" when elapsedSeconds is 4.
        if (measures.containsKey(event) && measures[event] == false) {
            timer.stop()
            val seconds = timer.elapsedSeconds.toString()
            analytics.track(event.id) {
                addSecondsParam(seconds, it)
            }
            currentTrace?.apply {
                putAttribute("seconds", seconds)
                stop()
            }
            currentTrace = null
            measures[event] = true
            logger.info("Event measure end ${event.id} executeTime=$seconds")
        }
    }

    override fun startMeasure(event: MeasureEvent) {
        val isStartEvent = event == MeasureEvent.FROM_COLD_START_TO_ENTER_PASSCODE
        val isSessionStarted = measures[MeasureEvent.FROM_COLD_START_TO_ENTER_PASSCODE] ?: false
        val isPrecalcScreenStarted =
            measures[MeasureEvent.FROM_SUCCESS_ENTER_PASSCODE_TO_PRECALC_SCREEN] ?: false
        val isPrecalcStartEvent =
            event == MeasureEvent.FROM_SUCCESS_ENTER_PASSCODE_TO_PRECALC_SCREEN && isSessionStarted
        val isLoadingPrecalcStartEvent =
                event == MeasureEvent.FROM_PRECALC_SCREEN_TO_SUCCESS_LOADING_PRECALC && isPrecalcScreenStarted
        // The cold-start event may start once at any time. The precalc-screen event starts only
        // after the cold-start measure has finished. The precalc-loading event starts only after
        // the precalc-screen measure has finished. No other event starts here.
        if (!measures.containsKey(event) && (isStartEvent || isPrecalcStartEvent || isLoadingPrecalcStartEvent)) {
            timer.start()
            val trace = Firebase.performanceMonitor().newTrace(event.id)
            trace.start()
            currentTrace = trace
            measures[event] = false
            logger.info("Event measure start ${event.id}")
        }
    }

    private class FirebaseTraceHandle(id: String) : DurationTimer {

        private val trace =
            Firebase.performanceMonitor().newTrace(id)

        override fun start() {
            trace.start()
        }

        override fun stop() {
            trace.stop()
        }
    }
}
