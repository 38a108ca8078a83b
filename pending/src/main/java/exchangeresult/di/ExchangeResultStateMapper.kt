package exchangeresult.di

import com.zallavo.presentation.fragments.exchangeresult.ExchangeResultStateParcelable
import exchangemvi.ExchangeResultState
import app.payments3.ExchangeResult
import app.payments3.currencyByCode

/**
 * Currencies are stored as their code strings, not as objects. Every other field is copied as is.
 */
internal fun ExchangeResultState.toParcelable() = ExchangeResultStateParcelable(
    paymentId = exchangeResult.paymentId,
    code = exchangeResult.code,
    isFinal = exchangeResult.isFinal,
    toCurrency = exchangeResult.toCurrency.code,
    toAmount = exchangeResult.toAmount,
    fromCurrency = exchangeResult.fromCurrency.code,
    fromAmount = exchangeResult.fromAmount,
    operation = exchangeResult.operation
)

/**
 * Currencies are looked up again by code with currencyByCode. Each code saved by toParcelable must
 * still resolve here.
 */
internal fun ExchangeResultStateParcelable.fromParcelable() = ExchangeResultState(
    exchangeResult = ExchangeResult(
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
