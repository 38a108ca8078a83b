/*
 * Registers the limits screen with Koin as three factories, so each lookup builds a new object.
 * They are a LimitsViewModel from the store, router and string provider in scope; a Presenter
 * under the "Limits" qualifier wrapping a fresh LimitsStateMapper and the InputMethodManager; and
 * a LimitsState taken from the StateHolder in scope. The state factory needs that holder to
 * already carry a state.
 */
package app.limits

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.limits.LimitsStateParcelable
import app.billing.Event
import app.billing.LimitsState
import app.billing.UpdateState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object LimitsModule {
    val qualifier: StringQualifier = named("Limits")

    val module = module {
        defineModule(this)
    }

    private fun defineModule(module: Module) {
        module.factory {
            createViewModel(it)
        }
        // Callers must ask for this presenter with LimitsModule.qualifier.
        module.factory(qualifier = qualifier) {
            createPresenter(it)
        }
        module.factory {
            createState(it)
        }
    }

    private fun Scope.createViewModel(parameters: ParametersHolder): LimitsViewModel {
        return LimitsViewModel(
            store = get(),
            router = get(),
            stringProvider = get()
        )
    }

    private fun Scope.createPresenter(parameters: ParametersHolder): Presenter<LimitsState, UpdateState, app.mvi.Event, Event, LimitsStateParcelable, LimitsViewModel> {
        return newPresenter(
            inputMethodManager = get()
        )
    }

    private fun newPresenter(inputMethodManager: InputMethodManager): Presenter<LimitsState, UpdateState, app.mvi.Event, Event, LimitsStateParcelable, LimitsViewModel> {
        return Presenter(stateHolder = newStateMapper(), inputMethodManager = inputMethodManager)
    }

    private fun Scope.createState(parameters: ParametersHolder): LimitsState {
        return extractState(stateHolder = get())
    }

    private fun extractState(stateHolder: StateHolder<LimitsState, LimitsStateParcelable>): LimitsState {
        // Throws NullPointerException when the holder has no state yet, so LimitsState can only be
        // resolved after one is set.
        return stateHolder.state!!
    }

    private fun newStateMapper(): LimitsStateMapper {
        return LimitsStateMapper()
    }

    /**
     * Saving drops the state and restoring builds a new default, so a restored screen always
     * starts from LimitsState() rather than from the saved values.
     */
    private class LimitsStateMapper: StateHolder<LimitsState, LimitsStateParcelable>() {
        override fun toParcelable(state: LimitsState) = defaultParcelable()
        override fun fromParcelable(parcelable: LimitsStateParcelable): LimitsState = createDefaultState()
    }
}
