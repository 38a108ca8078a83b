package app.screen

import io.reactivex.Completable

interface TransferActions {
    fun onPayFieldChange(phone: String): Completable

    fun onScreenEvent(): Completable
    fun onPayServiceInfo(countryFrom: String): Completable
    /**
     * All five parameters are nullable, unlike onTransactionOpen, which requires every value.
     */
    fun onTransactionEdit(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?
    ): Completable
    fun onStartUp(): Completable
    fun onTransactionList(): Completable
    fun onEditOpen(): Completable
    fun onPayRetryLoad(): Completable
    /**
     * onTransactionPress and onTransactionCopy take the same name and method parameters.
     */
    fun onTransactionPress(firstName: String, lastName: String, method: String): Completable
    fun onPayDocumentTypePick(type: String): Completable
    fun onPayCodeVerify(code: String): Completable
    fun onPayFormSubmit(): Completable
    fun onTransactionCopy(firstName: String, lastName: String, method: String): Completable
    fun onPayFormShow(): Completable
    fun onPayFormInfo(countryTo: String): Completable
    fun onPayPaymentChange(): Completable
    fun onPaySubmit(): Completable
    fun onPayHistoryLoad(): Completable
    fun onPayClose(): Completable
    fun onPayStatusChange(): Completable
    /**
     * Amounts and fee arrive as strings; no numeric form is imposed here.
     */
    fun onTransactionOpen(
        amountTo: String,
        currencyTo: String,
        amountFrom: String,
        currencyFrom: String,
        countryTo: String,
        countryFrom: String,
        fee: String
    ): Completable
    fun onPayServiceInfoSubmit(): Completable
    fun onPayAlertClose(): Completable
    /**
     * Same parameters and order as onTransactionEdit: sum, currency, method, destination country,
     * source country.
     */
    fun onTransactionAdd(
        toSum: String?,
        toCurrency: String?,
        method: String?,
        countryTo: String?,
        countryFrom: String?
    ): Completable
}
