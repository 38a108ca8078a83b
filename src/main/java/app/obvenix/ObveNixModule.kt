/*
 * Registers the ObveNix screen with Koin as two factories, so every lookup builds a new object.
 * One is an ObveNixViewModel over the EmptyStore and router in scope. The other is a Presenter
 * under the "ObveNix" qualifier that wraps a fresh ObveNixStateMapper and the InputMethodManager.
 * The screen has no state of its own, so its update and event types are Any and no state factory
 * is registered.
 */
package app.obvenix

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import state.EmptyState
import store.EmptyStore
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ObveNixModule {
    /**
     * Callers must request the presenter with this qualifier.
     */
    val qualifier: StringQualifier = named("ObveNix")

    val module = module {
        defineModule(this)
    }

    private fun defineModule(module: Module) {
        module.factory {
            createViewModel(it)
        }
        module.factory(qualifier = qualifier) {
            createPresenter(it)
        }
    }

    private fun Scope.createViewModel(parameters: ParametersHolder,): ObveNixViewModel {
        return ObveNixViewModel(
            store = get<EmptyStore>(),
            router = get()
        )
    }

    private fun Scope.createPresenter(parameters: ParametersHolder,): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, ObveNixViewModel> {
        return newPresenter(
            inputMethodManager = get()
        )
    }

    private fun newPresenter(inputMethodManager: InputMethodManager): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, ObveNixViewModel> {
        return Presenter(stateHolder = newStateMapper(), inputMethodManager = inputMethodManager)
    }

    private fun newStateMapper(): ObveNixStateMapper {
        return ObveNixStateMapper()
    }

    /**
     * Both directions return fixed shared values, EmptyParcelable.instance and the EmptyState
     * object, so saving and restoring carry no data.
     */
    private class ObveNixStateMapper: StateHolder<EmptyState, EmptyParcelable>() {
        override fun toParcelable(state: EmptyState): EmptyParcelable = EmptyParcelable.instance
        override fun fromParcelable(parcelable: EmptyParcelable): EmptyState = EmptyState
    }
}
