/*
 * Registers Koin factories for the RallaNo screen: a view model, a store built from a state
 * parameter and a qualified Presenter. The view model's definition takes a RallaNoState, resolves
 * the router and a RallaNoStore started from that state, and wraps them. The Presenter couples an
 * InputMethodManager from the scope with a mapper whose conversions ignore their input, so saving
 * and restoring the screen yields default values instead of the last state. Every definition is a
 * factory, so each lookup builds a new object.
 */
package app.rallano.koin

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.rallano.model.RallaNoAction
import app.rallano.model.RallaNoEffect
import app.rallano.model.RallaNoEvent
import app.rallano.model.RallaNoState
import app.rallano.store.RallaNoStore
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.gpaytechscreen.RallaNoParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object RallaNoModule {

    /**
     * Unqualified lookups never reach the Presenter factory; only this qualifier selects it.
     */
    val rallaNoQualifier: StringQualifier = named("RallaNo")

    val module: Module = module {
        declareDefinitions(this)
    }

    private fun declareDefinitions(module: Module) {

        module.factory {
            createViewModel(scope = this, holder = it)
        }

        // The store starts from the state the view model's definition passes on.
        module.factory { (state: RallaNoState) -> RallaNoStore(get(), get(), get(), state) }

        // Resolves only when requested with rallaNoQualifier; the parameters holder is ignored.
        module.factory(qualifier = rallaNoQualifier) {
            createStore(scope = this, holder = it)
        }

    }

    private fun createViewModel(scope: Scope, holder: ParametersHolder): RallaNoViewModel {
        // Needs a RallaNoState as the first injection parameter, or resolving the view model
        // fails here.
        val (state: RallaNoState) = holder

        val router: AppComponent = scope.get()

        // The state becomes the store factory's destructured parameter, and the store's other
        // three constructor arguments are resolved from the scope.
        val store: RallaNoStore = scope.get { stateParameters(state) }

        return RallaNoViewModel(
            router = router,
            store = store,
        )
    }

    private fun createStore(
        scope: Scope,
        holder: ParametersHolder
    ): Presenter<RallaNoState, RallaNoAction, RallaNoEvent, RallaNoEffect, RallaNoParcelable, RallaNoViewModel> {
        return createStore(
            inputMethodManager = scope.get()
        )
    }

    /**
     * Each Presenter gets its own RallaNoStateMapper.
     */
    private fun createStore(
        inputMethodManager: InputMethodManager
    ): Presenter<RallaNoState, RallaNoAction, RallaNoEvent, RallaNoEffect, RallaNoParcelable, RallaNoViewModel> {
        return Presenter(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager,
        )
    }

    /**
     * Wrapping the state lets the store definition destructure it as its first parameter.
     */
    private fun stateParameters(state: RallaNoState): ParametersHolder {
        return parametersOf(state)
    }

    private fun createStateMapper() = RallaNoStateMapper()

    // Nothing is carried over: both directions yield default values.
    private class RallaNoStateMapper : StateHolder<RallaNoState, RallaNoParcelable>() {

        override fun toParcelable(state: RallaNoState): RallaNoParcelable {
            return defaultParcelable()
        }

        override fun fromParcelable(parcelable: RallaNoParcelable): RallaNoState {
            return defaultState()
        }

    }

}
