/*
 * Registers three Koin factories for goal details: the interactor, the qualified presenter, and
 * the store. The interactor resolves its store with parametersOf(state), and that request reaches
 * the third factory, which uses the state as the store's last constructor argument. The presenter
 * pairs the parcelable mapper with the InputMethodManager. Each request creates new instances,
 * including new middlewares for each store.
 */
package goaldetails

import android.view.inputmethod.InputMethodManager
import app.goal.details.GoalDetailsAction
import app.goal.details.GoalDetailsEffect
import app.goal.details.GoalDetailsState
import com.zallavo.presentation.fragments.goaldetails.GoalDetailsStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.goal.store.GoalDetailsStore
import app.goals.middleware.GoalsRefreshMiddleware
import app.goals.middleware.GoalsStateMiddleware

object GoalDetailsModule {

    /**
     * Presenter definitions share one runtime class regardless of type arguments, so this name is
     * what selects the goal-details presenter.
     */
    val qualifier = named("GoalDetails")

    val module: Module = module {
        defineBeans()
    }

    private fun Module.defineBeans() {
        // Callers must pass a GoalDetailsState. The destructured parameter is where it is read
        // from.
        factory { (state: GoalDetailsState) -> createInteractor(state) }
        factory(qualifier) { createStateFactory() }
        // GoalsRefreshMiddleware takes two resolved dependencies and GoalsStateMiddleware takes
        // one. Each `get()` is resolved by its expected type from the same scope.
        factory { (state: GoalDetailsState) ->
            GoalDetailsStore(get(), GoalsRefreshMiddleware(get(), get()), GoalsStateMiddleware(get()), state)
        }
    }

    /**
     * The store request forwards the same state instance, so the interactor and its store start
     * from one GoalDetailsState.
     */
    private fun Scope.createInteractor(state: GoalDetailsState): GoalDetailsInteractor {
        return GoalDetailsInteractor(
            router = get(),
            store = get { createParameters(state) },
        )
    }

    private fun createParameters(state: GoalDetailsState) = parametersOf(state)

    private fun Scope.createStateFactory(): Presenter<
        GoalDetailsState,
        GoalDetailsAction,
        app.mvi.Event,
        GoalDetailsEffect,
        GoalDetailsStateParcelable,
        GoalDetailsInteractor> {
        val inputMethodManager = get<InputMethodManager>()
        return createFactory(inputMethodManager)
    }

    private fun createFactory(
        imm: InputMethodManager
    ): Presenter<
        GoalDetailsState,
        GoalDetailsAction,
        app.mvi.Event,
        GoalDetailsEffect,
        GoalDetailsStateParcelable,
        GoalDetailsInteractor> {
        return Presenter(createMapper(), imm)
    }

    private fun createMapper() = GoalDetailsStateMapper()

    /**
     * The mapper is internal and delegates to the extension functions in
     * GoalDetailsStateMapper.kt.
     */
    internal class GoalDetailsStateMapper :
        StateHolder<GoalDetailsState, GoalDetailsStateParcelable>() {

        override fun toParcelable(state: GoalDetailsState) = state.toParcelable()

        override fun fromParcelable(parcelable: GoalDetailsStateParcelable) = parcelable.toState()
    }
}
