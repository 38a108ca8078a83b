/*
 * Declares three argument-free callbacks for started, stopped and failed.
 */
package app.screen

interface StartStopListener {
    fun onStarted()
    fun onStopped()
    fun onFailed()
}
