/*
 * Recalculates the transfer fee when a triggering action arrives and reports the outcome through
 * actions built by a subclass. Each trigger is paired with the latest state, analytics is told the
 * exchange direction, and a fee request is built from the state's pre-calculation, promo code,
 * countries and form data. A failed fee request becomes an ErrorWithTotal result instead of ending
 * the stream, and each result kind gets its own analytics call before createActionFromPreCalc
 * turns it into an action.
 */
package app.payment7

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.payment5.TransferResult
import app.screen.ScreenActions
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferScreenData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

abstract class PreCalcMiddleware<T : TransferScreenData, A : Action, E : Event, NC : NavigationCommand>(
    private val repository: TransferRepository,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val label: String
) : LoggingMiddleware<T, A, E, NC>() {


    /**
     * Actions for which shouldSkipAction returns true trigger a recalculation, as does
     * ClearPromoCode; switchMap cancels the calculation in flight when a newer trigger arrives.
     */
    override fun bind(states: Observable<T>, actions: Observable<A>,
                   events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> =
        actions
                .filter { shouldSkipAction(it) || it == PromoCodeEvent.ClearPromoCode }
                .withLatestFrom(states, { a, s -> a to s })
                .switchMap { (action, state) ->
                    analytics.exchangeDirection(state.preCalc.from, state.preCalc.to, state.preCalc.direction, label)
                            .andThen(repository.calculateFee(
                                    TransferCalculationRequest(
                                            paymentMethodId = state.preCalc.methodId,
                                            restrictions = state.preCalc.restrictions,
                                            from = state.preCalc.from,
                                            to = state.preCalc.to,
                                            promoCode = state.promoCode,
                                            fromCountry = state.countyFrom.code,
                                            toCountry = state.countyTo.code,
                                            direction = state.preCalc.direction,
                                            toAccountType = state.formData
                                    )
                            ).onErrorResumeNext {
                                // Only fee-request failures are caught here; an error from the
                                // exchangeDirection analytics call is not.
                                val message = appErrorHandler.handle(it)
                                Single.just<TransferResult>(TransferResult.ErrorWithTotal(message, state.preCalc.from, state.preCalc.direction))
                            }).flatMapObservable {

                        // On success the main action comes first, then anything addExtraActions
                        // appends for the triggering action.
                        if (it is TransferResult.Success) {
                            analytics.openSelection(label)
                                    .andThen(Observable.fromIterable(buildList<A> {
                                        add(createActionFromPreCalc(it))
                                        addExtraActions(action)
                                    }))
                        } else if (it is TransferResult.ErrorWithTotal) {
                            analytics.failWithReason(it.error.message, label)
                                    .andThen(Observable.just(createActionFromPreCalc(it)))
                        } else {
                            Observable.just(createActionFromPreCalc(it))
                        }
                    }
                }

    /**
     * With these defaults ClearPromoCode is the only trigger and no extra actions are added.
     */
    protected open fun shouldSkipAction(action: A) = false
    protected open fun MutableList<A>.addExtraActions(action: A) {}
    /**
     * Called for every result kind: Success, ErrorWithTotal and any other.
     */
    protected abstract fun createActionFromPreCalc(preCalc: TransferResult): A
}
