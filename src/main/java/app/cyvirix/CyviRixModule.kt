/*
 * Koin bindings for the sign-in confirmation screen: a presenter factory that needs a CyviRixState
 * parameter, a qualified factory for an mvi.Presenter helper, and a factory that hands out the
 * current CyviRixState. The presenter factory builds its CyviRixStore from the state it is given
 * and resolves its other dependencies by type. The helper pairs a StateMapper with the
 * InputMethodManager. The state factory reads the state from a StateHolder binding.
 */
package app.cyvirix

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import app.signin2.ConfirmCodeResult
import app.signin2.ConfirmationAction
import app.signin2.NavigationAction
import app.signin2.CyviRixState
import com.zallavo.presentation.fragments.cyvirix.CyviRixStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import signin.confirmation.CyviRixStore

object CyviRixModule {
    /**
     * Callers must request the helper with this qualifier, because that factory is registered only
     * under it.
     */
    val qualifier = named(name = "SignInConfirmationV2")

    val module = module {
        // Each injection builds a new presenter, so callers must pass the CyviRixState
        // as the Koin parameter.
        factory { (state: CyviRixState) ->
            val router = get<AppComponent>()
            // The store is created for the state passed in as a parameter
            val store = get<CyviRixStore> { parametersOf(state) }
            // The two untyped get() calls resolve StringProvider and AppLanguageProvider from the
            // constructor's parameter types.
            CyviRixPresenter(router, get(), store, get())
        }
        factory(qualifier) { createInputHelper(get()) }
        // This factory runs on every injection, so each caller gets whatever state the holder has
        // at that moment.
        factory { extractState(get()) }
    }

    private fun createInputHelper(inputMethodManager: InputMethodManager): Presenter<
        CyviRixState,
        ConfirmationAction,
        ConfirmCodeResult,
        NavigationAction,
        CyviRixStateParcelable,
        CyviRixPresenter> =
        Presenter(createStateMapper(), inputMethodManager)

    private fun extractState(
        stateHolder: StateHolder<CyviRixState, CyviRixStateParcelable>
    ): CyviRixState = stateHolder.state!!

    private fun createStateMapper() = StateMapper()

    /**
     * Saves and restores the screen state through the extension functions in CyviRixStateMapper.
     */
    private class StateMapper : StateHolder<CyviRixState, CyviRixStateParcelable>() {
        override fun toParcelable(state: CyviRixState) = state.toParcelable()

        override fun fromParcelable(parcelable: CyviRixStateParcelable) = parcelable.fromParcelable()
    }
}
