/*
 * Turns a parsed calculation response into the TransferResult the payment layer uses. Each error
 * text becomes an ErrorMessage. Each amount that carries a numeric currency code becomes a
 * StringAmount with its currency looked up by that code. The caller passes in the direction, the
 * restrictions and the two transfer currencies. Direction is copied onto every result except
 * HighRiskCountriesLimitError.
 */
package com.zallavo.data.sources.rest.calculation

import app.bff.model.toCurrencyRate
import app.bff.model.toFee
import app.error.ErrorMessage
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.Currency2
import app.payments3.PaymentLimitType
import app.payments3.Restriction
import app.payments3.StringAmount
import app.payments3.currencyByNumericCode

/**
 * The when is an expression over a sealed class, so it must cover every variant. Adding a
 * CalculationResult subclass fails to compile until a branch is added here. In the Success branch,
 * the response's own currency codes for from and to are ignored and replaced by fromCurrency and
 * toCurrency. Restrictions reach only the Success result.
 */
internal fun CalculationResult.toRequest(
    direction: PrecalcRequest.Direction,
    restrictions: Set<Restriction>,
    fromCurrency: Currency2,
    toCurrency: Currency2
): TransferResult = when (this) {
    is CalculationResult.CalculationExpiredError -> TransferResult.CalculationExpiredError(
        error = ErrorMessage.create(error),
        direction = direction
    )

    is CalculationResult.Error -> TransferResult.ErrorWithTotal(
        error = ErrorMessage.create(error),
        total = StringAmount(
            value = total.value,
            currency = total.currency.currencyByNumericCode()
        ),
        direction = direction
    )

    is CalculationResult.ExternalLimitError -> TransferResult.ExternalLimitError(
        maxLimit = StringAmount(
            value = maxLimit.value,
            currency = maxLimit.currency.currencyByNumericCode()
        ),
        error = ErrorMessage.create(error),
        direction = direction,
        from = from?.let {
            // The from amount is optional in the response and stays null when absent.
            StringAmount(
                value = it.value,
                currency = it.currency.currencyByNumericCode()
            )
        },
        to = to?.let {
            // The to amount is mapped the same way, and its currency is resolved independently
            // from from's.
            StringAmount(
                value = it.value,
                currency = it.currency.currencyByNumericCode()
            )
        }
    )

    is CalculationResult.HighRiskCountriesLimitError -> TransferResult.HighRiskCountriesLimitError(
        maxLimit = StringAmount(
            value = maxLimitSum.value,
            currency = maxLimitSum.currency.currencyByNumericCode()
        ),
        currentLimit = StringAmount(
            value = currentLimitSum.value,
            currency = currentLimitSum.currency.currencyByNumericCode()
        ),
        limitType = PaymentLimitType.valueOf(limitType),
        error = ErrorMessage.create(error)
    )

    is CalculationResult.LimitError -> TransferResult.LimitError(
        maxLimit = StringAmount(
            value = maxLimit.value,
            currency = maxLimit.currency.currencyByNumericCode()
        ),
        currentLimit = currentLimit?.let {
            // A missing currentLimit stays null. A missing limitType also stays null, but when
            // present it is passed to PaymentLimitType.valueOf as-is, so it must match a constant
            // name exactly.
            StringAmount(
                value = it.value,
                currency = it.currency.currencyByNumericCode()
            )
        },
        limitType = limitType?.let { PaymentLimitType.valueOf(it) },
        error = ErrorMessage.create(error),
        direction = direction
    )

    is CalculationResult.PaymentLimitError -> TransferResult.PaymentLimitError(
        maxNumber = maxNumber,
        error = ErrorMessage.create(error),
        direction = direction
    )

    is CalculationResult.Success -> TransferResult.Success(
        id = id,
        methodId = methodId,
        methodType = methodType,
        restrictions = restrictions,
        direction = direction,
        fee = fee?.toFee(),
        currencyRate = currencyRate?.toCurrencyRate(),
        from = StringAmount(value = from.value, currency = fromCurrency),
        to = StringAmount(value = to.value, currency = toCurrency)
    )

    is CalculationResult.VerificationRequiredForCountryError -> {
        // The from and to amounts here take their currencies from the parameters, as in Success.
        // The fee resolves its own numeric code, so it may come out in a different currency than
        // either side.
        TransferResult.VerificationRequiredForCountryError(
            error = ErrorMessage.create(error),
            country = country,
            methodId = methodId,
            methodType = methodType,
            from = from?.let { StringAmount(value = it.value, currency = fromCurrency) },
            to = to?.let { StringAmount(value = it.value, currency = toCurrency) },
            fee = fee?.let {
                // The fee is a plain amount here, not a fee object, so it becomes a StringAmount
                // instead of going through toFee.
                StringAmount(
                    value = it.value,
                    currency = it.currency.currencyByNumericCode()
                )
            },
            currencyRate = currencyRate?.toCurrencyRate(),
            direction = direction
        )
    }

    is CalculationResult.PaymentsProhibited -> {
        // An email missing from the response is passed on as an empty string, never as null.
        TransferResult.PaymentsProhibited(
            error = ErrorMessage.create(error),
            total = StringAmount(
                value = total.value,
                currency = total.currency.currencyByNumericCode()
            ),
            direction = direction,
            email = email.orEmpty()
        )
    }
}
