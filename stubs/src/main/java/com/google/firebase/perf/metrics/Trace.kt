// Stand-in (stubs/): Firebase Performance Monitoring (firebase-perf) is not served by the registry.
// Only the members the app calls. A trace measures the wall time between start() and stop() and
// keeps its attributes; a stopped trace is logged (tag "FirebasePerformance") and not uploaded.
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

class Trace(val name: String) {
    private val attributes = LinkedHashMap<String, String>()
    private var startedAt = -1L
    private var stopped = false

    fun start() {
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime()
    }

    fun stop() {
        if (startedAt < 0 || stopped) return
        stopped = true
        Log.d("FirebasePerformance", "trace $name: ${SystemClock.elapsedRealtime() - startedAt} ms $attributes")
    }

    fun putAttribute(attribute: String, value: String) {
        attributes[attribute] = value
    }
}
