/*
 * Models the possible shapes of a calculation response. Gson fills each field from the JSON key
 * named in @SerializedName. Amounts arrive as BffAmountDto and keep their raw currency codes until
 * toRequest converts them. Success is the only outcome that is not an error. Every other class
 * carries an error string, which the mapping wraps in an ErrorMessage.
 */
package com.zallavo.data.sources.rest.calculation

import com.google.gson.annotations.SerializedName
import app.bff.model.BffAmountDto
import app.bff.model.BffCurrencyRateDto
import app.bff.model.BffFeeDto

/**
 * The class is sealed, so toRequest's when can check every subclass at compile time.
 */
sealed class CalculationResult {

    /**
     * The fee and currencyRate fields are optional and are converted only when present. The from
     * and to fields are required, because the mapping reads their values without a null check.
     */
    data class Success protected constructor(
        @SerializedName("id")
        val id: String,
        @SerializedName("methodId")
        val methodId: String,
        @SerializedName("methodType")
        val methodType: String,
        @SerializedName("fee")
        val fee: BffFeeDto?,
        @SerializedName("currencyRate")
        val currencyRate: BffCurrencyRateDto?,
        @SerializedName("from")
        val from: BffAmountDto,
        @SerializedName("to")
        val to: BffAmountDto,
        @SerializedName("fromCountry")
        val fromCountry: Long?,
        @SerializedName("toCountry")
        val toCountry: Long?,
    ) : CalculationResult()

    /**
     * A failed calculation that still reports a total amount for the transfer.
     */
    data class Error protected constructor(
        @SerializedName("error")
        val error: String,
        @SerializedName("total")
        val total: BffAmountDto,
    ) : CalculationResult()

    /**
     * The country is a number that is passed through unchanged. Every field except error and
     * country may be absent.
     */
    data class VerificationRequiredForCountryError protected constructor(
        @SerializedName("error")
        val error: String,
        @SerializedName("country")
        val country: Int,
        @SerializedName("methodId")
        val methodId: String?,
        @SerializedName("methodType")
        val methodType: String?,
        @SerializedName("from")
        val from: BffAmountDto?,
        @SerializedName("to")
        val to: BffAmountDto?,
        @SerializedName("fee")
        val fee: BffAmountDto?,
        @SerializedName("currencyRate")
        val currencyRate: BffCurrencyRateDto?,
    ) : CalculationResult()

    /**
     * The limitType is a string name that toRequest turns into PaymentLimitType. Here it is
     * nullable, unlike in HighRiskCountriesLimitError.
     */
    data class LimitError protected constructor(
        @SerializedName("maxLimit")
        val maxLimit: BffAmountDto,
        @SerializedName("currentLimit")
        val currentLimit: BffAmountDto?,
        @SerializedName("limitType")
        val limitType: String?,
        @SerializedName("error")
        val error: String,
    ) : CalculationResult()

    /**
     * The maxNumber is a count of payments rather than an amount, so it has no currency to
     * resolve.
     */
    data class PaymentLimitError protected constructor(
        @SerializedName("maxNumber")
        val maxNumber: Int,
        @SerializedName("error")
        val error: String,
    ) : CalculationResult()

    /**
     * The maxLimit is required, while the from and to amounts are optional.
     */
    data class ExternalLimitError protected constructor(
        @SerializedName("maxLimit")
        val maxLimit: BffAmountDto,
        @SerializedName("error")
        val error: String,
        @SerializedName("from")
        val from: BffAmountDto?,
        @SerializedName("to")
        val to: BffAmountDto?,
    ) : CalculationResult()

    /**
     * The email is nullable here, but the mapped result always gets a string.
     */
    data class PaymentsProhibited protected constructor(
        @SerializedName("error")
        val error: String,
        @SerializedName("total")
        val total: BffAmountDto,
        @SerializedName("email")
        val email: String?,
    ) : CalculationResult()

    /**
     * This error carries nothing but its error text.
     */
    data class CalculationExpiredError protected constructor(
        @SerializedName("error")
        val error: String,
    ) : CalculationResult()

    /**
     * The JSON keys maxLimit and currentLimit are bound to properties named maxLimitSum and
     * currentLimitSum. Renaming the properties alone does not change the wire format.
     */
    data class HighRiskCountriesLimitError protected constructor(
        @SerializedName("limitType")
        val limitType: String,
        @SerializedName("maxLimit")
        val maxLimitSum: BffAmountDto,
        @SerializedName("currentLimit")
        val currentLimitSum: BffAmountDto,
        @SerializedName("error")
        val error: String,
    ) : CalculationResult()
}
