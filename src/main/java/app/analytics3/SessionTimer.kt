/*
 * Measures one interval in wall-clock time: call start, then stop, then read elapsedSeconds,
 * rounded to two decimals.
 */
package app.analytics3

import java.math.BigDecimal
import java.math.RoundingMode

internal class SessionTimer {

    /**
     * Both fields stay 0 until start and stop have run, so the result only reflects a real
     * interval after both calls.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    private val elapsedMillis get() = endTime - startTime

    val elapsedSeconds: Double
        get() {
            // The double goes through its string form so BigDecimal rounds the printed digits:
            // 1235 ms gives 1.235, which HALF_UP turns into 1.24.
            return BigDecimal((elapsedMillis / 1000.0).toString())
                .setScale(FLOAT_DECIMAL_FORMAT, RoundingMode.HALF_UP)
                .toDouble()
        }

    fun start() {
        startTime = System.currentTimeMillis()
    }

    fun stop() {
        endTime = System.currentTimeMillis()
    }

    companion object {

        private const val FLOAT_DECIMAL_FORMAT = 2
    }
}
