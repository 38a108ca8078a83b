package logging

import android.content.Context
import vz0.j0_2

/**
 * crashReportSystem may be null; LoggingManager then skips every sink call.
 */
data class LoggingDependencies(
    val appContext: Context,
    val config: LoggingManager.Config,
    val retrofit: j0_2,
    val crashReportSystem: LogSink?,
)
