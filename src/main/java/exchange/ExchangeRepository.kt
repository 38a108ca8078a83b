package exchange

import app.payments3.Currency2
import app.payments3.ExchangeCalculation
import app.payments3.ExchangeLatestPair
import app.payments3.ExchangePair
import app.payments3.ExchangeRate
import app.payments3.ExchangeResult
import app.payments3.TradeSide
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/** The exchange screen's data: the wallet with its pairs, live quotes, calculation and payment. */
interface ExchangeRepository {

    /** One quote of a polled rate: the rate, or the error of that poll. */
    sealed class CalculationState {
        data class Loaded(val rate: ExchangeRate) : CalculationState()
        data class Error(val error: Throwable) : CalculationState()
    }

    fun getState(): Single<WalletWithRates>

    fun calculate(calculation: ExchangeCalculation): Single<ExchangeResult>

    fun observeCalculation(pair: ExchangePair, operation: TradeSide): Flowable<CalculationState>

    fun exchange(amount: String, rate: ExchangeRate): Single<ExchangeCalculation>

    fun pollResult(result: ExchangeResult): Single<ExchangeResult>

    fun getRate(fromCurrency: Currency2): Maybe<ExchangeLatestPair>
}
