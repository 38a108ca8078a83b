/*
 * Declares the Koin bindings for the verification-required screen. The view model factory takes a
 * NoOpNavigator from its parameters and resolves a KycRequiredStore with that navigator. The
 * presenter both fragments use is bound under fragmentQualifier and built around a state holder
 * and the InputMethodManager. The state holder maps NoOpNavigator to the
 * KycRequiredStateParcelable singleton and back, so no screen data is saved or restored.
 */
package com.zallavo.presentation.fragments.kycrequired

import android.view.inputmethod.InputMethodManager
import app.navigation4.NoOpNavigator
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.di7.AppComponent
import store.KycRequiredStore

object KycRequiredModule {

    /**
     * Both fragments use this qualifier in createPresenter, so renaming it here changes their
     * lookup too.
     */
    val fragmentQualifier = named("KycRequiredFragment")

    val module = module {
        declare()
    }

    private fun Module.declare() {
        factory {
            // Takes the first injection parameter, which must be a NoOpNavigator, and passes it on
            // to the store factory.
            val navigator = it.elementAt<NoOpNavigator>(0, NoOpNavigator::class)
            val router = get<AppComponent>()
            KycRequiredViewModel(
                router = router,
                store = get<KycRequiredStore> { parametersOf(navigator) }
            )
        }
        // The destructured parameter is the navigator supplied by the view model factory.
        factory { (navigator: NoOpNavigator) -> KycRequiredStore(get(), navigator) }
        // The qualifier keeps this Presenter apart from other Presenter bindings when the
        // fragments look it up.
        factory(qualifier = fragmentQualifier) { newStore(get()) }
        // Gives NoOpNavigator as a binding by asking a StateHolder for its current state.
        factory { resolveState(get()) }
    }

    private fun newStore(
        inputMethodManager: InputMethodManager
    ): Presenter<NoOpNavigator, app.navigation4.NavAction, app.mvi.Event, app.navigation4.NavEffect, KycRequiredStateParcelable, KycRequiredViewModel> = Presenter(
        stateHolder = newStateHolder(),
        inputMethodManager = inputMethodManager,
    )

    private fun resolveState(stateHolder: StateHolder<NoOpNavigator, KycRequiredStateParcelable>): NoOpNavigator {
        return stateHolder.currentState()
    }

    private fun newStateHolder() = KycRequiredStateHolder()

    private class KycRequiredStateHolder : StateHolder<NoOpNavigator, KycRequiredStateParcelable>() {

        // Ignores the incoming state and always returns the singleton parcelable.
        override fun toParcelable(state: NoOpNavigator): KycRequiredStateParcelable {
            return KycRequiredStateParcelable
        }

        // Restoring always returns the NoOpNavigator object, whatever the parcelable holds.
        override fun fromParcelable(parcelable: KycRequiredStateParcelable): NoOpNavigator {
            return NoOpNavigator
        }
    }
}
