// Stand-in for the fingerprintjs-android library's ExecutionTimeoutException (the library is not served
// here): a timed block's timeout, carrying the worker thread's stack at that moment as its own trace.
package com.fingerprintjs.android.fingerprint.tools.threading.safe

class ExecutionTimeoutException(
    cause: Throwable,
    executionThreadStackTrace: List<StackTraceElement>?,
) : Exception(cause) {
    init {
        executionThreadStackTrace?.let { stackTrace = it.toTypedArray() }
    }
}
