/*
 * Registers three Koin factories for the dashboard screen: a DashboardViewModel, a qualified
 * Presenter and an unqualified DashboardState. Resolving the view model requires a DashboardState
 * injection parameter, which is handed on to the LogoutStore lookup; the view model then wraps
 * that store together with the AppComponent router. The Presenter pairs an InputMethodManager from
 * the scope with a private mapper that converts state to and from DashboardStateParcelable through
 * the converter extensions. All three are factories, so every lookup builds a new object.
 */
package app.dashboard.koin

import android.view.inputmethod.InputMethodManager
import app.accounts.AccountsAction
import app.accounts.AccountsEffect
import app.accounts.AccountsEvent
import app.accounts.DashboardState
import app.di7.AppComponent
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.dashboard.DashboardStateParcelable
import logout.LogoutStore
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object DashboardModule {

    /**
     * Only lookups that pass this qualifier reach the Presenter factory.
     */
    val dashboardQualifier: StringQualifier = named("DashboardV2")

    val module: Module = module { declareDefinitions(this) }

    private fun declareDefinitions(module: Module) {

        module.factory {
            createViewModel(scope = this, holder = it)
        }

        module.factory(qualifier = dashboardQualifier) {
            createStore(scope = this, holder = it)
        }

        module.factory {
            createInitialState(scope = this, holder = it)
        }

    }

    private fun createViewModel(scope: Scope, holder: ParametersHolder): DashboardViewModel {
        // The first injection parameter must be a DashboardState, or resolving the view model
        // fails here.
        val (state: DashboardState) = holder

        val router: AppComponent = scope.get()

        // The same state goes on as the LogoutStore definition's first parameter.
        val store: LogoutStore = scope.get { stateParameters(state) }

        return DashboardViewModel(
            appRouter = router,
            store = store,
        )
    }

    /**
     * The parameters holder is never read, so callers need not pass anything for the Presenter.
     */
    private fun createStore(
        scope: Scope,
        holder: ParametersHolder
    ): Presenter<DashboardState, AccountsAction, AccountsEvent, AccountsEffect, DashboardStateParcelable, DashboardViewModel> {
        return createStore(
            inputMethodManager = scope.get()
        )
    }

    private fun createStore(
        inputMethodManager: InputMethodManager
    ): Presenter<DashboardState, AccountsAction, AccountsEvent, AccountsEffect, DashboardStateParcelable, DashboardViewModel> {
        return Presenter(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager,
        )
    }

    /**
     * Whatever state the resolved StateHolder currently holds becomes the initial DashboardState.
     */
    private fun initialState(stateHolder: StateHolder<DashboardState, DashboardStateParcelable>): DashboardState {
        return stateHolder.currentState()
    }

    private fun createInitialState(
        scope: Scope,
        holder: ParametersHolder
    ): DashboardState {
        return initialState(stateHolder = scope.get())
    }

    private fun stateParameters(state: DashboardState): ParametersHolder {
        return parametersOf(state)
    }

    private fun createStateMapper() = DashboardStateMapper()

    /**
     * Both directions delegate to the extension converters, so a state written out and read back
     * keeps every mapped field.
     */
    private class DashboardStateMapper : StateHolder<DashboardState, DashboardStateParcelable>() {
        override fun toParcelable(state: DashboardState): DashboardStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: DashboardStateParcelable): DashboardState {
            return parcelable.toState()
        }

    }

}
