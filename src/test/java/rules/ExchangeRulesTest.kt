/*
 * Drives the exchange middleware through in-memory subjects. Each check pushes a copy of the state
 * with a chosen selected pair and destination currency, fires one action, and reads the last
 * PairResolved action the middleware emitted. The repository, analytics and error handler are
 * reflection proxies. Only getRate answers, from the latest field, and every other repository call
 * returns a Single that never completes, so new rates arrive only through the Loaded actions the
 * test sends.
 */
package rules

import app.error.ErrorHandler
import app.identification.Wallet
import app.payments3.Currency2
import app.payments3.ExchangeLatestPair
import app.payments3.ExchangePair
import exchange.ExchangeMiddleware
import exchange.ExchangeRepository
import exchange.WalletWithRates
import exchange.state.ExchangeAction
import exchange.state.ExchangeState
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** The exchange's choice of currency pair: on a currency chosen, on a swap, and when the rates load. */
class ExchangeRulesTest {
    private val eur = Currency2.StandardCurrency.EuroCurrency
    private val usd = Currency2.StandardCurrency.DollarCurrency
    private val gbp = Currency2.StandardCurrency.PoundCurrency
    private val pln = Currency2.ZlotyCurrency
    /**
     * The constructor receives the destination first and the source fourth, and the same min
     * string fills both amount slots; a copy with fromMinAmount "2" therefore differs from the
     * default pair.
     */
    private fun pair(from: Currency2, to: Currency2, min: String = "1") = ExchangePair(to, min, null, from, min, null)
    private val pairs = listOf(pair(eur, pln), pair(eur, usd), pair(gbp, pln), pair(gbp, eur), pair(usd, eur))

    /**
     * getRate reads this at call time, answering a Maybe of it or an empty Maybe while it is null,
     * so a check can change it between resolutions.
     */
    private var latest: ExchangeLatestPair? = null
    /**
     * Every resolve copies the current value, so only selectedPair and destinationCurrency change
     * between checks; EUR and the five pairs stay fixed.
     */
    private val states = BehaviorSubject.createDefault(ExchangeState(eur, null, pairs = pairs))
    private val actions = PublishSubject.create<ExchangeAction>()
    /**
     * bind subscribes when the test class is built, and test() records only PairResolved actions;
     * the two callbacks passed to bind do nothing.
     */
    private val resolved = ExchangeMiddleware(
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExchangeRepository::class.java)) { _, m, _ ->
            when (m.name) {
                "getRate" -> latest?.let { Maybe.just(it) } ?: Maybe.empty<ExchangeLatestPair>()
                else -> Single.never<Any>() // the wallet's rates load, left pending: the test hands them in
            }
        } as ExchangeRepository,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(app.screen.PaymentAnalytics::class.java)) { _, _, _ -> null } as app.screen.PaymentAnalytics,
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ErrorHandler::class.java)) { _, _, _ -> null } as ErrorHandler
    ).bind(states, actions, {}, {}).ofType(ExchangeAction.PairResolved::class.java).test()

    /** The pair that [action] resolves to from a state with [selected] and [destination] chosen. */
    private fun resolve(action: ExchangeAction, selected: ExchangePair? = null, destination: Currency2? = null): ExchangePair? {
        // The default value makes value non-null, and the state goes in before the action so the
        // middleware handles the action against the new selection.
        states.onNext(states.value!!.copy(selectedPair = selected, destinationCurrency = destination))
        actions.onNext(action)
        // last() throws if nothing has been resolved yet; otherwise it is the newest resolution.
        return resolved.values().last().pair
    }

    @Test
    fun aChosenCurrencyKeepsTheOtherSideOfThePairIfItCanElseTakesTheFirstByName() {
        assertEquals(pair(gbp, pln), resolve(ExchangeAction.SourceCurrencySelected(gbp), selected = pair(eur, pln)))
        assertEquals(pair(gbp, eur), resolve(ExchangeAction.SourceCurrencySelected(gbp), selected = pair(eur, usd))) // no GBP to USD: EUR before PLN
        // USD as the destination with GBP to PLN selected: there is no GBP to USD pair, and EUR to
        // USD is the only pair into USD.
        assertEquals(pair(eur, usd), resolve(ExchangeAction.DestinationCurrencySelected(usd), selected = pair(gbp, pln)))
        // PLN is never a source in the list, so no pair can start from it.
        assertEquals(null, resolve(ExchangeAction.SourceCurrencySelected(pln), selected = pair(eur, pln)))
        // a swap takes the reverse pair, or none where there is none
        assertEquals(pair(usd, eur), resolve(ExchangeAction.SwapClicked, selected = pair(eur, usd)))
        // The list has no PLN to EUR pair, so the swap resolves to null.
        assertEquals(null, resolve(ExchangeAction.SwapClicked, selected = pair(eur, pln)))
    }

    @Test
    fun loadedRatesKeepTheSelectedPairThenTheChosenCurrenciesThenTheLastPairUsed() {
        // Every loaded pair has fromMinAmount "2", so a result equal to such a copy proves it came
        // from the new rates, not from the state's old list.
        val loaded = ExchangeAction.LoadRates.Loaded(WalletWithRates(Wallet.EMPTY, pairs.map { it.copy(fromMinAmount = "2") }))
        assertEquals(pair(eur, usd).copy(fromMinAmount = "2"), resolve(loaded, selected = pair(eur, usd), destination = pln)) // the new rates' copy
        assertEquals(pair(eur, pln).copy(fromMinAmount = "2"), resolve(loaded, destination = pln))
        latest = ExchangeLatestPair(usd, eur)
        // With neither a selection nor a destination, getRate decides: ExchangeLatestPair(usd,
        // eur) resolves to the EUR to USD pair.
        assertEquals(pair(eur, usd).copy(fromMinAmount = "2"), resolve(loaded))
        latest = null
        assertEquals(pair(eur, pln).copy(fromMinAmount = "2"), resolve(loaded)) // none used yet: the first from the source
    }
}
