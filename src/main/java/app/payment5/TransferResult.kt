/*
 * Models the outcomes of a transfer precalculation as a sealed set of cases, running from not
 * started and in progress through success to several kinds of refusal. All but two cases carry a
 * PrecalcRequest.Direction. The Success, VerificationRequiredForCountryError and
 * ExternalLimitError cases also carry from and to amounts. findDirection reads the direction back
 * with an exhaustive when over the cases.
 */
package app.payment5

import app.error.ErrorMessage
import app.payments3.PaymentLimitType
import app.payments3.Restriction
import app.payments3.StringAmount

/**
 * Because the class is sealed, every subclass is declared here, so a when over TransferResult can
 * be exhaustive without an else branch.
 */
sealed class TransferResult {
    /**
     * A singleton with no data, so findDirection returns null for it.
     */
    data object NotInit : TransferResult()

    data class Success(
        val id: String,
        val methodId: String,
        val methodType: String,
        val restrictions: Set<Restriction>,
        val direction: PrecalcRequest.Direction,
        val fee: Fee?,
        val currencyRate: CurrencyRate2?,
        val from: StringAmount,
        val to: StringAmount
    ) : TransferResult()

    /**
     * The only limit error without a direction field, so findDirection yields null for it.
     */
    data class HighRiskCountriesLimitError(
        val maxLimit: StringAmount,
        val currentLimit: StringAmount,
        val limitType: PaymentLimitType,
        val error: ErrorMessage
    ) : TransferResult()

    data class PaymentLimitError(
        val maxNumber: Int,
        val error: ErrorMessage,
        val direction: PrecalcRequest.Direction
    ) : TransferResult()

    data class InProgress(val direction: PrecalcRequest.Direction) : TransferResult()

    /**
     * Unlike HighRiskCountriesLimitError, currentLimit and limitType may be null here, while
     * maxLimit stays required.
     */
    data class LimitError(
        val maxLimit: StringAmount,
        val currentLimit: StringAmount?,
        val limitType: PaymentLimitType?,
        val error: ErrorMessage,
        val direction: PrecalcRequest.Direction
    ) : TransferResult()

    data class PaymentsProhibited(
        val error: ErrorMessage,
        val total: StringAmount,
        val direction: PrecalcRequest.Direction,
        val email: String
    ) : TransferResult()

    data class Error(
        val error: ErrorMessage,
        val total: StringAmount,
        val direction: PrecalcRequest.Direction
    ) : TransferResult()

    typealias ErrorWithTotal = Error

    data class CalculationExpiredError(
        val error: ErrorMessage,
        val direction: PrecalcRequest.Direction
    ) : TransferResult()

    data class BasicAccountError(
        val error: ErrorMessage,
        val total: StringAmount,
        val direction: PrecalcRequest.Direction
    ) : TransferResult()

    /**
     * The fields from methodId through currencyRate are nullable, so this error can hold a partial
     * quote, or none, alongside the message.
     */
    data class VerificationRequiredForCountryError(
        val error: ErrorMessage,
        val country: Int,
        val methodId: String?,
        val methodType: String?,
        val from: StringAmount?,
        val to: StringAmount?,
        val fee: StringAmount?,
        val currencyRate: CurrencyRate2?,
        val direction: PrecalcRequest.Direction
    ) : TransferResult()

    /**
     * The from and to amounts are optional, but maxLimit must always be present.
     */
    data class ExternalLimitError(
        val maxLimit: StringAmount,
        val error: ErrorMessage,
        val direction: PrecalcRequest.Direction,
        val from: StringAmount?,
        val to: StringAmount?
    ) : TransferResult()

    /** Direction carried by this result, or null for results without one. */
    fun findDirection() : PrecalcRequest.Direction? {
        /**
         * Adding a subclass makes this when non-exhaustive, so the code stops compiling until a
         * branch is added; for example, PaymentLimitError returns its direction while NotInit
         * returns null.
         */
        return when(this) {
            is BasicAccountError -> direction
            is CalculationExpiredError -> direction
            is Error -> direction
            is ExternalLimitError -> direction
            is InProgress -> direction
            is LimitError -> direction
            is HighRiskCountriesLimitError -> null
            is NotInit -> null
            is PaymentLimitError -> direction
            is Success -> direction
            is VerificationRequiredForCountryError -> direction
            is PaymentsProhibited -> direction
        }
    }
}
