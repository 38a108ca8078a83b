package app.screen

import app.payment5.PaymentStatus
import io.reactivex.Completable

/**
 * Every call returns a Completable; all except reload and clearSession also take a method string.
 */
interface WebBridge {
    fun setVerificationStatus(status: PaymentStatus, method: String): Completable

    /** The result screen was shown. */
    fun reload(): Completable

    fun selectItem(id: String, method: String): Completable

    /** Console message reported by the page. */
    fun reportJsError(lineNumber: Int, sourceId: String, message: String, method: String): Completable

    fun clearSession(): Completable

    fun closeItem(id: String, method: String): Completable

    fun logEvent(method: String): Completable

    /** The payment needs a redirect. */
    fun sendEvent(method: String): Completable

    /**
     * Code, description and url may each be null.
     */
    fun reportLoadError(code: Int?, description: String?, url: String?, method: String): Completable

    fun openItem(id: String, method: String): Completable
}
