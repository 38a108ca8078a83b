/*
 * Turns a CalculationRequest into the BFF request body by splitting its from and to fields into
 * two CalculationAmount legs.
 */
package app.bff.model

import app.payments3.toAccountTypeName
import transfer2.CalculationRequest

fun CalculationRequest.toCalculationRequest(): BffCalculationRequest {

    // Currencies are sent by enum name and the account type goes through toAccountTypeName;
    // skipLimitValidation is not passed, so it keeps its default of true.
    return BffCalculationRequest(
        methodId = paymentMethodId,
        from = CalculationAmount(
            amount = fromAmount,
            currency = fromCurrency.name,
            country = fromCountry
        ),
        to = CalculationAmount(
            amount = toAmount,
            currency = toCurrency.name,
            country = toCountry
        ),
        promoCode = promoCode,
        toAccountType = toAccountType.toAccountTypeName()
    )
}
