/*
 * Declares the analytics calls of the calculator and the transfer forms, with two nested enums
 * that each hold one constant.
 */
package app.screen

import app.payments3.AccountType
import app.payments3.PixKeyType
import io.reactivex.Completable

/**
 * Amplitude events of the calculator and the transfer forms.
 */
interface Amplitude3 {
    /** Which calculator reports a change of amount. */
    enum class CalculationType { TRANSFER }

    /** The calculator screen's state when it reports. */
    enum class CalcState { WELCOME }

    /**
     * This is the only method here that returns a Completable, which callers chain into their
     * streams.
     */
    fun logCalculation(countryFrom: String, currencyFrom: String, countryTo: String, currencyTo: String): Completable

    /**
     * Every argument except calculatorType may be null, so a change can be logged before a
     * country, currency or amount is known.
     */
    fun logChangeAmount(
        calculatorType: CalculationType,
        countrySource: String?,
        currencySource: String?,
        countryDest: String?,
        currencyDest: String?,
        amountSource: String?,
        amountDest: String?,
    )

    fun trackContinueClicked()

    fun trackPaymentMethodSelected(method: PaymentOption)

    fun setPaymentOption(option: AnalyticsPaymentMethod)

    fun logIbanInput()

    fun trackPixKeyTypeSelected(type: PixKeyType)

    fun trackCardAction()

    fun trackWrongCardCountry()

    fun trackWbankTransfer()

    /**
     * The accepted account type and the rejected account type with its reason are reported by two
     * separate calls.
     */
    fun trackAccountTypeSelected(type: AccountType)

    fun trackAccountTypeRejected(type: AccountType, reason: String)

    fun trackCancel()

    fun trackNavigation()

    fun trackContinue()
}
