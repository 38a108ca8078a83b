package app.di7

import android.content.Context
import app.crashlytics2.crashlytics
import com.google.firebase.ktx.Firebase
import logging.LogSink

/**
 * Log sink that forwards exceptions and the enabled flag to crash reporting
 */
class ClientLogger internal constructor() : LogSink {

    override fun init(appContext: Context, enableCrs: Boolean) {
        // Applies only the enabled flag.
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(enableCrs)
    }

    /**
     * Plain messages stop here; only exceptions reach crash reporting.
     */
    override fun log(msg: String?) {
        // messages are not forwarded
    }

    override fun recordException(throwable: Throwable) {
        Firebase.crashlytics.recordException(throwable)
    }
}
