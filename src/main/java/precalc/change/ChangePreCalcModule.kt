/*
 * Registers the change pre-calculation dialog in Koin through three factories: a presenter, a
 * qualified generic Presenter and the dialog state. The presenter factory takes the initial
 * ChangePreCalcState as its first parameter and forwards it when resolving the store. The
 * qualified Presenter receives a new StateSerializer and an InputMethodManager from the scope. The
 * state factory reads the current state back out of a resolved StateHolder.
 */
package precalc.change

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import mvi.Presenter
import mvi.StateHolder
import strings.StringProvider
import com.zallavo.presentation.fragments.c2c.precalc.change.ChangePreCalcStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import payment.changeprecalc.ChangePreCalcState
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcNavigationCommand
import app.mvi.Event

object ChangePreCalcModule {
    /**
     * Only the generic Presenter factory is registered under this qualifier, so resolving that
     * type requires it.
     */
    val qualifier = named("ChangePreCalcDialogModule")

    val module: Module = module { defineModule(this) }

    private fun defineModule(module: Module) {
        // Each lambda runs with the Scope as receiver and the call parameters as it, so each
        // helper gets that scope both as receiver and as argument.
        module.factory { createPresenter(this, it) }
        module.factory<Presenter<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand, ChangePreCalcStateParcelable, ChangePreCalcPresenter>>(qualifier) {
            createInputFactory(this, it)
        }
        module.factory { createStateHolder(this, it) }

    }

    private fun Scope.createPresenter(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): ChangePreCalcPresenter {
        // Callers must pass the state as parameter 0, and the ConverterStore is then resolved with
        // that same state.
        val state = parametersHolder.elementAt<ChangePreCalcState>(0, ChangePreCalcState::class)
        return ChangePreCalcPresenter(
            store = get { parametersOf(state) },
            router = get<AppComponent>(),
            stringProvider = scope.get<StringProvider>()
        )
    }

    private fun Scope.createInputFactory(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): Presenter<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand, ChangePreCalcStateParcelable, ChangePreCalcPresenter> {
        return newInputFactory(
            inputMethodManager = get<InputMethodManager>()
        )
    }

    private fun newInputFactory(inputMethodManager: InputMethodManager): Presenter<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand, ChangePreCalcStateParcelable, ChangePreCalcPresenter> {
        return Presenter<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand, ChangePreCalcStateParcelable, ChangePreCalcPresenter>(
            stateHolder = createStateSerializer(),
            inputMethodManager = inputMethodManager,
        )
    }

    private fun Scope.createStateHolder(
        scope: Scope,
        parameters: ParametersHolder
    ): ChangePreCalcState {
        // The StateHolder type that get() resolves is inferred from unwrapState's parameter.
        return unwrapState(get())
    }

    /**
     * The holder must already hold a state, because a null state throws here instead of producing
     * a default.
     */
    private fun unwrapState(stateHolder: StateHolder<ChangePreCalcState, ChangePreCalcStateParcelable>): ChangePreCalcState =
        stateHolder.state!!

    private fun createStateSerializer(): StateSerializer = StateSerializer()

    // Converts the dialog state to and from its parcelable form.
    private class StateSerializer :
        StateHolder<ChangePreCalcState, ChangePreCalcStateParcelable>() {
        // Delegates to the mapper's toPurpose, so a restored state matches the stored one except
        // for a non-success preCalc.
        override fun fromParcelable(parcelable: ChangePreCalcStateParcelable): ChangePreCalcState {
            return parcelable.toPurpose()
        }

        override fun toParcelable(state: ChangePreCalcState): ChangePreCalcStateParcelable {
            return state.toParcelable()
        }
    }
}
