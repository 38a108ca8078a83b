/*
 * Maps a call type name to the matching flag in a HistogramConfiguration. Matching is exact and
 * case-sensitive, so "cold" counts as unknown.
 */
package histogram

import debug.HistogramDebug
import metrics.HistogramConfiguration

object HistogramCallTypes {
    fun isCallTypeEnabled(callType: String, configuration: HistogramConfiguration): Boolean = when (callType) {
        "Cold" -> configuration.isColdEnabled
        "Warm" -> configuration.isWarmEnabled
        "Cool" -> configuration.isCoolEnabled
        else -> {
            // Unknown names are reported only in debug mode, and the result is false either way.
            if (HistogramDebug.isDebug()) {
                HistogramDebug.debug("Unknown histogram call type: $callType")
            }
            false
        }
    }
}
