/*
 * Reacts to two screen commands with side effects only, merging both handlers into a command
 * stream that never emits. Close sends the profile navigation command. A transfer error action
 * reads the latest state and, depending on the kind of preCalc result, asks for an email client or
 * navigates to support.
 */
package app.effects

import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import app.transfer.calc.Close
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcGoToProfile
import app.transfer.calc.PreCalcGoToSupport
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Handles closing the screen and the follow-up of the transfer error action.
 */
object NavigationEffects :
    LoggingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>() {

    override fun bind(
        states: Observable<PreCalcState>,
        actions: Observable<PreCalcPromoCommand>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ) : Observable<PreCalcPromoCommand> {

        // Merge keeps both handlers subscribed at the same time. Because withLatestFrom waits for
        // a state, an OnTransferErrorAction that arrives before any state is emitted is dropped.
        return Observable.merge(
            actions.ofType(Close::class.java).switchMap { action ->
                navigationCommands.accept(PreCalcGoToProfile)

                // Returning never means Close produces no command; only the navigation side effect
                // happens.
                Observable.never()
            },
            actions.ofType(ScreenAction.OnTransferErrorAction::class.java).withLatestFrom(states, { action, state ->
                state
            }).switchMap { state ->
                // React to the current transfer error
                when (state.preCalc) {
                    is TransferResult.PaymentsProhibited -> {
                        // A PaymentsProhibited result asks the view to open an email client.
                        events.accept(PreCalcEffect.OpenEmailClient)
                    }
                    is TransferResult.HighRiskCountriesLimitError -> {
                        // The high-risk countries limit error goes to support; any other result,
                        // including success, does nothing.
                        navigationCommands.accept(PreCalcGoToSupport)
                    }
                    else -> {}
                }

                // As with Close, nothing is emitted back, and the next error action replaces this
                // inner stream.
                Observable.never()
            }
        )
    }
}
