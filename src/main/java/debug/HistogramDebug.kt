package debug

import android.util.Log

/**
 * Debug output of the histogram reporting, shown when the "Histogram" log tag is enabled for debug.
 */
object HistogramDebug {
    private const val TAG = "Histogram"

    fun isDebug(): Boolean = Log.isLoggable(TAG, Log.DEBUG)

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
