package autolock

import java.util.concurrent.TimeUnit

/** How long the app may stay in the background before it locks. */
data class AutoLockPeriod(
    val duration: Long,
    val unit: TimeUnit,
) {
    val amount: Int get() = duration.toInt()
}
