/*
 * Builds the Koin module for the change-language screen. Every definition is a factory, so each
 * lookup creates a fresh object. The presenter factory pulls a router and a
 * reducer.ChangeLanguageStore from the same scope, and that store is in turn built from one more
 * injected dependency. A separate qualified factory wraps a ChangeLanguageStateMapper and an
 * InputMethodManager in a Presenter. The last factory reads the current state off an injected
 * StateHolder.
 */
package changelanguage

import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.changelanguage.ChangeLanguageStateParcelable
import language.ChangeLanguageEvent
import app.mvi.Action
import language.ChangeLanguageState
import language.NavigationCommand
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ChangeLanguageModule {

    /**
     * Delegates both directions to the package's extension mappers, so saving and restoring the
     * state behave exactly as those functions do.
     */
    class ChangeLanguageStateMapper : StateHolder<ChangeLanguageState, ChangeLanguageStateParcelable>() {

        override fun toParcelable(state: ChangeLanguageState): ChangeLanguageStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: ChangeLanguageStateParcelable): ChangeLanguageState {
            return parcelable.fromParcelable()
        }
    }

    /**
     * A lookup reaches the Presenter factory below only when it passes this same qualifier.
     */
    val qualifier = named("ChangeLanguageV2")

    private fun createStateMapper() = ChangeLanguageStateMapper()

    private fun createStore(inputMethodManager: InputMethodManager): Presenter<ChangeLanguageState, Action, ChangeLanguageEvent, NavigationCommand, ChangeLanguageStateParcelable, ChangeLanguagePresenterImpl> =
        Presenter(
            createStateMapper(),
            inputMethodManager,
        )

    private fun getState(stateHolder: StateHolder<ChangeLanguageState, ChangeLanguageStateParcelable>) =
        stateHolder.state

    private fun createChangeLanguagePresenter(
        scope: Scope,
        params: ParametersHolder,
    ) =
        ChangeLanguagePresenterImpl(
            router = scope.get(),
            store = scope.get(),
        )

    private fun createChangeLanguageStore(scope: Scope, params: ParametersHolder) =
        createStore(scope.get())

    private fun createChangeLanguageState(scope: Scope, params: ParametersHolder) =
        getState(scope.get())

    private fun declareDefinitions(
        module: Module,
    ) = module.apply {
        factory { params -> createChangeLanguagePresenter(this, params) }

        // Satisfies the store = scope.get() call in createChangeLanguagePresenter, which asks for
        // this concrete store type.
        factory { reducer.ChangeLanguageStore(get()) }

        factory(qualifier) { params -> createChangeLanguageStore(this, params) }

        factory { params -> createChangeLanguageState(this, params) }
    }

    val module: Module = module(
        moduleDeclaration = ChangeLanguageModule::declareDefinitions,
    )
}
