/*
 * Reports a start-screen view to analytics when the calculation screen is viewed and the latest
 * state says it is the start screen; it emits no actions back.
 */
package app.effects

import app.mvi.LoggingMiddleware
import app.screen.AmplitudeAnalytics
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.TelveNiaState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class PreCalcAmplitudeFeature(
    private val amplitude: AmplitudeAnalytics
) : LoggingMiddleware<TelveNiaState, CalcScreenAction, PreCalcEffect, CalcNavigationTarget>() {

    override fun bind(
        states: Observable<TelveNiaState>,
        actions: Observable<CalcScreenAction>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<CalcNavigationTarget>
    ): Observable<CalcScreenAction> {
        // withLatestFrom pairs each view event with the most recent state, and a view that arrives
        // before any state has been emitted is dropped.
        val preCalcScreenView = actions
            .ofType(CalcScreenAction.ScreenEvent.CalculationScreenViewed::class.java)
            .withLatestFrom(states) { _, state -> state }
            .switchMap { state ->
                if (state.isStartScreen) {
                    amplitude.trackStartScreenView()
                }

                // The stream stays silent, so the tracking call is the only effect, and switchMap
                // discards the previous never-ending inner stream on the next view.
                Observable.never<CalcScreenAction>()
            }

        return Observable.merge(listOf(preCalcScreenView))
    }

}
