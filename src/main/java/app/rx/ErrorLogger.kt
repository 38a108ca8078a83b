/*
 * Writes one Android error log under the RxErrorHandler tag, joining the current thread's
 * com.example frames, labelled as the inferred subscribe point, with the throwable's own
 * com.example frames; install turns on RxDogTag.
 */
package app.rx

import android.util.Log
import com.uber.rxdogtag.RxDogTag

class ErrorLogger {
    companion object {
        /**
         * Logs the app's own frames of the current call stack and of the error's stack trace.
         */
        fun logError(throwable: Throwable) {
            val stack = Thread.currentThread().stackTrace
            // RxErrorHandler frames are dropped so the handler itself does not appear as the
            // subscribe point.
            val stackTrace = stack.filter { it.className.contains("com.example") }.filter { !it.className.contains("RxErrorHandler") }.joinToString("\n")
            val inferred: StringBuilder = StringBuilder()
            inferred.appendLine(stackTrace)
            inferred.appendLine("[[ ↑↑ Inferred subscribe point ↑↑ ]]")

            val ourCode: StringBuilder = StringBuilder()

            val appFrames = throwable.stackTraceToString().split("\n").filter { it.contains("com.example") }.joinToString("\n")
            // If the error has no com.example frames, the source section is left out entirely.
            if (!appFrames.isBlank()) {
                ourCode.appendLine("[[ Error source in your code ]]")
                ourCode.appendLine(throwable)
                ourCode.appendLine(appFrames)
            }

            Log.e("RxErrorHandler", inferred.toString() + ourCode + "[[ ↓↓ Original trace ↓↓ ]]")
        }

        fun install() {
            RxDogTag.install()
        }
    }
}
