/*
 * Builds the calculation request body from a CalculationRequest: the Builder copies the method id,
 * the promo code and each side's currency, amount and country, and converts the destination
 * account type to a name with toAccountTypeName.
 */
package app.transfer.dto

import app.currency.RestPrecalcRequestAmountDto
import app.payments3.toAccountTypeName
import json.JsonName
import transfer2.CalculationRequest

data class RestTelveNiaRequestDto(
    @field:JsonName("methodId") val methodId: String?,
    @field:JsonName("from") val from: RestPrecalcRequestAmountDto,
    @field:JsonName("to") val to: RestPrecalcRequestAmountDto,
    @field:JsonName("promoCode") val promoCode: String?,
    @field:JsonName("skipLimitValidation") val skipLimitValidation: Boolean,
    @field:JsonName("toAccountType") val toAccountType: String?,
) {

    class Builder(private val request: CalculationRequest) {

        /**
         * Each call returns a new DTO and checks none of the request's values.
         */
        fun build(): RestTelveNiaRequestDto {
            // skipLimitValidation is always true here, whatever the request holds.
            return RestTelveNiaRequestDto(
                methodId = request.paymentMethodId,
                from = RestPrecalcRequestAmountDto(
                    currency = request.fromCurrency.name,
                    amount = request.fromAmount,
                    country = request.fromCountry
                ),
                to = RestPrecalcRequestAmountDto(
                    currency = request.toCurrency.name,
                    amount = request.toAmount,
                    country = request.toCountry
                ),
                promoCode = request.promoCode,
                skipLimitValidation = true,
                toAccountType = request.toAccountType.toAccountTypeName()
            )
        }
    }

}
