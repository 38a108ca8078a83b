/*
 * Logs a fixed unexpected-error message, together with the given throwable, which may be null,
 * through FingerprintLogger.
 */
package fingerprint

internal fun FingerprintLogger.reportUnexpectedError(throwable: Throwable?) {
    this.log(
        "Unexpected error occurred. " +
                "Feel free to create an issue on Github repository of the fingerprintjs-android library.",
        throwable,
    )
}
