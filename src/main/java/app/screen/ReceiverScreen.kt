/*
 * Declares twenty-eight receiver-screen actions, each returning a Completable. Eighteen give label
 * a default of "ReceiverScreen", so callers may omit it; the Changed methods, refreshScreen and
 * contactNameFocused require a label. Defaults declared here are inherited by overrides, which
 * cannot redeclare them.
 */
package app.screen

import io.reactivex.Completable

interface ReceiverScreen {
    fun docNumberBlur(label: String = "ReceiverScreen"): Completable
    fun bankNameChanged(label: String): Completable
    fun newCardPush(label: String = "ReceiverScreen"): Completable
    /**
     * Takes a payment type string rather than a label.
     */
    fun selectPaymentType(type: String): Completable
    /**
     * reason comes first, so a caller using the default label passes only the reason.
     */
    fun checkCardSubmitFailure(reason: String, label: String = "ReceiverScreen"): Completable
    fun contactEmailChanged(label: String): Completable
    fun contactEmailBlur(label: String = "ReceiverScreen"): Completable
    /**
     * Only method here with no parameters.
     */
    fun close(): Completable
    fun docNumberFocused(label: String = "ReceiverScreen"): Completable
    fun contactNumberChanged(label: String): Completable
    fun continuePush(label: String = "ReceiverScreen"): Completable
    fun docNumberChanged(label: String): Completable
    fun routingNumberChanged(label: String): Completable
    fun viewScreen(label: String = "ReceiverScreen"): Completable
    fun checkCardSubmitSuccess(label: String = "ReceiverScreen"): Completable
    fun routingNumberBlur(label: String = "ReceiverScreen"): Completable
    fun refreshScreen(label: String): Completable
    fun contactNumberFocused(label: String = "ReceiverScreen"): Completable
    fun bankNameFocused(label: String = "ReceiverScreen"): Completable
    fun routingNumberFocused(label: String = "ReceiverScreen"): Completable
    /**
     * Unlike the other Focused methods, contactNameFocused has no default label.
     */
    fun contactNameFocused(label: String): Completable
    fun refreshPush(label: String = "ReceiverScreen"): Completable
    fun bankNameBlur(label: String = "ReceiverScreen"): Completable
    fun checkCardChanged(label: String): Completable
    fun contactNumberBlur(label: String = "ReceiverScreen"): Completable
    fun temporaryCardPush(label: String = "ReceiverScreen"): Completable
    fun contactEmailFocused(label: String = "ReceiverScreen"): Completable
    fun checkCardSubmit(label: String = "ReceiverScreen"): Completable
}
