/*
 * Registers Koin bindings for the DorviLix screen. An unqualified factory builds DorviLixPresenter
 * from two injected dependencies. A factory under the DorviLix qualifier builds a Presenter from a
 * fresh state mapper and the injected InputMethodManager. Each resolution creates a new instance,
 * and neither factory reads the parameters passed to it.
 */
package app.dorvilix

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.core.parcelables.EmptyParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import state.EmptyState

object DorviLixModule {

    val qualifier = named("DorviLix")

    val module: Module = module { defineModule(this) }

    private fun defineModule(module: Module) {
        module.apply {
            factory {
                createPresenter(it)
            }
            // Callers must request this binding with DorviLixModule.qualifier, because an
            // unqualified lookup of this Presenter type does not match it.
            factory(qualifier) {
                provideStore(it)
            }
        }
    }

    private fun Scope.createPresenter(parametersHolder: ParametersHolder): DorviLixPresenter {
        return DorviLixPresenter(get(), get())
    }

    private fun Scope.provideStore(parametersHolder: ParametersHolder): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, DorviLixPresenter> {
        return createStore(
            get()
        )
    }

    private fun createStore(inputMethodManager: InputMethodManager): Presenter<EmptyState, Any, app.mvi.Event, Any, EmptyParcelable, DorviLixPresenter> {
        return Presenter(createStateMapper(), inputMethodManager)
    }

    private fun createStateMapper() = DorviLixStateMapper()

    // Converts between the empty screen state and its parcelable form.
    class DorviLixStateMapper : StateHolder<EmptyState, EmptyParcelable>() {
        // Saving always yields the shared EmptyParcelable instance and restoring always yields
        // EmptyState, since the state carries no data.
        override fun toParcelable(state: EmptyState) = EmptyParcelable.instance
        override fun fromParcelable(parcelable: EmptyParcelable) = EmptyState
    }
}
