package app.duration

/** A named duration measure that its owner starts and stops. */
interface DurationTimer {
    fun start()

    fun stop()
}
