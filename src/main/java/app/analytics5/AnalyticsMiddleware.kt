/*
 * Listens for button-click actions and pairs each click with the most recent state. It records the
 * selected target and transaction id through the analytics client, then pushes the thanks-dialog
 * effect to the navigation consumer, and it never feeds an action back into the store.
 */
package app.analytics5

import app.obsabex.FendaVexAction
import app.obsabex.FendaVexEffect
import app.obsabex.FendaVexState
import app.mvi.LoggingMiddleware
import app.screen.Amplitude2
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class AnalyticsMiddleware(
    private val amplitude: Amplitude2
) : LoggingMiddleware<FendaVexState, FendaVexAction, app.mvi.Event, FendaVexEffect>() {

    override fun bind(
        states: Observable<FendaVexState>,
        actions: Observable<FendaVexAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<FendaVexEffect>
    ): Observable<FendaVexAction> {
        val buttonClicks = actions.ofType(FendaVexAction.OnButtonClicked::class.java)

        // withLatestFrom drops any click that arrives before states has emitted once, so nothing
        // is tracked until a state exists.
        return buttonClicks
            .withLatestFrom(states, BiFunction { _: FendaVexAction.OnButtonClicked, state: FendaVexState ->
                state
            })
            .flatMap { state ->
                // Tracks the chosen target, then opens the thanks dialog without emitting an action
                val selectedTarget = state.input.text
                amplitude.trackTargetSelected(state.transactionId, selectedTarget)
                navigationCommands.accept(FendaVexEffect.GoToThanksDialog)
                Observable.empty<FendaVexAction>()
            }
    }

}
