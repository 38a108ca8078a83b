/*
 * Sends analytics for two screen commands without producing any commands back. SubmitQuote reads
 * the latest state and reports the calculation to Amplitude3 and a quote submission to
 * ScreenActions. LoadRecipients reports a recipients load. Each branch is a Completable chain
 * followed by Observable.never, so the merged stream never emits.
 */
package app.effects

import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Reports quote and recipient analytics events.
 */
class UserAnalyticsEffects(
    private val analytics: ScreenActions,
    private val amplitude: Amplitude3
) : LoggingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>() {

    override fun bind(
        states: Observable<PreCalcState>,
        actions: Observable<PreCalcPromoCommand>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ) : Observable<PreCalcPromoCommand> {

        // withLatestFrom drops a SubmitQuote that arrives before any state. andThen(never) is
        // reached only if the action stream completes, and even then nothing is emitted.
        return Observable.merge(
            listOf(
                actions.ofType(ScreenAction.Analytics.SubmitQuote::class.java).withLatestFrom(states, { action, state ->
                    state
                }).flatMapCompletable { state ->
                    amplitude.logCalculation(
                        state.data.from?.second?.isoA2?.uppercase() ?: "",
                        state.data.from?.first?.name?.uppercase() ?: "",
                        state.data.to?.second?.isoA2?.uppercase() ?: "",
                        state.data.to?.first?.name?.uppercase() ?: ""
                    )

                    // The lambda's result is only the submitQuote Completable, and whatever
                    // logCalculation returns is not chained into it. Missing from or to parts are
                    // sent as empty strings. The fee is sent only when preCalc is a Success and is
                    // otherwise empty. The Amplitude codes and names are upper-cased, while the
                    // submitQuote names are sent as they are.
                    analytics.submitQuote(
                        state.calculation.calculation.amountFrom,
                        state.data.to?.first?.name ?: "",
                        state.calculation.calculation.amountTo,
                        state.data.from?.first?.name ?: "",
                        state.data.to?.second?.name ?: "",
                        state.data.from?.second?.name ?: "",
                        (state.preCalc as? TransferResult.Success)?.fee?.amount?.value ?: ""
                    )
                }.andThen(Observable.never()),
                actions.ofType(ScreenAction.Analytics.LoadRecipients::class.java).flatMapCompletable { action ->
                    analytics.loadRecipients()
                }.andThen(Observable.never())
            )
        )
    }
}
