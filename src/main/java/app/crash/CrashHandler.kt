/*
 * Installs a process-wide uncaught exception handler that saves qualifying crashes as report files
 * and forwards every exception to the handler that was installed before it. The companion's
 * enable() is the entry point. When the SDK is initialized, enable() first uploads stored reports,
 * then installs the handler at most once. Uploaded reports are cleared only after the server
 * confirms success.
 */
package app.crash

import android.util.Log
import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import org.json.JSONArray
import org.json.JSONException
import com.facebook.internal.Utility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility

class CrashHandler private constructor(private val previousHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        // Only crashes recognized by the report storage are logged and reported
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }
        // Chaining keeps the earlier handler's behaviour for every exception, whether or not it
        // was saved; nothing is forwarded if no handler existed before.
        previousHandler?.uncaughtException(t, e)
    }

    companion object {
        private val TAG = CrashHandler::class.java.canonicalName

        private var instance: CrashHandler? = null

        @JvmStatic
        @Synchronized
        public fun enable() {
            if (FacebookSdk.isInitialized()) {
                // Check if there are any report files that need to be uploaded
                sendReports()
            }
            // Because enable() is synchronized and checks instance, repeated calls never stack
            // handlers, but each call still triggers another upload attempt.
            if (instance == null) {
                val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                instance = CrashHandler(previousHandler)
                Thread.setDefaultUncaughtExceptionHandler(instance)
            } else {
                Log.w(TAG, "Already enabled!")
            }
        }

        private fun sendReports() {
            // When data processing is restricted, no report is read, sent or cleared.
            if (Utility.isDataProcessingRestricted) {
                return
            }
            val reportFiles = InstrumentUtility.listExceptionReportFiles()
            val reports = reportFiles.map { InstrumentData.Builder.load(it) }
            val uploadable = reports.filter { it.isValid }
            // Sort and upload at most 5 reports at a time
            val sorted = uploadable.sortedWith { a, b -> a.compareTo(b) }
            val upload = JSONArray()
            for (i in 0 until minOf(sorted.size, 5)) {
                upload.put(sorted[i])
            }
            InstrumentUtility.sendReports("crash_reports", upload) { onUploadResponse(sorted.take(5), it) }
        }

        private fun onUploadResponse(uploaded: List<InstrumentData>, response: GraphResponse) {
            try {
                // A null body leaves files in place; a missing or non-boolean "success" throws
                // JSONException, which is swallowed, so those reports are retried later.
                if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                    uploaded.forEach { crashReport -> crashReport.clear() }
                }
            } catch (_: JSONException) {
            }
        }
    }
}
