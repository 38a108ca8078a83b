/*
 * Registers the Koin definitions for the exchange flow. They cover an interactor whose
 * ExchangeStore is seeded with a caller-supplied ExchangeState, and a presenter under the
 * "Exchange" qualifier that wraps a state mapper and the InputMethodManager. A third definition
 * reads the ExchangeState from the held StateHolder.
 */
package app.exchange2

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.exchange.ExchangeStateParcelable
import exchange.state.ExchangeAction
import exchange.state.ExchangeAction2
import exchange.state.ExchangeEvent
import exchange.state.ExchangeState
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import trade.ExchangeStore

object ExchangeModule {

    val qualifier = named("Exchange")

    val module = module {
        declareDefinitions()
    }

    private fun Module.declareDefinitions() {
        // Because the parameter is destructured, resolving ExchangeInteractor requires
        // parametersOf(initialState); the state goes to the ExchangeStore lookup, and the
        // interactor never keeps it.
        factory { (initialState: ExchangeState) ->
            ExchangeInteractor(get<ExchangeStore> { parametersOf(initialState) }, get())
        }
        factory(qualifier) { get<InputMethodManager>().store() }
        factory { get<StateHolder<ExchangeState, ExchangeStateParcelable>>().restoreState() }
    }

    private fun InputMethodManager.store(): Presenter<ExchangeState, ExchangeAction, ExchangeEvent, ExchangeAction2, ExchangeStateParcelable, ExchangeInteractor> {
        return Presenter(stateMapper(), this)
    }

    private fun StateHolder<ExchangeState, ExchangeStateParcelable>.restoreState(): ExchangeState {
        // Fails with NullPointerException if no state has been stored yet.
        return state!!
    }

    private fun stateMapper() = ExchangeStateMapper()

    private class ExchangeStateMapper : StateHolder<ExchangeState, ExchangeStateParcelable>() {

        override fun toParcelable(state: ExchangeState) = state.toParcelable()

        override fun fromParcelable(parcelable: ExchangeStateParcelable) = parcelable.fromParcelable()

    }

}
