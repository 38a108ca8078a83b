package app.screen

import app.payment5.PaymentStatus
import io.reactivex.Completable

/**
 * Every call returns a Completable; all except onBeforeClose and onOpen also take a method string.
 */
interface WebBridge {
    fun setVerificationStatus(status: PaymentStatus, method: String): Completable

    fun onBeforeClose(): Completable

    fun onChangeActiveSection(id: String, method: String): Completable

    /** Console message reported by the page. */
    fun onWebError(lineNumber: Int, sourceId: String, message: String, method: String): Completable

    fun onOpen(): Completable

    fun showClearSessionDialog(id: String, method: String): Completable

    fun onBack(method: String): Completable

    fun reload(method: String): Completable

    /**
     * Code, description and url may each be null.
     */
    fun onError(code: Int?, description: String?, url: String?, method: String): Completable

    fun onPageFinished(id: String, method: String): Completable
}
