/*
 * Copies each field of initialResult into the parcelable and builds a new ExchangeResultState from
 * it on the way back. Currencies are written as their name and read back through currencyByCode,
 * while the other values are copied unchanged.
 */
package exchangeresult.di

import com.zallavo.presentation.fragments.exchangeresult.ExchangeResultStateParcelable
import exchangemvi.ExchangeResultState
import app.payments3.ExchangeResult
import app.payments3.currencyByCode

internal fun ExchangeResultState.toParcelable() = ExchangeResultStateParcelable(
    paymentId = initialResult.paymentId,
    code = initialResult.code,
    isFinal = initialResult.isFinal,
    toCurrency = initialResult.toCurrency.name,
    toAmount = initialResult.toAmount,
    fromCurrency = initialResult.fromCurrency.name,
    fromAmount = initialResult.fromAmount,
    operation = initialResult.operation
)

internal fun ExchangeResultStateParcelable.fromParcelable() = ExchangeResultState(
    initialResult = ExchangeResult(
        paymentId = paymentId,
        code = code,
        isFinal = isFinal,
        toCurrency = currencyByCode(toCurrency),
        toAmount = toAmount,
        fromCurrency = currencyByCode(fromCurrency),
        fromAmount = fromAmount,
        operation = operation
    )
)
