/*
 * Service error that describes a payment method by country code, method id and type, with optional
 * from, to and fee amounts and a currency rate; every field except country is nullable.
 */
package app.payments3

import app.payment5.CurrencyRate

class PaymentMethodException(
    message: String?,
    val country: Int,
    val methodId: String?,
    val methodType: String?,
    val from: StringAmount?,
    val to: StringAmount?,
    val fee: StringAmount?,
    val currencyRate: CurrencyRate?
) : ServiceException(message)
