/*
 * Writes error-level Android log entries under one fixed tag, and attaches a stack trace only when
 * a throwable is given.
 */
package fingerprint

import android.util.Log

internal object FingerprintLogger {
    internal fun log(msg: String, throwable: Throwable?) {
        if (throwable == null) {
            Log.e("FingerprintJS", msg)
        } else {
            Log.e("FingerprintJS", msg, throwable)
        }
    }
}
