/*
 * Declares transfer actions covering recipients, quotes and data loads, every one returning a
 * Completable; several take many same-typed string parameters, so the compiler cannot catch
 * swapped arguments.
 */
package app.screen

import io.reactivex.Completable

interface TransferActions {
    fun filterRecipients(type: String): Completable

    fun resetRecipient(): Completable
    fun checkPhone(phone: String): Completable
    /**
     * All five parameters are nullable strings; quoteAgain takes the identical list in the same
     * order.
     */
    fun quoteTransfer(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?
    ): Completable
    fun loadNotes(): Completable
    fun loadTransferInfo(): Completable
    fun loadRecipients(): Completable
    fun reloadQuote(): Completable
    /**
     * Same parameters as addRecipient; both take first name, last name, then method.
     */
    fun saveRecipient(firstName: String, lastName: String, method: String): Completable
    fun loadCountryInfo(countryTo: String): Completable
    fun loadRates(countryFrom: String): Completable
    fun loadLimitsPage(): Completable
    fun addRecipient(firstName: String, lastName: String, method: String): Completable
    fun loadFees(): Completable
    fun selectCountry(code: String): Completable
    fun loadPaymentMethods(): Completable
    fun loadLimits(): Completable
    fun loadHistory(): Completable
    fun loadPurposes(): Completable
    fun loadAmounts(): Completable
    /**
     * Seven non-null strings: amountTo and currencyTo come before the From pair, and fee comes
     * last; swapping any pair still compiles.
     */
    fun submitQuote(
        amountTo: String,
        currencyTo: String,
        amountFrom: String,
        currencyFrom: String,
        countryTo: String,
        countryFrom: String,
        fee: String
    ): Completable
    fun loadCurrencies(): Completable
    fun clearRecipient(): Completable
    fun quoteAgain(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?
    ): Completable
}
