/*
 * Turns TransferActions calls into named tracker events, each override wrapping one private helper
 * in Completable.fromAction. Nothing is recorded until the returned Completable is subscribed, and
 * each subscription records the event again. The helpers call tracker.track with an event name and
 * a lambda that writes string values into the payload; events without details pass an empty
 * lambda. Only the two five-field events accept nulls, replacing them with "Unknown". No state is
 * held beyond the tracker reference, so the overrides can be called in any order.
 */
package app.analytics3

import app.analytics2.PayloadValue
import app.screen.AccountBlock
import app.screen.TransferActions
import io.reactivex.Completable

/**
 * CleverTap-backed analytics tracker for the transfer flow.
 */
internal class CleverTapTransferTracker(private val tracker: AccountBlock) : TransferActions {

    /**
     * Sends the seven precalc values exactly as received, with no formatting or null handling, so
     * an amount of "10.50" arrives as "10.50" and an empty string stays empty; submitQuote is its
     * only caller.
     */
    private fun precalcInteraction(
        amountFrom: String,
        currencyFrom: String,
        amountTo: String,
        currencyTo: String,
        countryTo: String,
        countryFrom: String,
        fee: String,
    ) {
        tracker.track("Precalc interaction") { payload ->
            payload["Amount to be sent"] = PayloadValue.StringValue(amountFrom)
            payload["Currency to be sent"] = PayloadValue.StringValue(currencyFrom)
            payload["Amount to be received"] = PayloadValue.StringValue(amountTo)
            payload["Currency to be received"] = PayloadValue.StringValue(currencyTo)
            payload["Country To"] = PayloadValue.StringValue(countryTo)
            payload["Country From"] = PayloadValue.StringValue(countryFrom)
            payload["Fee"] = PayloadValue.StringValue(fee)
        }
    }

    /**
     * The only caller is selectCountry, which passes its code argument through unchanged as the
     * "Code" value.
     */
    private fun promoCodeApplied(code: String) {
        tracker.track("PromoCode applied") { payload ->
            payload["Code"] = PayloadValue.StringValue(code)
        }
    }

    private fun receiptDownloadClicked() {
        tracker.track("Receipt Download Clicked") {}
    }

    private fun receiptViewed() {
        tracker.track("Receipt Viewed") {}
    }

    private fun recipientChangeCard() {
        tracker.track("Recipient change card") {}
    }

    private fun recipientChangeCountry() {
        tracker.track("Recipient change country") {}
    }

    /**
     * Writes the same three keys as senderDetails, so recipient and sender entries are told apart
     * only by event name; addRecipient is the only caller.
     */
    private fun recipientDetails(firstName: String, lastName: String, method: String) {
        tracker.track("Recipient Details") { payload ->
            payload["First Name"] = PayloadValue.StringValue(firstName)
            payload["Last Name"] = PayloadValue.StringValue(lastName)
            payload["Method"] = PayloadValue.StringValue(method)
        }
    }

    private fun receiverIndiaAccountTypeClicked() {
        tracker.track("Receiver India Account Type Clicked") {}
    }

    private fun receiverIndiaAccountType(type: String) {
        tracker.track("Receiver India Account Type") { payload ->
            payload["Type"] = PayloadValue.StringValue(type)
        }
    }

    private fun sendWithGpayApproved() {
        tracker.track("Send with Gpay Approved") {}
    }

    private fun sendWithGpayRequested() {
        tracker.track("Send with Gpay Requested") {}
    }

    private fun senderChangeCard() {
        tracker.track("Sender change card") {}
    }

    private fun senderChangeCountry() {
        tracker.track("Sender change country") {}
    }

    /**
     * Reached only through saveRecipient, which passes its three arguments by name.
     */
    private fun senderDetails(firstName: String, lastName: String, method: String) {
        tracker.track("Sender Details") { payload ->
            payload["First Name"] = PayloadValue.StringValue(firstName)
            payload["Last Name"] = PayloadValue.StringValue(lastName)
            payload["Method"] = PayloadValue.StringValue(method)
        }
    }

    private fun accountDeletionAttempt() {
        tracker.track("Account Deletion Attempt") {}
    }

    private fun smsConfirmScreenCompleted() {
        tracker.track("SMS Confirm Screen Completed Redesign") {}
    }

    /**
     * Each nullable value falls back to the literal "Unknown", so the payload always holds all
     * five keys; for example toSum = null with toCurrency = "EUR" gives "Amount to be received" =
     * "Unknown" and "Currency to be received" = "EUR". An empty string is not null and is sent as
     * is.
     */
    private fun confirmTransfer(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?,
    ) {
        tracker.track("Confirm Transfer") { payload ->
            payload["Amount to be received"] = PayloadValue.StringValue(toSum ?: "Unknown")
            payload["Currency to be received"] = PayloadValue.StringValue(toCurrency ?: "Unknown")
            payload["Method"] = PayloadValue.StringValue(method ?: "Unknown")
            payload["Country To"] = PayloadValue.StringValue(countryTo ?: "Unknown")
            payload["Country From"] = PayloadValue.StringValue(countryFrom ?: "Unknown")
        }
    }

    private fun transferFailed() {
        tracker.track("Transfer Failed") {}
    }

    private fun enterPhoneScreenCompleted(phone: String) {
        tracker.track("Enter Phone Screen Completed Redesign") { payload ->
            payload["Phone"] = PayloadValue.StringValue(phone)
        }
    }

