/*
 * Handles OnPreCalcSelected by marking the chosen pre-calculation as selected in a copy of the
 * latest state. When that copy holds a successful result with both endpoints, it saves the from/to
 * pair to the repository. It returns no actions, since every path ends in Single.never().
 */
package app.effects

import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import app.transfer.calc.OnPreCalcSelected
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer2.TransferRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class PreCalcActionProcessor(private val repository: TransferRepository) :
        LoggingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>() {
    override fun bind(
        states: Observable<PreCalcState>,
        actions: Observable<PreCalcPromoCommand>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ): Observable<PreCalcPromoCommand> {
        // withLatestFrom drops selections that arrive before any state exists. switchMapSingle
        // disposes the previous selection's inner Single when a new selection comes in.
        return actions.ofType(OnPreCalcSelected::class.java)
            .withLatestFrom(states, BiFunction { selected: OnPreCalcSelected, state: PreCalcState -> selected to state })
            .switchMapSingle(Function { (selected, state) ->
                val calculation = state.calculation
                // Only the entry whose position equals selected.index gets selected = true, so
                // index 1 over three entries gives false, true, false. An index outside the list
                // clears them all.
                val preCalculations = state.calculations.mapIndexed { index, preCalc -> preCalc.copy(selected = index == selected.index) }
                val newState = state.copy(calculation = calculation.copy(preCalculations = preCalculations))
                val from = newState.data.from
                val to = newState.data.to
                if (newState.preCalc is TransferResult.Success && from != null && to != null) {
                    // The write uses the original state's query and auto-substitution flag;
                    // andThen(Single.never()) keeps anything from being emitted once it completes.
                    repository.setTelveNiaData(from, to, state.query, state.data.isAutoCountrySubstitution)
                        .andThen(Single.never())
                } else Single.never()
            })
    }
}
