/*
 * Koin module that wires the goal-name screen. It registers a navigator, a presenter under the
 * "GoalCreateName" qualifier, and the current state read from a StateHolder. Each definition is a
 * factory, so each lookup builds a fresh object.
 */
package app.presentation.goalcreatename

import android.view.inputmethod.InputMethodManager
import goal.GoalChange
import goal.GoalCreateNameState
import goal.GoalEvent
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.goalcreatename.GoalCreateNameStateParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object GoalCreateNameModule {

    /**
     * Callers must use this exact qualifier to resolve the presenter below.
     */
    val qualifier = named("GoalCreateName")

    val module: Module = module {
        registerDefinitions()
    }

    private fun Module.registerDefinitions() {
        // The first get() resolves the router and the second resolves the store. Both must be
        // defined elsewhere in the graph.
        factory { GoalCreateNameNavigator(get(), get()) }
        // Only the InputMethodManager comes from the graph. The state mapper is created here.
        factory(qualifier) { buildStore(get()) }
        factory { extractState(get()) }
    }

    private fun buildStore(
        inputMethodManager: InputMethodManager,
    ): Presenter<GoalCreateNameState, GoalEvent, app.mvi.Event, GoalChange, GoalCreateNameStateParcelable, GoalCreateNameNavigator> =
        Presenter(
            stateHolder = createStateMapper(),
            inputMethodManager = inputMethodManager,
        )

    /**
     * Reads the state through whatever StateHolder the graph supplies for these two types.
     */
    private fun extractState(stateHolder: StateHolder<GoalCreateNameState, GoalCreateNameStateParcelable>) =
        stateHolder.state

    private fun createStateMapper() = GoalCreateNameStateMapper()

    /**
     * Delegates both directions to the goal-name mapper extensions.
     */
    private class GoalCreateNameStateMapper :
        StateHolder<GoalCreateNameState, GoalCreateNameStateParcelable>() {

        override fun toParcelable(state: GoalCreateNameState) =
            state.toParcelable()

        override fun fromParcelable(parcelable: GoalCreateNameStateParcelable) =
            parcelable.fromParcelable()
    }
}
