/*
 * Registers Koin factories for the JalvaLor screen: a view model built from a caller-supplied
 * JalvaLorUiState, the state itself read from a StateHolder, and a store under this screen's
 * qualifier. The view model asks for a CardPaymentStore by type and passes the state as a Koin
 * parameter. Reading the state fails when the holder is empty. The qualified store is a Presenter
 * that pairs a new JalvaLorStateHolder with the resolved InputMethodManager.
 */
package jalvalor.di

import android.view.inputmethod.InputMethodManager
import cardpaymentmethodsmvi.JalvaLorAction
import cardpaymentmethodsmvi.JalvaLorNavigation
import cardpaymentmethodsmvi.JalvaLorUiState
import com.zallavo.presentation.fragments.jalvalor.JalvaLorStateParcelable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object JalvaLorModule {

    // Qualifies the store definition of this screen
    val qualifier = named("JalvaLor")

    val module = module {
        factory { (state: JalvaLorUiState) ->
            JalvaLorViewModel(
                router = get(),
                store = get<app.cardpayment.CardPaymentStore> { createParameters(state) }
            )
        }
        factory<JalvaLorUiState> { provideState() }
        factory(qualifier) { provideStore() }
    }

    private fun createParameters(state: JalvaLorUiState): ParametersHolder = parametersOf(state)

    private fun Scope.provideState() = extractState(get<StateHolder<JalvaLorUiState, JalvaLorStateParcelable>>())

    private fun Scope.provideStore() = createStore(get())

    /**
     * The !! throws a NullPointerException when the holder's state is null, so resolving
     * JalvaLorUiState fails instead of returning null.
     */
    private fun extractState(
        stateHolder: StateHolder<JalvaLorUiState, JalvaLorStateParcelable>
    ): JalvaLorUiState = stateHolder.state!!

    private fun createStore(
        inputMethodManager: InputMethodManager
    ): Presenter<JalvaLorUiState, JalvaLorAction, app.mvi.Event, JalvaLorNavigation, JalvaLorStateParcelable, JalvaLorViewModel> = Presenter(
        stateHolder = createStateHolder(),
        inputMethodManager = inputMethodManager
    )

    /**
     * Each store gets its own new holder.
     */
    private fun createStateHolder() = JalvaLorStateHolder()
}
