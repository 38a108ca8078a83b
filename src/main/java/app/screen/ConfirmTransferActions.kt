package app.screen

import io.reactivex.Completable

interface ConfirmTransferActions {
    fun submitValue(label: String): Completable
    fun modifyClick(id: String, method: String): Completable
    fun submitClick(id: String, payment: String, method: String): Completable
    fun stayClick(): Completable
    fun leaveClick(): Completable
    fun confirmClick(id: String, method: String): Completable
    /**
     * The only method here with a default label, "ConfirmTransferScreen"; reason comes first so it
     * can be passed alone.
     */
    fun confirmApplyPromoCodeSubmitFailed(reason: String, label: String = "ConfirmTransferScreen"): Completable
    fun editClick(id: String, label: String): Completable
}
