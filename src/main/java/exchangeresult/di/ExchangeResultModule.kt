/*
 * Registers Koin factories for the exchange-result screen: a view model built from a
 * caller-supplied ExchangeResultState, the state itself read from a StateHolder, and a store under
 * this screen's qualifier. The view model's store is resolved with that state passed along as a
 * Koin parameter. Resolving the state fails when the holder has no state yet. The qualified store
 * is a Presenter that wires a new ExchangeResultStateHolder to the resolved InputMethodManager.
 */
package exchangeresult.di

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.exchangeresult.ExchangeResultStateParcelable
import exchangemvi.ExchangeAction
import exchangemvi.ExchangeEvent
import exchangemvi.ExchangeResultState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object ExchangeResultModule {

    // Qualifies the store definition of this screen
    val qualifier = named("ExchangeResult")

    val module = module {
        factory { (state: ExchangeResultState) ->
            ExchangeResultViewModel(
                appRouter = get(),
                store = get { createParameters(state) }
            )
        }
        factory<ExchangeResultState> { provideState() }
        factory(qualifier) { provideStore() }
    }

    private fun createParameters(state: ExchangeResultState): ParametersHolder = parametersOf(state)

    private fun Scope.provideState() = extractState(get<StateHolder<ExchangeResultState, ExchangeResultStateParcelable>>())

    private fun Scope.provideStore() = createStore(get())

    /**
     * The !! throws a NullPointerException when the holder's state is null, so the
     * ExchangeResultState factory fails instead of returning null.
     */
    private fun extractState(
        stateHolder: StateHolder<ExchangeResultState, ExchangeResultStateParcelable>
    ): ExchangeResultState = stateHolder.state!!

    private fun createStore(
        inputMethodManager: InputMethodManager
    ): Presenter<ExchangeResultState, ExchangeAction, app.mvi.Event, ExchangeEvent, ExchangeResultStateParcelable, ExchangeResultViewModel> = Presenter(
        stateHolder = createStateHolder(),
        inputMethodManager = inputMethodManager
    )

    /**
     * A new holder is built on each call, so two stores never share one holder.
     */
    private fun createStateHolder() = ExchangeResultStateHolder()
}
