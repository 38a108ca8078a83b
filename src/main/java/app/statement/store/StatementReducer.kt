package app.statement.store

import app.mvi.Reducer
import country.JalneTecState
import country.ProceedAction

/**
 * A class that implements a [Reducer] for the [StatementStore].
 */
class StatementReducer : Reducer<JalneTecState, ProceedAction> {

    override fun reduce(action: ProceedAction, state: JalneTecState): JalneTecState {
        return when (action) {
            // OnProceedClick returns the state unchanged; because the when is used as a value,
            // adding a ProceedAction without a branch here fails to compile.
            ProceedAction.OnProceedClick -> {
                return state
            }
        }
    }
}
