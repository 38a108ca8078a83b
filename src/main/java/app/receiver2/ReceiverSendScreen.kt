/*
 * Reacts to country and card changes on the card receiver screen. On a country change it first
 * runs analytics.loadLimits, then reads the older card state held inside the latest screen state.
 * From that it builds a deep-link transfer request from the sender's currency and country to the
 * card country's EUR currency code. A successful calculation is sent out as a ToChangeCountry
 * navigation command. Card changes only run analytics.loadCurrencies. Neither branch emits actions
 * downstream.
 */
package app.receiver2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.findEurCurrencyCode
import app.receiver.state.ReceiverCardState
import app.receiver.state.ReceiverCardStateOld
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer2.TransferRequest
import app.transfer3.CardInputAction
import app.transfer3.DetailsAction
import app.transfer3.FormEvent2
import app.transfer3.NavigationCommand
import app.transfer3.TransferContinuation
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class ReceiverSendScreen(
    private val analytics: ScreenActions,
    private val calculationRepository: TransferRepository,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<ReceiverCardState, DetailsAction, app.mvi.Event, NavigationCommand>() {
    override fun bind(
        states: Observable<ReceiverCardState>,
        actions: Observable<DetailsAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<NavigationCommand>
    ): Observable<DetailsAction> {
        // The change moves on only after loadLimits completes, and a failing loadLimits ends the
        // whole stream with an error.
        val countryChanges = actions
            .ofType(CardInputAction.CardChangeAction.OnCountryChange::class.java)
            .flatMap { change ->
                // loadLimits/loadCurrencies are the tracker's "Recipient Change Country/Card" events.
                analytics.loadLimits().andThen(Observable.just(change))
            }
            .withLatestFrom(states, BiFunction<CardInputAction.CardChangeAction.OnCountryChange, ReceiverCardState, ReceiverCardStateOld>
            { _, cardState -> cardState.state })
            .switchMapSingle { cardState ->
                /* Check all required data. */
                val countryTo = cardState.cardIssuedCountry?.code
                // currencyTo is null when no issuing country is set, when it has no currenciesOct,
                // or when findEurCurrencyCode yields null.
                val currencyTo = cardState.cardIssuedCountry
                    ?.currenciesOct
                    ?.findEurCurrencyCode()

                // The sender side has no null checks, unlike the card country.
                val countryFrom = cardState.countyFrom.code
                val currencyFrom = cardState.preCalc.from.currency.name
                // Both card-side values must be present to calculate; otherwise the else branch
                // reports the gap.
                if (countryTo != null && currencyTo != null) {
                    // switchMapSingle disposes an unfinished calculation when a newer country
                    // change arrives, so only the latest country can navigate.
                    calculationRepository.calculateTransfer(
                        TransferRequest.DeepLink(
                            currencyFrom to countryFrom,
                            currencyTo to countryTo
                        )
                    )
                        .doOnSuccess { result -> navigationCommands.accept(TransferContinuation.ToChangeCountry(result)) }
                        .cast(Any::class.java)
                        .onErrorReturn { CardInputAction.BaseInput(FormEvent2.OnError(errorHandler.handle(it))) }
                } else {
                    // The message names both values, so with no issuing country it reads
                    // "countryTo = null, currencyTo = null".
                    Single.just(
                        CardInputAction.BaseInput(
                            FormEvent2.OnError(
                                errorHandler.handle(
                                    NullPointerException("countryTo = $countryTo, currencyTo = $currencyTo")
                                )
                            )
                        )
                    )
                }
            }
            // Nothing is emitted downstream; results leave through navigationCommands
            .switchMap { Observable.never<DetailsAction>() }
        // Card changes trigger only the analytics call; like the country branch, this stream never
        // emits an action.
        val clear = actions
            .ofType(CardInputAction.CardChangeAction.OnCardChange::class.java)
            .flatMapCompletable { analytics.loadCurrencies() }
            .andThen(Observable.never<DetailsAction>())
        // If either branch fails, the merged stream ends with that error.
        return Observable.merge(countryChanges, clear)
    }
}
