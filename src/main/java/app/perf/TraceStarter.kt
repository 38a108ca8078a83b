package app.perf

/**
 * Starts a named trace section (android.os.Trace); stop() on the returned trace ends it.
 */
object TraceStarter {
    fun start(name: String): Trace {
        android.os.Trace.beginSection(name)
        return Trace(name)
    }

    class Trace(val name: String) {
        fun stop() = android.os.Trace.endSection()
    }
}
