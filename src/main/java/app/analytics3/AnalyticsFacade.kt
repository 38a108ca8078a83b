/*
 * Gives callers one object that implements every screen-analytics interface and forwards each
 * call, unchanged, to one of eight trackers it builds in its constructor. ScreenTracking calls
 * instead go to a ScreenTracker through Kotlin class delegation. No method adds logic: each is an
 * expression body, so its return type and value are whatever the chosen tracker returns. Any
 * subscription, threading or error handling is left to the caller or the tracker. The facade keeps
 * no state beyond the tracker instances, and the field named in each override, not the interface
 * it comes from, fixes where a call goes.
 */
package app.analytics3

import app.analytics2.EventReporter
import app.network2.PaymentsApi
import app.payment5.PaymentStatus
import app.payment5.PrecalcRequest
import app.payments3.StringAmount
import schedulers.SchedulersProvider
import app.screen.AccountBlock
import app.screen.ConfirmTransferActions
import app.screen.FormActions
import app.screen.NavigationActions
import app.screen.OptionActions
import app.screen.ReceiverScreen
import app.screen.ResidenceAction
import app.screen.ScreenActions
import app.screen.ScreenTracking
import app.screen.TransferActions
import app.screen.WebBridge

// Routes every analytics call to the tracker of the screen it belongs to.
class AnalyticsFacade(
    analytics: EventReporter,
    cleverTap: AccountBlock,
    terminalV2Api: PaymentsApi,
    schedulersProvider: SchedulersProvider,
) : ScreenActions,
    FormActions,
    NavigationActions,
    ReceiverScreen,
    ConfirmTransferActions,
    WebBridge,
    ResidenceAction,
    TransferActions,
    OptionActions,
    ScreenTracking by ScreenTracker(analytics) {
    /**
     * Each tracker is built once per facade and reused for every call routed to it. All but quotes
     * take the analytics reporter; quotes takes only cleverTap. Only payout also receives the
     * payments API and the schedulers provider.
     */
    private val transfers = PreCalcTracker(analytics)
    private val onboarding = SenderScreenAnalytics(analytics)
    private val receiver = ReceiverAnalytics(analytics)
    private val sender = ConfirmTransferAnalytics(analytics)
    private val payout = PaymentResultTracker(analytics, terminalV2Api, schedulersProvider)
    private val verification = AcsScreenTracker(analytics)
    private val quotes = CleverTapTransferTracker(cleverTap)
    private val promotions = ChangePreCalcTracker(analytics)

    /**
     * Each call routed to receiver returns the Completable built by ReceiverAnalytics, and the
     * facade passes it back without subscribing or catching errors.
     */
    override fun selectPaymentType(type: String) = receiver.selectPaymentType(type)

    override fun routingNumberFocused(label: String) = receiver.routingNumberFocused(label)

    override fun refreshPush(label: String) = receiver.refreshPush(label)

    override fun docNumberFocused(label: String) = receiver.docNumberFocused(label)

    override fun routingNumberChanged(label: String) = receiver.routingNumberChanged(label)

    override fun docNumberBlur(label: String) = receiver.docNumberBlur(label)

    override fun contactEmailBlur(label: String) = receiver.contactEmailBlur(label)

    override fun checkCardChanged(label: String) = receiver.checkCardChanged(label)

    override fun bankNameChanged(label: String) = receiver.bankNameChanged(label)

    override fun checkCardSubmitSuccess(label: String) = receiver.checkCardSubmitSuccess(label)

    override fun routingNumberBlur(label: String) = receiver.routingNumberBlur(label)

    override fun temporaryCardPush(label: String) = receiver.temporaryCardPush(label)

    override fun checkCardSubmit(label: String) = receiver.checkCardSubmit(label)

    override fun contactNumberFocused(label: String) = receiver.contactNumberFocused(label)

    override fun contactEmailChanged(label: String) = receiver.contactEmailChanged(label)

    override fun docNumberChanged(label: String) = receiver.docNumberChanged(label)

    override fun bankNameFocused(label: String) = receiver.bankNameFocused(label)

    override fun contactNameFocused(label: String) = receiver.contactNameFocused(label)

    /**
     * close takes no label; receiver.close supplies its own.
     */
    override fun close() = receiver.close()

    override fun bankNameBlur(label: String) = receiver.bankNameBlur(label)

    /**
     * reason comes before label here and in the delegate. Both are Strings, so swapping them would
     * still compile but store the failure reason as the label.
     */
    override fun checkCardSubmitFailure(reason: String, label: String) =
        receiver.checkCardSubmitFailure(reason, label)

    /**
     * Sits among the receiver calls but is routed to sender, the ConfirmTransferAnalytics
     * instance.
     */
    override fun applyPromoCodeSubmitFailed(reason: String, label: String) =
        sender.applyPromoCodeSubmitFailed(reason, label)

    override fun refreshScreen(label: String) = receiver.refreshScreen(label)

    override fun contactNumberChanged(label: String) = receiver.contactNumberChanged(label)

    override fun contactNumberBlur(label: String) = receiver.contactNumberBlur(label)

    override fun viewScreen(label: String) = receiver.viewScreen(label)

    override fun continuePush(label: String) = receiver.continuePush(label)

    override fun contactEmailFocused(label: String) = receiver.contactEmailFocused(label)

    override fun newCardPush(label: String) = receiver.newCardPush(label)

    override fun applyPromoCode(label: String) = sender.applyPromoCode(label)

    override fun updateRecipient(id: String, label: String) = sender.updateRecipient(id, label)

    override fun cancelTransfer(id: String, method: String) = sender.cancelTransfer(id, method)

    /**
     * clearResidence takes no arguments and is the only call routed to verification.
     */
    override fun clearResidence() = verification.clearResidence()

    override fun submitPayment(id: String, payment: String, method: String) =
        sender.submitPayment(id, payment, method)

    /**
     * The PaymentStatus is passed through as the typed value; the facade does no mapping of its
     * own.
     */
    override fun setVerificationStatus(status: PaymentStatus, method: String) =
        payout.setVerificationStatus(status, method)

    override fun openItem(id: String, method: String) = payout.openItem(id, method)

    override fun confirmTransferFailed(id: String, method: String) =
        sender.confirmTransferFailed(id, method)

    override fun selectItem(id: String, method: String) = payout.selectItem(id, method)

    /**
     * All five arguments are nullable Strings, forwarded in the same order without null checks.
     * quoteAgain below has the same shape, so a reordering in either delegate must be mirrored
     * here.
     */
    override fun quoteTransfer(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?
    ) = quotes.quoteTransfer(toSum, toCurrency, method, countryTo, countryFrom)

    override fun reviewTransfer() = sender.reviewTransfer()

    override fun inputFee(label: String) = transfers.inputFee(label)

    /**
     * Seven positional String arguments go to quotes in declared order. The compiler cannot catch
     * a swapped pair such as amountTo and amountFrom, so any change to the delegate's parameter
     * order has to be matched here.
     */
    override fun submitQuote(
        amountTo: String,
        currencyTo: String,
        amountFrom: String,
        currencyFrom: String,
        countryTo: String,
        countryFrom: String,
        fee: String
    ) = quotes.submitQuote(amountTo, currencyTo, amountFrom, currencyFrom, countryTo, countryFrom, fee)

    override fun deleteEntry(id: String) = transfers.deleteEntry(id)

    override fun openMenu() = promotions.openMenu()

    override fun openProfile() = onboarding.openProfile()

    /**
     * Forwards the Int and the three Strings to payout as given; the facade does not filter or
     * shorten the message.
     */
    override fun reportJsError(lineNumber: Int, sourceId: String, message: String, method: String) =
        payout.reportJsError(lineNumber, sourceId, message, method)

    /**
     * The StringAmount values and the PrecalcRequest.Direction are passed as received; label may
     * be null and is forwarded without a default.
     */
    override fun exchangeDirection(from: StringAmount, to: StringAmount, direction: PrecalcRequest.Direction, label: String?) =
        transfers.exchangeDirection(from, to, direction, label)

    override fun pressBack(label: String) = transfers.pressBack(label)

    /**
     * clearSession, reload, sendEvent and logEvent all go to payout as well.
     */
    override fun clearSession() = payout.clearSession()

    override fun pressCancel(label: String) = transfers.pressCancel(label)

    /**
     * firstName and lastName are both Strings, in this order here and in saveRecipient below.
     * quotes receives them positionally, so a swap would compile and record the names reversed.
     */
    override fun addRecipient(firstName: String, lastName: String, method: String) =
        quotes.addRecipient(firstName, lastName, method)

    override fun selectCountry(code: String) = quotes.selectCountry(code)

    override fun openSelection(label: String?) = transfers.openSelection(label)

    override fun confirmOption() = promotions.confirmOption()

    override fun inputAmount(label: String) = transfers.inputAmount(label)

    override fun pressRetry(label: String) = transfers.pressRetry(label)

    override fun openPicker(label: String) = transfers.openPicker(label)

    override fun cancelWithReason(reason: String) = onboarding.cancelWithReason(reason)

    override fun openSecurity() = onboarding.openSecurity()

    override fun openContact() = onboarding.openContact()

    override fun openFaq() = onboarding.openFaq()

    override fun confirmTransfer() = sender.confirmTransfer()

    override fun selectBank(label: String) = transfers.selectBank(label)

    override fun enterCode(code: String) = transfers.enterCode(code)

    override fun openLimits() = onboarding.openLimits()

    override fun openLanguage() = onboarding.openLanguage()

    override fun reload() = payout.reload()

    override fun openPrivacy() = onboarding.openPrivacy()

    override fun logout() = onboarding.logout()

    /**
     * selectOption and confirmOption, like openMenu, go to promotions, the ChangePreCalcTracker.
     */
    override fun selectOption(label: String) = promotions.selectOption(label)

    override fun openAbout() = onboarding.openAbout()

    override fun resetRecipient() = quotes.resetRecipient()

    override fun checkPhone(phone: String) = quotes.checkPhone(phone)

    override fun openExchange() = onboarding.openExchange()

    override fun sendEvent(method: String) = payout.sendEvent(method)

    override fun applyCode(code: String) = transfers.applyCode(code)

    override fun inputLabel(label: String) = transfers.inputLabel(label)

    override fun loadNotes() = quotes.loadNotes()

    override fun loadLimits() = quotes.loadLimits()

    /**
     * Every load call and reloadQuote go to quotes, which was built from cleverTap rather than
     * analytics.
     */
    override fun reloadQuote() = quotes.reloadQuote()

    override fun loadTransferInfo() = quotes.loadTransferInfo()

    override fun loadCurrencies() = quotes.loadCurrencies()

    override fun openNotifications() = onboarding.openNotifications()

    override fun loadHistory() = quotes.loadHistory()

    override fun clearRecipient() = quotes.clearRecipient()

    override fun loadFees() = quotes.loadFees()

    override fun openRecipients() = onboarding.openRecipients()

    override fun loadCountryInfo(countryTo: String) = quotes.loadCountryInfo(countryTo)

    override fun logEvent(method: String) = payout.logEvent(method)

    override fun pressSkip(label: String) = transfers.pressSkip(label)

    override fun saveRecipient(firstName: String, lastName: String, method: String) =
        quotes.saveRecipient(firstName, lastName, method)

    /**
     * openItem, selectItem and closeItem all take an id and a method, and all go to payout.
     */
    override fun closeItem(id: String, method: String) = payout.closeItem(id, method)

    override fun openBalance() = onboarding.openBalance()

    override fun openRates() = onboarding.openRates()

    override fun loadPaymentMethods() = quotes.loadPaymentMethods()

    override fun chooseCurrencyCountry(label: String, currency: String, country: String) =
        transfers.chooseCurrencyCountry(label, currency, country)

    override fun openHistory() = onboarding.openHistory()

    override fun chooseRecipient(label: String, currency: String, country: String) =
        transfers.chooseRecipient(label, currency, country)

    override fun filterRecipients(type: String) = quotes.filterRecipients(type)

    override fun pressSubmit(label: String) = transfers.pressSubmit(label)

    override fun loadAmounts() = quotes.loadAmounts()

    override fun pressNext(label: String) = transfers.pressNext(label)

    override fun toggleOption(label: String) = transfers.toggleOption(label)

    override fun tapRecipient(label: String) = transfers.tapRecipient(label)

    override fun quoteAgain(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?
    ) = quotes.quoteAgain(toSum, toCurrency, method, countryTo, countryFrom)

    override fun confirmPayment() = transfers.confirmPayment()

    /**
     * code, description and url may each be null and reach payout unchanged; method is required.
     */
    override fun reportLoadError(code: Int?, description: String?, url: String?, method: String) =
        payout.reportLoadError(code, description, url, method)

    override fun loadRates(countryFrom: String) = quotes.loadRates(countryFrom)

    /**
     * reason is required and label may be null; transfers receives both in this order.
     */
    override fun failWithReason(reason: String, label: String?) =
        transfers.failWithReason(reason, label)

    override fun loadPurposes() = quotes.loadPurposes()

    override fun openTransfers() = onboarding.openTransfers()

    override fun loadRecipients() = quotes.loadRecipients()

    override fun openHelp() = onboarding.openHelp()

    override fun loadLimitsPage() = quotes.loadLimitsPage()

    override fun openCards() = onboarding.openCards()

    /**
     * Every open call in this class except openMenu, openSelection, openPicker and openItem goes
     * to onboarding.
     */
    override fun openTerms() = onboarding.openTerms()
}
