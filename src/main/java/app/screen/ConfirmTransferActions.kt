/*
 * Declares actions for a transfer confirmation screen; every one returns a Completable.
 */
package app.screen

import io.reactivex.Completable

interface ConfirmTransferActions {
    fun applyPromoCode(label: String): Completable
    fun cancelTransfer(id: String, method: String): Completable
    fun submitPayment(id: String, payment: String, method: String): Completable
    fun confirmTransfer(): Completable
    fun reviewTransfer(): Completable
    fun confirmTransferFailed(id: String, method: String): Completable
    /**
     * Omitting label sends "ConfirmTransferScreen"; overrides cannot redeclare this default, they
     * inherit it.
     */
    fun applyPromoCodeSubmitFailed(reason: String, label: String = "ConfirmTransferScreen"): Completable
    fun updateRecipient(id: String, label: String): Completable
}
