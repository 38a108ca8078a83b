package app.screen

import io.reactivex.Completable

interface TransferActions {
    fun checkPhone(phone: String): Completable

    fun loadTransferInfo(): Completable
    fun loadRates(countryFrom: String): Completable
    /**
     * All five parameters are nullable, unlike onTransactionOpen, which requires every value.
     */
    fun quoteTransfer(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?
    ): Completable
    fun loadRecipients(): Completable
    fun loadHistory(): Completable
    fun loadFees(): Completable
    fun loadLimits(): Completable
    /**
     * onTransactionPress and onTransactionCopy take the same name and method parameters.
     */
    fun addRecipient(firstName: String, lastName: String, method: String): Completable
    fun filterRecipients(type: String): Completable
    fun selectCountry(code: String): Completable
    fun resetRecipient(): Completable
    fun saveRecipient(firstName: String, lastName: String, method: String): Completable
    fun clearRecipient(): Completable
    fun loadCountryInfo(countryTo: String): Completable
    fun loadPurposes(): Completable
    fun loadCurrencies(): Completable
    fun loadAmounts(): Completable
    fun loadNotes(): Completable
    fun loadLimitsPage(): Completable
    /**
     * Amounts and fee arrive as strings; no numeric form is imposed here.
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
    fun reloadQuote(): Completable
    fun loadPaymentMethods(): Completable
    /**
     * Same parameters and order as onTransactionEdit: sum, currency, method, destination country,
     * source country.
     */
    fun quoteAgain(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?
    ): Completable
}
