/*
 * Koin module that wires the dark-mode screen. It registers the navigator, the dark-mode store, a
 * presenter under a named qualifier, and the current state. The presenter is built with a private
 * StateHolder subclass that converts through the V2 mapper extensions. Every definition is a
 * factory, so each resolution builds a new instance.
 */
package app.presentation.changedarkmode

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.settings.theme.ChangeDarkModeState
import app.settings.theme.DarkModeAction
import app.settings.theme.DarkModeEffect
import com.zallavo.presentation.fragments.changedarkmode.ChangeDarkModeStateParcelableV2
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ChangeDarkModeModule {

    /**
     * Tells this presenter apart from other Presenter definitions. Callers must resolve it with
     * the same name.
     */
    val qualifier = named("ChangeDarkModeV2")

    val module: Module = module {
        registerDefinitions()
    }

    private fun Module.registerDefinitions() {
        // Both arguments come from the graph. The ChangeDarkModeStore factory below supplies the
        // store.
        factory { ChangeDarkModeNavigator(get(), get()) }
        factory { app.settings.store.ChangeDarkModeStore(get(), get(), get(), get()) }
        // Registered only under the qualifier, so an unqualified get() for this Presenter type
        // will not find it.
        factory(qualifier) { buildStore(get()) }
        // Resolves a matching StateHolder from the graph and registers its current state as a
        // factory.
        factory { extractState(get()) }
    }

    /**
     * InputMethodManager is the only graph dependency. State saving goes through the mapper
     * created here.
     */
    private fun buildStore(
        inputMethodManager: InputMethodManager,
    ): Presenter<ChangeDarkModeState, DarkModeAction, app.mvi.Event, DarkModeEffect, ChangeDarkModeStateParcelableV2, ChangeDarkModeNavigator> =
        Presenter(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager,
        )

    private fun extractState(stateHolder: StateHolder<ChangeDarkModeState, ChangeDarkModeStateParcelableV2>) =
        stateHolder.state

    private fun createStateMapper() = ChangeDarkModeStateMapper()

    /**
     * Converts state for saving and restoring through the V2 mappers, which carry the nested
     * stateV1 each way.
     */
    private class ChangeDarkModeStateMapper :
        StateHolder<ChangeDarkModeState, ChangeDarkModeStateParcelableV2>() {

        override fun toParcelable(state: ChangeDarkModeState): ChangeDarkModeStateParcelableV2 {
            return state.toParcelableV2()
        }

        override fun fromParcelable(parcelable: ChangeDarkModeStateParcelableV2): ChangeDarkModeState {
            return parcelable.fromParcelableV2()
        }
    }
}
