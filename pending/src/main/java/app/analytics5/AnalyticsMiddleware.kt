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
) : LoggingMiddleware<FendaVexState, FendaVexAction, FendaVexEffect>() {

    override fun bind(
        states: Observable<FendaVexState>,
        actions: Observable<FendaVexAction>,
        events: Consumer<Any>,
        navigationCommands: Consumer<FendaVexEffect>
    ): Observable<FendaVexAction> {
        // Only ButtonClicked actions are handled here; every other action passes through
        // untouched.
        val buttonClicks = actions.ofType(FendaVexAction.ButtonClicked::class.java)

        // withLatestFrom drops any click that comes before states has emitted once.
        return buttonClicks
            .withLatestFrom(states, BiFunction { _: FendaVexAction.ButtonClicked, state: FendaVexState ->
                state
            })
            .flatMap { state ->
                // Tracks the chosen target, then opens the thanks dialog without emitting an action
                val selectedTarget = state.input.analyticsName()
                // Tracking runs before navigation, so the event is logged even if the dialog never
                // opens.
                amplitude.trackTargetSelected(state.source, selectedTarget)
                navigationCommands.accept(FendaVexEffect.GoToThanksDialogEffect)
                // Returns empty, so clicks never reach the reducer as new actions.
                Observable.empty<FendaVexAction>()
            }
    }

}
