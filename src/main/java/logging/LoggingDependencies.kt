/*
 * Groups what LoggingManager.init needs: context, config, Retrofit, and an optional crash sink.
 */
package logging

import android.content.Context
import retrofit2.Retrofit

data class LoggingDependencies(
    val appContext: Context,
    val config: LoggingManager.Config,
    val retrofit: Retrofit,
    val crashReportSystem: LogSink?,
)
