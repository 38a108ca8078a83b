/*
 * Implements exchange operations on top of the exchange source, and most calls first wait for
 * availabilityOnce of the private data source. getState pairs the wallet, fetched with the wallet
 * token, with the available currency pairs. calculate records the latest pair and then computes.
 * observeCalculation polls quotes on a timer. pollResult polls a payment until it is final or time
 * runs out, then refreshes the wallet and notifies the refresh controller. Work is subscribed on
 * the io scheduler.
 */
package app.wallet3

import app.payments3.ExchangeCalculation
import app.payments3.ExchangeLatestPair
import app.payments3.ExchangePair
import app.payments3.ExchangeRate
import app.payments3.ExchangeResult
import app.payments3.TradeSide
import app.payments3.Currency2
import app.payments4.RefreshController
import app.wallet5.WalletRepository
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import com.zallavo.data.sources.exchange.ExchangeRepository as ExchangeSource
import schedulers.SchedulersProvider
import exchange.ExchangeRepository.CalculationState
import exchange.WalletWithRates

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.zipWith

import java.util.concurrent.TimeUnit

class ExchangeRepository(
    private val exchangeSource: ExchangeSource,
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val schedulersProvider: SchedulersProvider,
    private val refreshDataSource: RefreshController
) : exchange.ExchangeRepository {

    override fun getState(): Single<WalletWithRates> {
        // zipWith waits for both the wallet and the pairs, so an error in either one fails the
        // whole Single.
        return privateDataSource.availabilityOnce()
            .flatMap { privateDataSource.walletToken() }
            .flatMap { walletToken ->
                walletSource.get(WalletRepository.GetWalletArgs(walletToken))
                    .zipWith(exchangeSource.getPairs())
            }
            .map { (wallet, rates) ->
                WalletWithRates(
                    wallet = wallet,
                    pairs = rates
                )
            }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }

    override fun calculate(calculation: ExchangeCalculation): Single<ExchangeResult> {
        // The pair is saved before calculating. If savePair fails, exchangeSource.calculate is
        // never subscribed.
        return exchangeSource
            .savePair(
                ExchangeLatestPair(
                    toCurrency = calculation.toCurrency,
                    fromCurrency = calculation.fromCurrency
                )
            )
            .andThen(
                exchangeSource.calculate(calculation)
            )
            .subscribeOn(schedulersProvider.io())
    }

    override fun observeCalculation(
        pair: ExchangePair,
        operation: TradeSide
    ): Flowable<CalculationState> {
        // The first tick comes at once, then one every 15 seconds, giving quotes at 0, 15, 30 s
        // and so on. switchMapSingle drops a quote request that is still running when the next
        // tick arrives.
        return Flowable.interval(0, 15, TimeUnit.SECONDS)
            .switchMapSingle {
                // retry(3) resubscribes the whole chain, including the availability check, for at
                // most four attempts. After that the error becomes CalculationState.Error instead
                // of ending the interval stream.
                privateDataSource.availabilityOnce()
                    .flatMap { exchangeSource.quote(pair, operation) }
                    .retry(3)
                    .map<CalculationState> { CalculationState.Loaded(it) }
                    .onErrorReturn { CalculationState.Error(it) }
            }
            .subscribeOn(schedulersProvider.io())
    }

    override fun exchange(
        amount: String,
        rate: ExchangeRate
    ): Single<ExchangeCalculation> {
        // The amount string and rate go to the source only after the availability check succeeds.
        return privateDataSource.availabilityOnce()
            .flatMap { exchangeSource.convertAmount(amount, rate) }
            .subscribeOn(schedulersProvider.io())
    }

    override fun pollResult(result: ExchangeResult): Single<ExchangeResult> {
        // The first poll comes after one second. A poll that fails or is empty is dropped by
        // onErrorComplete, so that tick emits nothing. startWith emits the given result first, so
        // an already-final result stops at once, and lastOrError always has at least one item. If
        // nothing is final within 15 s, the last status seen is passed on. The later wallet
        // refresh cannot fail the call: on any error finalResult is still returned.
        // refreshDataSource.refresh runs only when the wallet refresh completes.
        return Flowable.interval(1, TimeUnit.SECONDS)
            .flatMapMaybe {
                privateDataSource.availabilityOnce()
                    .flatMap { exchangeSource.getPayment(result.paymentId) }
                    .toMaybe()
                    .onErrorComplete()
            }
            .startWith(result)
            .takeUntil(Predicate<ExchangeResult> { it.isFinal })
            .take(15, TimeUnit.SECONDS)
            .lastOrError()
            .flatMap { finalResult ->
                privateDataSource.availabilityOnce()
                    .flatMap { privateDataSource.walletToken() }
                    .flatMapCompletable { walletToken ->
                        walletSource.refresh(WalletRepository.GetWalletArgs(walletToken))
                            .doOnComplete { refreshDataSource.refresh() }
                    }
                    .toSingleDefault(finalResult)
                    .onErrorReturnItem(finalResult)
            }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }

    override fun getRate(fromCurrency: Currency2): Maybe<ExchangeLatestPair> {
        // Whether a pair is found depends on findPair; the returned Maybe may complete empty.
        return exchangeSource.findPair(fromCurrency).subscribeOn(schedulersProvider.io())
    }

    companion object

}
