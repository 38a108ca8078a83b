package com.zallavo.data.sources.rest.calculation

import al.c_2
import app.bff.model.BffAmountDto
import app.bff.model.BffCurrencyRateDto
import app.bff.model.BffFeeDto

/**
 * Each subclass is one possible calculation outcome. The when in toRequest is an expression over
 * this sealed class, so a new subclass will not compile until it gets a branch there.
 */
sealed class CalculationResult {

    /**
     * The constructor is protected, so code outside the class cannot call it directly. toRequest
     * ignores the currencies inside from and to, and never reads fromCountry or toCountry.
     */
    data class Success protected constructor(
        @c_2("id")
        val id: String,
        @c_2("methodId")
        val methodId: String,
        @c_2("methodType")
        val methodType: String,
        @c_2("fee")
        val fee: BffFeeDto?,
        @c_2("currencyRate")
        val currencyRate: BffCurrencyRateDto?,
        @c_2("from")
        val from: BffAmountDto,
        @c_2("to")
        val to: BffAmountDto,
        @c_2("fromCountry")
        val fromCountry: Long?,
        @c_2("toCountry")
        val toCountry: Long?,
    ) : CalculationResult()

    data class Error protected constructor(
        @c_2("error")
        val error: String,
        @c_2("total")
        val total: BffAmountDto,
    ) : CalculationResult()

    /**
     * Everything except error and country may be null. Here fee is a BffAmountDto, whereas Success
     * uses a BffFeeDto.
     */
    data class VerificationRequiredForCountryError protected constructor(
        @c_2("error")
        val error: String,
        @c_2("country")
        val country: Int,
        @c_2("methodId")
        val methodId: String?,
        @c_2("methodType")
        val methodType: String?,
        @c_2("from")
        val from: BffAmountDto?,
        @c_2("to")
        val to: BffAmountDto?,
        @c_2("fee")
        val fee: BffAmountDto?,
        @c_2("currencyRate")
        val currencyRate: BffCurrencyRateDto?,
    ) : CalculationResult()

    data class LimitError protected constructor(
        @c_2("maxLimit")
        val maxLimit: BffAmountDto,
        @c_2("currentLimit")
        val currentLimit: BffAmountDto?,
        @c_2("limitType")
        val limitType: String?,
        @c_2("error")
        val error: String,
    ) : CalculationResult()

    data class PaymentLimitError protected constructor(
        @c_2("maxNumber")
        val maxNumber: Int,
        @c_2("error")
        val error: String,
    ) : CalculationResult()

    data class ExternalLimitError protected constructor(
        @c_2("maxLimit")
        val maxLimit: BffAmountDto,
        @c_2("error")
        val error: String,
        @c_2("from")
        val from: BffAmountDto?,
        @c_2("to")
        val to: BffAmountDto?,
    ) : CalculationResult()

    data class PaymentsProhibited protected constructor(
        @c_2("error")
        val error: String,
        @c_2("total")
        val total: BffAmountDto,
        @c_2("email")
        val email: String?,
    ) : CalculationResult()

    data class CalculationExpiredError protected constructor(
        @c_2("error")
        val error: String,
    ) : CalculationResult()

    /**
     * Unlike LimitError, limitType and both amounts are non-null. limitType must exactly match a
     * PaymentLimitType name, or toRequest throws.
     */
    data class HighRiskCountriesLimitError protected constructor(
        @c_2("limitType")
        val limitType: String,
        @c_2("maxLimit")
        val maxLimitSum: BffAmountDto,
        @c_2("currentLimit")
        val currentLimitSum: BffAmountDto,
        @c_2("error")
        val error: String,
    ) : CalculationResult()
}
