package app.screen

import io.reactivex.Completable

/**
 * Most methods default label to "ReceiverScreen"; the change methods and card-number blur and
 * focus require it explicitly.
 */
interface ReceiverScreen {
    fun receiverDocNumberBlur(label: String = "ReceiverScreen"): Completable
    fun receiverBankNameChange(label: String): Completable
    fun receiverNewCardPush(label: String = "ReceiverScreen"): Completable
    /**
     * Takes a document type instead of a label; receiverBackPush takes no argument at all.
     */
    fun receiverDocTypeSelect(type: String): Completable
    /**
     * Reason comes first, so a caller relying on the default label passes reason alone.
     */
    fun receiverCheckCardSubmitFailure(reason: String, label: String = "ReceiverScreen"): Completable
    fun receiverContactEmailChange(label: String): Completable
    fun receiverContactEmailBlur(label: String = "ReceiverScreen"): Completable
    fun receiverBackPush(): Completable
    fun receiverDocNumberFocused(label: String = "ReceiverScreen"): Completable
    fun receiverContactNumberChange(label: String): Completable
    fun receiverContinuePush(label: String = "ReceiverScreen"): Completable
    fun receiverDocNumberChange(label: String): Completable
    fun receiverRoutingNumberChange(label: String): Completable
    fun receiverView(label: String = "ReceiverScreen"): Completable
    fun receiverCheckCardSubmitSuccess(label: String = "ReceiverScreen"): Completable
    fun receiverRoutingNumberBlur(label: String = "ReceiverScreen"): Completable
    /**
     * Unlike the other blur and focus methods, card-number blur and focus have no default label.
     */
    fun receiverCardNumberBlur(label: String): Completable
    fun receiverContactNumberFocused(label: String = "ReceiverScreen"): Completable
    fun receiverBankNameFocused(label: String = "ReceiverScreen"): Completable
    fun receiverRoutingNumberFocused(label: String = "ReceiverScreen"): Completable
    fun receiverCardNumberFocused(label: String): Completable
    fun receiverRefreshPush(label: String = "ReceiverScreen"): Completable
    fun receiverBankNameBlur(label: String = "ReceiverScreen"): Completable
    fun receiverCardNumberChange(label: String): Completable
    fun receiverContactNumberBlur(label: String = "ReceiverScreen"): Completable
    fun receiverTemporaryCardPush(label: String = "ReceiverScreen"): Completable
    fun receiverContactEmailFocused(label: String = "ReceiverScreen"): Completable
    fun receiverCheckCardSubmit(label: String = "ReceiverScreen"): Completable
}
