/*
 * Turns a successful country verification into a transfer calculation and a navigation command. On
 * CountryVerificationSucceeded the success is logged and the latest state is taken. A request is
 * then built from the state's destination country and currency, plus the code and EUR currency of
 * its sepaWarning, and the repository's result is sent to navigation as ToChangeCountry.
 * CountryVerificationStarted is only logged, and neither path emits an action on success; only
 * failures come back as OnError.
 */
package app.cardinput

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import app.payments3.findEurCurrencyCode
import app.screen.ScreenActions
import app.transfer2.TransferRepository
import app.transfer2.TransferRequest
import app.transfer3.CardFormEvent
import app.transfer3.Intent2
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class CalculationEpic(
    private val analytics: ScreenActions,
    private val calculationRepository: TransferRepository,
    private val errorHandler: ErrorHandler
) : LoggingMiddleware<SenderCardState, Intent2, ContinueAction, CountryEvent>() {

    override fun bind(
        states: Observable<SenderCardState>,
        actions: Observable<Intent2>,
        events: Consumer<ContinueAction>,
        navigationCommands: Consumer<CountryEvent>
    ): Observable<Intent2> {

        // withLatestFrom drops a success that arrives before any state has been emitted.
        // switchMapMaybe disposes an unfinished calculation when a newer success arrives.
        val extractCalculationData = actions
            .ofType(CardFormEvent.CountryVerificationEvent.CountryVerificationSucceeded::class.java)
            .flatMap {
                analytics
                    .logCountryVerificationSucceeded()
                    .andThen(Observable.just(it))
            }
            .withLatestFrom(states) { _, state: SenderCardState ->
                state
            }.switchMapMaybe { state ->
                val countryCode = state.details.countryTo.code
                val currencyCode = state.stateV1.preCalc.to.currency.name
                val countryIdAft = state.sepaWarning?.code
                val currencyIdEur =
                    state.sepaWarning?.currenciesAft?.let { it.findEurCurrencyCode() }
                // A null sepaWarning makes both values null. A missing code or a missing EUR
                // currency becomes an OnError action through errorHandler, and no request is made.
                if (countryIdAft == null || currencyIdEur == null) {
                    Maybe.just<Intent2>(
                        CardFormEvent.OnError(
                            errorHandler.handle(NullPointerException("countryFrom = $countryIdAft, currencyFrom = $currencyIdEur"))
                        )
                    )
                } else {
                    calculationRepository.calculateTransfer(
                        TransferRequest.DeepLink(
                            pairFrom = Pair(currencyIdEur, countryIdAft),
                            pairTo = Pair(currencyCode, countryCode)
                        )
                    ).doOnSuccess {
                        // Navigation is sent as a side effect. ignoreElement then drops the
                        // result, so a successful calculation completes the Maybe empty and only a
                        // failure reaches onErrorReturn below.
                        navigationCommands.accept(CountryEvent.ToChangeCountry(it))
                    }.ignoreElement().toMaybe<Intent2>().onErrorReturn {
                       CardFormEvent.OnError(errorHandler.handle(it))
                    }
                }
            }

        val callCompleteAction = actions
            .ofType(CardFormEvent.CountryVerificationEvent.CountryVerificationStarted::class.java)
            .flatMapCompletable {
                analytics
                    .logCountryVerificationStarted()
            }.andThen(Observable.never<Intent2>())

        return Observable.merge(extractCalculationData, callCompleteAction)
    }
}
