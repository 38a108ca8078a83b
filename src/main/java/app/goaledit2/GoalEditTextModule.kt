/*
 * Koin wiring for the goal text editing screen. The presenter factory takes a GoalEditTextState
 * parameter and passes it on when resolving its store. A qualified factory builds a Presenter
 * around a StateHolder that converts state to and from its parcelable form. Another factory
 * exposes the current state of the registered StateHolder. Every entry is a factory, so each
 * request builds a new instance.
 */
package app.goaledit2

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.goal.state.GoalError
import app.goal.state.GoalEditTextState
import app.goal.state.GoalEvent
import app.goal.state.GoalResult
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.goaledittext.GoalEditTextStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object GoalEditTextModule {

    val qualifier = named("GoalEditText")

    val module = module {
        // The state arrives as a destructured Koin parameter and is forwarded through parametersOf
        // to the store lookup.
        factory { (state: GoalEditTextState) ->
            val router = get<AppComponent>()
            GoalEditTextPresenter(
                router = router,
                store = get { parametersOf(state) }
            )
        }
        // This factory is registered under the "GoalEditText" name, so callers must ask for it
        // with that qualifier. The InputMethodManager comes from the container.
        factory(qualifier = qualifier) { createStore(get()) }
        factory { get<StateHolder<GoalEditTextState, GoalEditTextStateParcelable>>().state }
    }

    private fun createStore(
        inputMethodManager: InputMethodManager
    ): Presenter<GoalEditTextState, GoalEvent, GoalError, GoalResult, GoalEditTextStateParcelable, GoalEditTextPresenter> =
        Presenter(createStateHolder(), inputMethodManager)

    /**
     * Each call creates a new anonymous holder that delegates both directions to the mapper
     * extension functions.
     */
    private fun createStateHolder() = object : StateHolder<GoalEditTextState, GoalEditTextStateParcelable>() {
        override fun toParcelable(state: GoalEditTextState): GoalEditTextStateParcelable =
            state.toParcelable()

        override fun fromParcelable(parcelable: GoalEditTextStateParcelable): GoalEditTextState =
            parcelable.toState()
    }
}
