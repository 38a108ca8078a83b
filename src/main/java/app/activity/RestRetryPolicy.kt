package app.activity

import java.util.concurrent.TimeUnit

/**
 * Retry policy for REST requests.
 *
 * @param regular regular interval in [timeUnit]s
 * @param aggressive aggressive interval in [timeUnit]s
 * @param timeUnit applies to [regular] and [aggressive]
 * @param backoffMultiplier backoff multiplier
 * @param maxRetries maximum number of retries
 */
class RestRetryPolicy(
    private val regular: Int = 60,
    private val aggressive: Int = 15,
    private val timeUnit: TimeUnit = TimeUnit.SECONDS,
    private val backoffMultiplier: Int = 2,
    private val maxRetries: Int = 5,
) {

    /**
     * All five fields take part, so policies built with the same arguments compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RestRetryPolicy) return false

        if (regular != other.regular) return false
        if (aggressive != other.aggressive) return false
        if (timeUnit != other.timeUnit) return false
        if (backoffMultiplier != other.backoffMultiplier) return false
        return maxRetries == other.maxRetries
    }

    override fun hashCode(): Int {
        var result = regular
        result = 31 * result + aggressive
        // Enum hashCode is identity-based, so this hash can change between runs and must not be
        // persisted.
        result = 31 * result + timeUnit.hashCode()
        result = 31 * result + backoffMultiplier
        result = 31 * result + maxRetries
        return result
    }

    override fun toString(): String {
        return "RestRetryPolicy(regular=$regular, aggressive=$aggressive, timeUnit=$timeUnit, backoffMultiplier=$backoffMultiplier, maxRetries=$maxRetries)"
    }
}
