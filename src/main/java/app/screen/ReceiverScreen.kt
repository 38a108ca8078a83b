package app.screen

import io.reactivex.Completable

/**
 * Most methods default label to "ReceiverScreen"; the change methods and card-number blur and
 * focus require it explicitly.
 */
interface ReceiverScreen {
    fun selectPaymentType(label: String = "ReceiverScreen"): Completable
    fun routingNumberFocused(label: String): Completable
    fun refreshPush(label: String = "ReceiverScreen"): Completable
    /**
     * Takes a document type instead of a label; receiverBackPush takes no argument at all.
     */
    fun docNumberFocused(type: String): Completable
    /**
     * Reason comes first, so a caller relying on the default label passes reason alone.
     */
    fun checkCardSubmitFailure(reason: String, label: String = "ReceiverScreen"): Completable
    fun routingNumberChanged(label: String): Completable
    fun docNumberBlur(label: String = "ReceiverScreen"): Completable
    fun close(): Completable
    fun contactEmailBlur(label: String = "ReceiverScreen"): Completable
    fun checkCardChanged(label: String): Completable
    fun bankNameChanged(label: String = "ReceiverScreen"): Completable
    fun checkCardSubmitSuccess(label: String): Completable
    fun routingNumberBlur(label: String): Completable
    fun temporaryCardPush(label: String = "ReceiverScreen"): Completable
    fun checkCardSubmit(label: String = "ReceiverScreen"): Completable
    fun contactNumberFocused(label: String = "ReceiverScreen"): Completable
    /**
     * Unlike the other blur and focus methods, card-number blur and focus have no default label.
     */
    fun contactEmailChanged(label: String): Completable
    fun docNumberChanged(label: String = "ReceiverScreen"): Completable
    fun bankNameFocused(label: String = "ReceiverScreen"): Completable
    fun contactNameFocused(label: String = "ReceiverScreen"): Completable
    fun bankNameBlur(label: String): Completable
    fun refreshScreen(label: String = "ReceiverScreen"): Completable
    fun contactNumberChanged(label: String = "ReceiverScreen"): Completable
    fun contactNumberBlur(label: String): Completable
    fun viewScreen(label: String = "ReceiverScreen"): Completable
    fun continuePush(label: String = "ReceiverScreen"): Completable
    fun contactEmailFocused(label: String = "ReceiverScreen"): Completable
    fun newCardPush(label: String = "ReceiverScreen"): Completable
}
