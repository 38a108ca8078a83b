/*
 * Declares the tracking calls that several screens make, grouped by screen: calculator, profile,
 * card form, receiver form and account type, transfer confirmation, card country check and sender
 * IBAN form. Each call returns a Completable, so callers can chain the report into their own Rx
 * streams. The calculator and receiver-form calls and the transfer outcomes take the screen's
 * label. The card-form, country-check and IBAN-form calls take no arguments.
 */
package app.screen

import app.payment5.PrecalcRequest
import app.payments3.StringAmount
import io.reactivex.Completable

/**
 * The screens' field, button and step events that the analytics facade reports (see
 * app.analytics3.ScreenTracker); most are tagged with the screen's label.
 */
interface ScreenTracking {
    // Calculator screen tracking, tagged with the screen's label (app.calculator.TrackingMiddleware).
    fun trackEdit(label: String): Completable
    fun trackAmountSend(label: String): Completable
    fun trackPromoCodeEdit(label: String): Completable
    fun trackRemittanceInfo(label: String): Completable
    fun trackToCurrencyEdit(label: String): Completable
    fun trackFromCurrencyEdit(label: String): Completable
    fun trackSwitchCurrency(label: String): Completable
    fun trackSourceOfFunds(label: String): Completable
    fun trackPurposeOfPayment(label: String): Completable
    fun trackAddMoreDetails(label: String): Completable
    fun trackPressBack(label: String): Completable
    fun trackOpenFilterDate(label: String): Completable
    fun trackStartTransferChooseCard(label: String): Completable
    /**
     * Along with the label, this call carries the picked currency code and the country's
     * two-letter ISO code; trackSelectTo does the same for the destination side.
     */
    fun trackSelectFrom(label: String, currency: String, countryIso2: String): Completable // calculator source picked (app.calculator.PrecalcMiddleware)
    fun trackSelectTo(label: String, currency: String, countryIso2: String): Completable
    /**
     * Tagged with the operation's id instead of a screen label.
     */
    fun trackOperationDetails(id: String): Completable // calculator operation item opened (app.calculator.AccountsMiddleware)
    fun trackRegistrationCompleted(): Completable
    fun openSettings(): Completable // profile settings opened (app.profile.effects2.AnalyticsEffects)
    // Card-form tracking (app.payment7.ActionEffects).
    fun dismissClicked(): Completable
    fun idle(): Completable
    fun retryClicked(): Completable
    fun saveCardDisabled(): Completable
    fun saveCardEnabled(): Completable
    fun cancelClicked(): Completable
    fun confirmClicked(): Completable
    fun scanClicked(): Completable
    fun buttonClicked(): Completable
    fun cvcFocused(): Completable
    fun expireFocused(): Completable
    fun backClicked(): Completable
    fun closeClicked(): Completable
    fun resetClicked(): Completable
    fun submitClicked(): Completable
    /**
     * This is the card form's PAN focus, with no label. The receiver form uses an overload with a
     * label, so the argument list decides which one a call reaches.
     */
    fun panFocused(): Completable
    fun nameFocused(): Completable
    // Receiver form fields (app.receiver2.ReceiverNavigation).
    fun firstNameBlur(label: String): Completable
    fun firstNameFocused(label: String): Completable
    fun lastNameBlur(label: String): Completable
    fun lastNameFocused(label: String): Completable
    fun middleNameBlur(label: String): Completable
    fun middleNameFocused(label: String): Completable
    fun panBlur(label: String): Completable
    /**
     * This is the labelled overload of panFocused; a call with a String argument resolves here,
     * not to the card form's version.
     */
    fun panFocused(label: String): Completable
    // Receiver account type (app.receiver2.PaymentEffects).
    fun updateAccountType(type: String): Completable
    fun receiverAccountTypeClicked(): Completable
    fun accountTypeSelectorShown(): Completable
    // Transfer confirmation (app.transfer.confirm presenters).
    fun trackTransferStarted(from: StringAmount, to: StringAmount, direction: PrecalcRequest.Direction, label: String): Completable
    fun trackTransferSucceeded(label: String): Completable
    /**
     * A failure reports the message as well as the label; a success reports only the label.
     */
    fun trackTransferFailed(message: String, label: String): Completable
    // Card country check (app.transfer.confirm.ExchangeRateMiddleware).
    fun logCountryVerificationStarted(): Completable
    fun logCountryVerificationSucceeded(): Completable
    // Sender IBAN form tracking (app.cardinput.AnalyticsEpic).
    fun trackConfirmOpened(): Completable
    fun trackConfirmed(): Completable
    fun trackConfirmEdited(): Completable
    fun trackConfirmCancelled(): Completable
    fun trackConfirmBackPressed(): Completable
    fun trackConfirmDetailsOpened(): Completable
    fun trackConfirmClosed(): Completable
    fun trackFormShown(): Completable
    fun trackNextClicked(): Completable
}
