// Stand-in (stubs/): Firebase Performance Monitoring (firebase-perf) is not served by the registry.
// Only the members the app calls. Traces are timed and kept in this process; nothing is uploaded.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {

    /** A new, not yet started trace under [traceName]. */
    fun newTrace(traceName: String): Trace = Trace(traceName)

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
