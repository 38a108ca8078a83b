/*
 * Koin module wiring the goal-edit screen. A store factory takes the initial GoalEditState as a
 * parameter, the presenter factory passes that same state through to get its own store, and a
 * qualified generic Presenter is built from a state mapper and the InputMethodManager.
 */
package app.goaledit

import android.view.inputmethod.InputMethodManager
import app.di7.AppComponent
import app.goaledit.model.GoalEditEffect
import app.goaledit.model.GoalEditEvent
import app.goaledit.model.GoalEditIntent
import app.goaledit.model.GoalEditState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.goaledit.GoalEditParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object GoalEditModule {

    val qualifier = named("GoalEdit")

    val module = module {
        // Each resolution builds a new store; its first three arguments come from the container.
        factory { (state: GoalEditState) -> app.reducer.GoalEditStore(get(), get(), get(), state) }
        factory<GoalEditPresenter> { (state: GoalEditState) ->
            GoalEditPresenter(
                router = get<AppComponent>(),
                store = get { parametersOf(state) }
            )
        }

        factory<Presenter<GoalEditState, GoalEditIntent, GoalEditEvent, GoalEditEffect, GoalEditParcelable, GoalEditPresenter>>(
            qualifier = qualifier
        ) {
            Presenter(
                GoalEditStateMapper(),
                get<InputMethodManager>()
            )
        }
    }

    /**
     * Bridges StateHolder to the extension mappers, so only the goal id is kept across parcelling.
     */
    private class GoalEditStateMapper : StateHolder<GoalEditState, GoalEditParcelable>() {
        override fun toParcelable(state: GoalEditState): GoalEditParcelable = state.toParcelable()
        override fun fromParcelable(parcelable: GoalEditParcelable): GoalEditState = parcelable.toState()
    }
}
