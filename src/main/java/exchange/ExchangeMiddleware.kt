/*
 * Middleware that turns exchange-screen actions and state snapshots into follow-up actions,
 * one-off events and navigation commands. bind merges independent pipelines, and most of them read
 * the current state through withLatestFrom, so an action that arrives before the state stream has
 * emitted yields nothing. Loading rates produces PairResolved, PairResolved and debounced Trade
 * actions produce RateUpdated, and RateUpdated or Trade actions then produce the exchanged amount
 * through RateFetch. Payment results come back as actions, errors as ShowError events and success
 * as a navigation command.
 */
package exchange

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.Currency2
import app.payments3.ExchangePair
import app.payments3.ExchangeRate
import app.payments3.TradeSide
import app.screen.PaymentAnalytics
import exchange.ExchangeRepository
import exchange.state.ExchangeAction
import exchange.state.ExchangeAction2 as ExchangeCommand
import exchange.state.ExchangeEvent
import exchange.state.ExchangeState
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom
import option.Option
import option.toOption
import java.util.concurrent.TimeUnit

class ExchangeMiddleware(
    private val exchangeRepository: ExchangeRepository,
    private val paymentAnalyticsProvider: PaymentAnalytics,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<ExchangeState, ExchangeAction, ExchangeEvent, ExchangeCommand>() {

    companion object {
        /**
         * Debounce window shared by both Trade pipelines, so typing "1", "12" and "123" within one
         * second leads to a single request, for "123".
         */
        private const val QUOTE_DEBOUNCE_MS = 1_000L
    }

    override fun bind(
        states: Observable<ExchangeState>,
        actions: Observable<ExchangeAction>,
        events: Consumer<ExchangeEvent>,
        navigationCommands: Consumer<ExchangeCommand>
    ): Observable<ExchangeAction> {
        // Every returned action is fed back through the store. SwapClicked resolves to the reverse
        // of the selected pair; when that reverse pair is absent it resolves to null, which clears
        // the rate in bindPaymentRequests.
        return Observable.mergeArray(
            trackInputChanges(actions),
            emitCurrencySelection(actions, states),
            resolveSelection(states, actions),
            actions.ofType(ExchangeAction.SwapClicked::class.java)
                .withLatestFrom(states)
                .map { (_, state) -> ExchangeAction.PairResolved(findSelectedRate(state)) },
            bindQuotes(states, actions),
            scheduleExchangeQuotes(states, actions),
            processPayment(events, navigationCommands, states, actions)
        )
    }

    private fun emitCurrencySelection(
        actions: Observable<ExchangeAction>,
        state: Observable<ExchangeState>
    ): Observable<ExchangeAction> {
        // Typing in the source field is treated as a SELL trade and typing in the destination
        // field as a BUY trade.
        return Observable.merge(
            actions.ofType(ExchangeAction.SourceCurrencySelected::class.java)
                .withLatestFrom(state) { action, newState -> ExchangeAction.PairResolved(findPairForSource(action, newState)) },
            actions.ofType(ExchangeAction.DestinationCurrencySelected::class.java)
                .withLatestFrom(state) { action, newState -> ExchangeAction.PairResolved(findPairForDestination(action, newState)) },
            actions.ofType(ExchangeAction.SourceAmountChanged::class.java)
                .map { ExchangeAction.Trade(it.amount, TradeSide.SELL) },
            actions.ofType(ExchangeAction.DestinationAmountChanged::class.java)
                .map { ExchangeAction.Trade(it.amount, TradeSide.BUY) }
        )
    }

    // Keeps the currently selected counterpart currency if possible, otherwise takes the lowest one.
    private fun findPairForSource(
        action: ExchangeAction.SourceCurrencySelected,
        state: ExchangeState
    ): ExchangePair? {
        val candidates = state.pairs.filter { it.fromCurrency == action.currency }
        // Returns null when no pair starts from the chosen currency. For example, with pairs
        // USD→JPY and USD→CHF and a selected EUR→GBP, choosing USD finds no USD→GBP, so it takes
        // USD→CHF because that name sorts lowest.
        return candidates.firstOrNull { it.toCurrency == state.selectedPair?.toCurrency }
            ?: candidates.minByOrNull { it.toCurrency.name }
    }

    // Keeps the currently selected counterpart currency if possible, otherwise takes the lowest one.
    private fun findPairForDestination(
        action: ExchangeAction.DestinationCurrencySelected,
        state: ExchangeState
    ): ExchangePair? {
        val candidates = state.pairs.filter { it.toCurrency == action.currency }
        return candidates.firstOrNull { it.fromCurrency == state.selectedPair?.fromCurrency }
            ?: candidates.minByOrNull { it.fromCurrency.name }
    }

    private fun resolveSelection(
        state: Observable<ExchangeState>,
        actions: Observable<ExchangeAction>
    ): Observable<ExchangeAction> {
        // concatMapSingle handles loads one at a time in arrival order, so a repository lookup for
        // an older load cannot overtake a newer one. An empty Option becomes PairResolved(null).
        return actions.ofType(ExchangeAction.LoadRates.Loaded::class.java)
            .withLatestFrom(state)
            .concatMapSingle { (action, exchangeState) -> resolveCurrencyRate(action, exchangeState) }
            .map { ExchangeAction.PairResolved(it.value) }
    }

    private fun resolveCurrencyRate(
        action: ExchangeAction.LoadRates.Loaded,
        state: ExchangeState
    ): Single<Option<ExchangePair>> {
        return when {
            // Priority order is the existing selection looked up again in the fresh rates, then an
            // explicitly chosen destination, and otherwise a stored rate from the repository. If
            // the repository has none, it falls back to the first pair leaving the source
            // currency.
            state.selectedPair != null -> Single.just(
                findCurrencyRate(
                    action,
                    state.selectedPair.fromCurrency,
                    state.selectedPair.toCurrency
                )
            )
            state.destinationCurrency != null -> Single.just(
                findCurrencyRate(
                    action,
                    state.sourceCurrency,
                    state.destinationCurrency
                )
            )
            else -> exchangeRepository.getRate(state.sourceCurrency).map {
                findCurrencyRate(action, it.fromCurrency, it.toCurrency)
            }.toSingle(
                findCurrencyRate(action, state.sourceCurrency)
            )
        }
    }

    private fun findCurrencyRate(
        action: ExchangeAction.LoadRates.Loaded,
        first: Currency2,
        second: Currency2? = null
    ): Option<ExchangePair> {
        // A null second currency matches any destination. The first match in the list wins, and
        // the Option is empty when nothing matches.
        return action.rates.pairs
            .firstOrNull { it.fromCurrency == first && if (second != null) it.toCurrency == second else true }
            .toOption()
    }


    private fun processPayment(
        events: Consumer<ExchangeEvent>,
        commands: Consumer<ExchangeCommand>,
        state: Observable<ExchangeState>,
        actions: Observable<ExchangeAction>
    ): Observable<ExchangeAction> {
        // switchMap disposes an earlier in-flight payment on a new click, so only the latest
        // click's result becomes an action.
        return actions.ofType(ExchangeAction.ExchangeClicked::class.java)
            .withLatestFrom(state, { _, currentState ->
                currentState.calculation.toOption()
            })
            .switchMap { calculation ->
                val nullableRateCalculation = calculation.value
                // With no calculation in state the click emits nothing at all.
                if (nullableRateCalculation != null) {
                    // Emits Submitting first, then either Completed or Failed. A failure also
                    // sends a ShowError event, and the error handler is called separately for the
                    // event and for the action.
                    exchangeRepository.calculate(nullableRateCalculation)
                        .doOnSuccess {
                            // doOnSuccess runs before the map, so the navigation command is sent
                            // before Completed reaches the store.
                            commands.accept(ExchangeCommand.NavigateToResultScreen(it))
                        }
                        .map<ExchangeAction> { ExchangeAction.Payment.Completed }
                        .doOnError { events.accept(ExchangeEvent.ShowError(errorHandler.handle(it))) }
                        .onErrorReturn { ExchangeAction.Payment.Failed(errorHandler.handle(it, false)) }
                        .toObservable()
                        .startWith(ExchangeAction.Payment.Submitting)
                } else {
                    Observable.empty()
                }
            }
    }

    private fun bindQuotes(
        state: Observable<ExchangeState>,
        actions: Observable<ExchangeAction>
    ): Observable<ExchangeAction.RateUpdated> {
        // A resolved pair is combined with the current state's trade side, and a debounced trade
        // is combined with the current state's selected pair. Either change can therefore start a
        // new calculation.
        return bindPaymentRequests(Observable.merge(
            actions.ofType(ExchangeAction.PairResolved::class.java)
                .withLatestFrom(state) { action, newState -> action.pair to newState.operation },
            actions.ofType(ExchangeAction.Trade::class.java)
                .debounce(QUOTE_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                .withLatestFrom(state) { action, enhancedState -> enhancedState.selectedPair to action.operation }
        ))
    }

    private fun findSelectedRate(state: ExchangeState): ExchangePair? {
        // Finds the pair with the selected currencies reversed. For example, with EUR→USD selected
        // it finds USD→EUR, or returns null when that direction is not offered.
        return state.pairs.firstOrNull { it.toCurrency == state.selectedPair?.fromCurrency && it.fromCurrency == state.selectedPair?.toCurrency }
    }

    private fun bindPaymentRequests(source: Observable<Pair<ExchangePair?, TradeSide?>>): Observable<ExchangeAction.RateUpdated> {
        // distinctUntilChanged ignores repeated identical (pair, side) inputs, such as further
        // typing in the same field. switchMap drops the previous calculation stream once the pair
        // or side changes.
        return source.distinctUntilChanged().switchMap { (exchangePair, operation) ->
            if (exchangePair != null && operation != null) {
                // Each result becomes a RateUpdated carrying exactly one of rate or error.
                exchangeRepository.observeCalculation(exchangePair, operation).map { result ->
                    when (result) {
                        is ExchangeRepository.CalculationState.Loaded ->
                            ExchangeAction.RateUpdated(rate = result.rate, error = null)
                        is ExchangeRepository.CalculationState.Error ->
                            ExchangeAction.RateUpdated(rate = null, error = errorHandler.handle(result.error))
                    }
                }.toObservable()
            } else {
                // A missing pair or side clears both rate and error.
                Observable.just(ExchangeAction.RateUpdated(null, null))
            }
        }
    }

    private fun scheduleExchangeQuotes(
        state: Observable<ExchangeState>,
        actions: Observable<ExchangeAction>
    ): Observable<ExchangeAction> {
        // A new amount is paired with the state's current rate, and a new rate is paired with the
        // state's current amount and side. The exchanged value is therefore recomputed when either
        // one changes.
        return bindExchangeRateRequests(
            Observable.merge(
                actions.ofType(ExchangeAction.Trade::class.java)
                    .debounce(QUOTE_DEBOUNCE_MS, TimeUnit.MILLISECONDS)
                    .withLatestFrom(state) { action, enhancedState ->
                        Triple(
                            action.amount,
                            action.operation,
                            enhancedState.rate
                        )
                    },
                actions.ofType(ExchangeAction.RateUpdated::class.java)
                    .withLatestFrom(state) { action, enhancedState ->
                        Triple(
                            enhancedState.amount,
                            enhancedState.operation,
                            action.rate
                        )
                    }
            )
        )
    }

    private fun bindExchangeRateRequests(source: Observable<Triple<String, TradeSide?, ExchangeRate?>>): Observable<ExchangeAction> {
        return source.switchMap { (amount, operation, rate) ->
            if (amount.isBlank() || rate == null || rate.operation != operation) {
                Observable.just(ExchangeAction.RateFetch.Loaded(null))
            } else {
                exchangeRepository.exchange(amount, rate)
                    .doOnError {
                        // Every failed exchange request is reported to analytics before it becomes
                        // a Failed action that carries the trade side.
                        paymentAnalyticsProvider.report()
                    }
                    .map<ExchangeAction> { ExchangeAction.RateFetch.Loaded(it) }
                    .onErrorReturn {
                        ExchangeAction.RateFetch.Failed(errorHandler.handle(it), operation)
                    }
                    .toObservable()
                    .startWith(ExchangeAction.RateFetch.Loading)
            }
        }
    }

    private fun trackInputChanges(
        actions: Observable<ExchangeAction>
    ): Observable<ExchangeAction> {
        // Rates load once on subscription through startWith(Unit) and again on each
        // RefreshRequested, which the empty map turns into Unit. switchMap drops a load still
        // running when a refresh arrives, and each load emits Started and then Loaded or Failed.
        return actions.ofType(ExchangeAction.RefreshRequested::class.java)
            .map {
            }
            .startWith(Unit)
            .switchMap { _ ->
                exchangeRepository.getState()
                    .map<ExchangeAction> { ExchangeAction.LoadRates.Loaded(it) }
                    .onErrorReturn { ExchangeAction.LoadRates.Failed(errorHandler.handle(it)) }
                    .toObservable()
                    .startWith(ExchangeAction.LoadRates.Started)
            }
    }
}
