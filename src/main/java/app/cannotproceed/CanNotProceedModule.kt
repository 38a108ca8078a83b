/*
 * Koin wiring for the can-not-proceed screen, with three factories. The unqualified one builds
 * CanNotProceedViewModel from a CanNotProceedState passed as a parameter. The qualified one builds
 * a Presenter whose StateHolder saves and restores state through CanNotProceedStateMapper. The
 * third is an unqualified CanNotProceedState factory that returns the current state of a
 * StateHolder resolved by type.
 */
package app.cannotproceed

import account.lock.CanNotProceedState
import account.lock.CheckAction
import account.lock.NavigationCommand
import android.view.inputmethod.InputMethodManager
import com.zallavo.presentation.fragments.canotproceed.CanNotProceedStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

object CanNotProceedModule {

    private val CAN_NOT_PROCEED_QUALIFIER = named(name = "CanNotProceedV2")
    val qualifier: StringQualifier get() = CAN_NOT_PROCEED_QUALIFIER

    internal val module: Module = module {
        defineModule()
    }

    private fun Module.defineModule() {
        // Callers must supply the screen state in parametersOf when they request the view model.
        factory { params -> createPresenter(params) }
        factory(qualifier) { createInputManagerStateHolder() }
        factory { createStateHolderState() }
    }

    private fun Scope.createPresenter(params: ParametersHolder): CanNotProceedViewModel {
        // The screen state is passed as the first factory parameter.
        val (scenario: CanNotProceedState) = params
        // The same scenario is forwarded to the store's factory, so the BlockedErrorStore is built
        // for the state the screen was opened with.
        return CanNotProceedViewModel(
            appRouter = get(),
            store = get { parametersOf(scenario) },
            stringProvider = get(),
            appLanguageProvider = get(),
        )
    }

    private fun Scope.createInputManagerStateHolder() = createViewModelWithInput(get())

    /**
     * The state is read when the binding resolves, so the result is a snapshot of that holder's
     * state at that moment.
     */
    private fun Scope.createStateHolderState() = get<StateHolder<CanNotProceedState, CanNotProceedStateParcelable>>().unwrapState()

    private fun createViewModelWithInput(
        inputMethodManager: InputMethodManager
    ): Presenter<CanNotProceedState, CheckAction, app.mvi.Event, NavigationCommand, CanNotProceedStateParcelable, CanNotProceedViewModel> = Presenter(
        stateHolder = createStateHolder(),
        inputMethodManager = inputMethodManager
    )

    private fun StateHolder<CanNotProceedState, CanNotProceedStateParcelable>.unwrapState() = state

    private fun createStateHolder(): StateHolder<CanNotProceedState, CanNotProceedStateParcelable> =
        object : StateHolder<CanNotProceedState, CanNotProceedStateParcelable>() {
            // Both conversions delegate to the mapper, which keeps the save and restore formats in
            // one place.
            override fun toParcelable(state: CanNotProceedState): CanNotProceedStateParcelable = CanNotProceedStateMapper.toParcelable(state)
            override fun fromParcelable(parcelable: CanNotProceedStateParcelable): CanNotProceedState = CanNotProceedStateMapper.fromParcelable(parcelable)
        }
}
