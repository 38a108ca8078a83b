/*
 * Koin wiring for the phone-check screen, with three factories: one for the presenter, one
 * qualified store and one for the current state. The presenter factory reads a PhoneCheckState
 * from its parameters and passes it on when it resolves NewPasswordStore. The qualified store is a
 * Presenter built from a PhoneCheckStateMapper and the InputMethodManager. The state factory takes
 * the state out of a StateHolder resolved from the scope. Every definition is a factory, so each
 * lookup builds a new instance.
 */
package com.zallavo.presentation.fragments.phonecheck

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.feature.phoneinput.NavigationEvent
import app.feature.phoneinput.PhoneCheckState
import app.feature.phoneinput.PhoneInputAction
import app.feature.phoneinput.PhoneInputViewEvent
import strings.StringProvider
import newpassword.store.NewPasswordStore

object PhoneCheckModule {
    /**
     * Only the store factory is registered under this qualifier, so a lookup must pass it to reach
     * that definition.
     */
    val qualifier = named("PhoneCheckV2")

    val module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        with(module) {
            factory { params -> createPresenter(this, params) }

            factory(qualifier) { params -> provideStore(this, params) }
            factory { params -> provideState(this, params) }
        }
    }

    private fun createPresenter(
        scope: Scope,
        params: ParametersHolder
    ): PhoneCheckPresenter {
        // The first injection parameter must be a PhoneCheckState. If it is missing or has another
        // type, resolving the presenter fails.
        val state: PhoneCheckState = params.elementAt(0, PhoneCheckState::class)
        val router = scope.get<AppComponent>()
        // The same state is forwarded as the only parameter of the NewPasswordStore lookup.
        val store = scope.get<NewPasswordStore> { createParameters(state) }
        val stringProvider = scope.get<StringProvider>()
        return PhoneCheckPresenter(router, stringProvider, store)
    }

    private fun createParameters(state: PhoneCheckState) = parametersOf(state)

    /**
     * The params argument is ignored, and the InputMethodManager comes from the scope.
     */
    private fun provideStore(scope: Scope, params: ParametersHolder) =
        newStore(scope.get())

    private fun provideState(scope: Scope, params: ParametersHolder): PhoneCheckState {
        // The StateHolder type is inferred from extractState's parameter.
        return extractState(scope.get())
    }

    private fun newStore(
        inputMethodManager: InputMethodManager
    ): Presenter<PhoneCheckState, PhoneInputAction, PhoneInputViewEvent, NavigationEvent,
            PhoneCheckStateParcelable, PhoneCheckPresenter> {
        val stateHolder = newStateMapper()
        return Presenter(stateHolder, inputMethodManager)
    }

    /**
     * The !! throws a NullPointerException when the holder has no state yet, so this factory must
     * not be resolved before a state is set.
     */
    private fun extractState(
        stateHolder: StateHolder<PhoneCheckState, PhoneCheckStateParcelable>
    ) = stateHolder.state!!

    private fun newStateMapper() = PhoneCheckStateMapper()

    /**
     * Links StateHolder to the mapper functions in PhoneCheckMappers, which it uses to save and
     * restore the state.
     */
    class PhoneCheckStateMapper :
        StateHolder<PhoneCheckState, PhoneCheckStateParcelable>() {
        override fun toParcelable(state: PhoneCheckState) =
            state.toParcelable()

        override fun fromParcelable(parcelable: PhoneCheckStateParcelable) =
            parcelable.toState()
    }
}
