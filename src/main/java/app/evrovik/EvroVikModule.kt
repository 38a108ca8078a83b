/*
 * Builds the Koin module for the EvroVik screen. It registers three factories: a navigator that
 * takes the screen state as a parameter, a presenter registered under a qualifier that gets a new
 * state holder each time, and an unqualified entry that reads the current state from a resolved
 * state holder.
 */
package app.evrovik

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.promo.state.EvroVikError
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikState
import com.zallavo.presentation.fragments.evrovik.EvroVikParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object EvroVikModule {
    val evroVikQualifier: StringQualifier = named("EvroVik")

    val module: Module = module {
        // The state must be supplied as a parameter when the navigator is requested, because it is
        // forwarded with parametersOf to resolve the store.
        factory { (state: EvroVikState) ->
            EvroVikNavigator(store = get { parametersOf(state) }, router = get())
        }

        // Registered under a qualifier, so callers must ask for it with evroVikQualifier.
        factory(evroVikQualifier) {
            createPresenter(get())
        }

        factory {
            restoreState(get())
        }
    }

    private fun createPresenter(
        inputMethodManager: InputMethodManager
    ): Presenter<EvroVikState, EvroVikEvent, EvroVikError, EvroVikNavigation, EvroVikParcelable, EvroVikNavigator> =
        Presenter(
            stateHolder = createStateHolder(),
            inputMethodManager = inputMethodManager
        )

    /**
     * Requires the holder to already have a state, because the !! throws when it is null.
     */
    private fun restoreState(stateHolder: StateHolder<EvroVikState, EvroVikParcelable>): EvroVikState =
        stateHolder.state!!

    private fun createStateHolder(): EvroVikStateHolder = EvroVikStateHolder()
}