    /**
     * Builds the same five keys with the same "Unknown" fallback as confirmTransfer and differs
     * only in the event name; quoteAgain is its only caller.
     */
    private fun transferSuccess(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?,
    ) {
        tracker.track("Transfer Success") { payload ->
            payload["Amount to be received"] = PayloadValue.StringValue(toSum ?: "Unknown")
            payload["Currency to be received"] = PayloadValue.StringValue(toCurrency ?: "Unknown")
            payload["Method"] = PayloadValue.StringValue(method ?: "Unknown")
            payload["Country To"] = PayloadValue.StringValue(countryTo ?: "Unknown")
            payload["Country From"] = PayloadValue.StringValue(countryFrom ?: "Unknown")
        }
    }

    private fun passcodeScreenCompleted() {
        tracker.track("Passcode Screen Completed Redesign") {}
    }

    /**
     * Both precalc country events use the same "Country" key, so the direction is carried only by
     * the event name; loadRates feeds this one and loadCountryInfo feeds precalcCountryTo.
     */
    private fun precalcCountryFrom(countryFrom: String) {
        tracker.track("Precalc Country from") { payload ->
            payload["Country"] = PayloadValue.StringValue(countryFrom)
        }
    }

    private fun precalcCountryTo(countryTo: String) {
        tracker.track("Precalc Country to") { payload ->
            payload["Country"] = PayloadValue.StringValue(countryTo)
        }
    }

    /**
     * Sends "Promo rate info" with an empty payload; loadRecipients is its only caller.
     */
    private fun evriFenInfo() {
        tracker.track("Promo rate info") {}
    }

    /**
     * Completable.fromAction defers the event until subscription: calling checkPhone without
     * subscribing records nothing, subscribing twice records it twice, and an exception thrown by
     * track reaches the subscriber as onError. Every override below follows this pattern.
     */
    override fun checkPhone(phone: String): Completable =
        Completable.fromAction { enterPhoneScreenCompleted(phone) }

    override fun loadTransferInfo(): Completable =
        Completable.fromAction { transferFailed() }

    override fun loadRates(countryFrom: String): Completable =
        Completable.fromAction { precalcCountryFrom(countryFrom) }

    /**
     * The five nullable arguments are forwarded unchanged; the substitution of "Unknown" for null
     * happens inside confirmTransfer, not here.
     */
    override fun quoteTransfer(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?,
    ): Completable = Completable.fromAction {
        confirmTransfer(
            toSum = toSum,
            toCurrency = toCurrency,
            method = method,
            countryTo = countryTo,
            countryFrom = countryFrom,
        )
    }

    override fun loadRecipients(): Completable =
        Completable.fromAction { evriFenInfo() }

    override fun loadHistory(): Completable =
        Completable.fromAction { sendWithGpayRequested() }

    override fun loadFees(): Completable =
        Completable.fromAction { smsConfirmScreenCompleted() }

    override fun loadLimits(): Completable =
        Completable.fromAction { recipientChangeCountry() }

    override fun addRecipient(firstName: String, lastName: String, method: String): Completable =
        Completable.fromAction {
            recipientDetails(firstName = firstName, lastName = lastName, method = method)
        }

    override fun filterRecipients(type: String): Completable =
        Completable.fromAction { receiverIndiaAccountType(type) }

    override fun selectCountry(code: String): Completable =
        Completable.fromAction { promoCodeApplied(code) }

    override fun resetRecipient(): Completable =
        Completable.fromAction { senderChangeCountry() }

    override fun saveRecipient(firstName: String, lastName: String, method: String): Completable =
        Completable.fromAction {
            senderDetails(firstName = firstName, lastName = lastName, method = method)
        }

    override fun clearRecipient(): Completable =
        Completable.fromAction { passcodeScreenCompleted() }

    override fun loadCountryInfo(countryTo: String): Completable =
        Completable.fromAction { precalcCountryTo(countryTo) }

    override fun loadPurposes(): Completable =
        Completable.fromAction { receiverIndiaAccountTypeClicked() }

    override fun loadCurrencies(): Completable =
        Completable.fromAction { recipientChangeCard() }

    override fun loadAmounts(): Completable =
        Completable.fromAction { sendWithGpayApproved() }

    override fun loadNotes(): Completable =
        Completable.fromAction { receiptDownloadClicked() }

    override fun loadLimitsPage(): Completable =
        Completable.fromAction { accountDeletionAttempt() }

    /**
     * This parameter order (amountTo first) differs from precalcInteraction (amountFrom first);
     * the named arguments below keep each value on its own key, so switching to positional
     * arguments would swap the sent and received amounts.
     */
    override fun submitQuote(
        amountTo: String,
        currencyTo: String,
        amountFrom: String,
        currencyFrom: String,
        countryTo: String,
        countryFrom: String,
        fee: String,
    ): Completable = Completable.fromAction {
        precalcInteraction(
            amountFrom = amountFrom,
            currencyFrom = currencyFrom,
            amountTo = amountTo,
            currencyTo = currencyTo,
            countryTo = countryTo,
            countryFrom = countryFrom,
            fee = fee,
        )
    }

    override fun reloadQuote(): Completable =
        Completable.fromAction { senderChangeCard() }

    override fun loadPaymentMethods(): Completable =
        Completable.fromAction { receiptViewed() }

    /**
     * Forwards to transferSuccess rather than confirmTransfer, so the same five values are
     * recorded under "Transfer Success".
     */
    override fun quoteAgain(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?,
    ): Completable = Completable.fromAction {
        transferSuccess(
            toSum = toSum,
            toCurrency = toCurrency,
            method = method,
            countryTo = countryTo,
            countryFrom = countryFrom,
        )
    }

    private companion object
}
