/*
 * Runs the promo-code flow. Each ApplyPromoCode command first reports a screen view and is paired
 * with the latest state. It then triggers a recalculation by re-emitting the current query as
 * OnChangeAmountFrom. After that it waits for the first OnPreCalculations in which every
 * calculation has settled as Success or ErrorWithTotal, stores the outcome in KeyStore2, sends
 * analytics and emits OnPromoCodeResult. switchMap cancels an unfinished flow when a newer code is
 * applied.
 */
package app.effects

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment5.TransferResult.ErrorWithTotal
import app.payment5.TransferResult.Success
import app.promo.KeyStore2
import app.screen.ScreenActions
import app.transfer.calc.OnPreCalculations
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoCommand.ApplyPromoCode
import app.transfer.calc.PreCalcPromoCommand.OnPromoCodeResult
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction.OnChangeAmountFrom
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

/**
 * Applies a promo code by recalculating and reporting the outcome.
 */
class PromoCodeEffects(
    private val analytics: ScreenActions,
    private val errorHandler: ErrorHandler,
    private val promoCodeRepository: KeyStore2
) : LoggingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>() {

    override fun bind(
        states: Observable<PreCalcState>,
        actions: Observable<PreCalcPromoCommand>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ): Observable<PreCalcPromoCommand> {
        // flatMapSingle holds each action until the viewScreen Completable completes.
        // withLatestFrom then drops any action that arrives before a state exists.
        return actions.ofType(ApplyPromoCode::class.java).flatMapSingle { action ->
            analytics.viewScreen("PreCalcScreen").andThen(Single.just(action))
        }.withLatestFrom(states, { action, state ->
            action.code to state
        }).switchMap { pair ->
            val promoCode = pair.first
            val state = pair.second

            // OnChangeAmountFrom is emitted at once, while the second branch listens for the
            // calculations that follow it.
            Observable.merge(
                Observable.just(
                    OnChangeAmountFrom(
                        amount = state.query
                    )
                ),
                actions.ofType(OnPreCalculations::class.java).filter { calculations ->
                    // wait until every calculation has finished with a result
                    calculations.calculations.all { calculation ->
                        (calculation.preCalc is Success) || (calculation.preCalc is ErrorWithTotal)
                    }
                }.firstOrError().flatMap { calculations ->
                    var result: Single<PreCalcPromoCommand> = Single.just(
                        OnPromoCodeResult(
                            calculations = calculations.calculations
                        )
                    )

                    // The code counts as failed only when every calculation failed with a total,
                    // and the first calculation's error message is used. An empty list also passes
                    // all() here, so first() throws, and that error is handled by
                    // onErrorResumeNext below.
                    if (calculations.calculations.all { calculation ->  calculation.preCalc is ErrorWithTotal }) {
                        val calculation = calculations.calculations.first()

                        val total = calculation.preCalc as ErrorWithTotal

                        promoCodeRepository.setState(
                            state = KeyStore2.PromoCodeStateValue.PromoCodeFailed(
                                total.error.message
                            )
                        )

                        // The failure event is chained before the result, so OnPromoCodeResult is
                        // emitted only after that Completable completes. A null message is
                        // reported as an empty string.
                        result = analytics.applyPromoCodeSubmitFailed(
                            reason = total.error.message.orEmpty()
                        ).andThen(result)
                    } else {
                        // After the filter, each calculation is Success or ErrorWithTotal, so
                        // reaching this branch means at least one Success exists. The first one
                        // found is used.
                        val calculation = calculations.calculations.find { calculation ->
                            calculation.preCalc is Success
                        }

                        if (calculation != null) {
                            // A success clears the stored promo-code state.
                            promoCodeRepository.setState(
                                state = KeyStore2.PromoCodeStateValue.ClearPromoCode
                            )

                            val calc = calculation.preCalc as Success

                            // The order is: update the recipient with the calculation id, then
                            // send the applyPromoCode event with the code, then emit the result.
                            // For example, [ErrorWithTotal, Success(id = 7)] produces
                            // updateRecipient(7), then applyPromoCode(code), then
                            // OnPromoCodeResult.
                            result = analytics.updateRecipient(
                                id = calc.id,
                                label = "PreCalcScreen"
                            ).andThen(
                                analytics.applyPromoCode(
                                    label = promoCode
                                )
                            ).andThen(result)
                        }
                    }

                    result
                }.onErrorResumeNext { throwable ->
                    val error = this.errorHandler.handle(
                        throwable = throwable
                    )

                    // Any error from the wait or the analytics chain is mapped by the error
                    // handler, stored as a failed promo code and reported.
                    promoCodeRepository.setState(
                        state = KeyStore2.PromoCodeStateValue.PromoCodeFailed(
                            message = error.message
                        )
                    )

                    // An empty calculation list is returned, so the flow still ends with a result
                    // after a failure.
                    analytics.applyPromoCodeSubmitFailed(
                        reason = error.message.orEmpty()
                    ).andThen(Single.just(
                        OnPromoCodeResult(
                            calculations = emptyList()
                        )
                    ))
                }.toObservable()
            )
        }
    }
}
