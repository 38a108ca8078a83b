/*
 * Registers the goals list screen in Koin: its init and navigation middlewares, a store built from
 * them, a GoalsListPresenter over that store, and a generic Presenter bound under a named
 * qualifier. All are factories, so each resolution constructs new objects. The store takes no
 * injection parameters and always starts from a default GoalsListState. The private state holder
 * saves and restores no data.
 */
package app.init

import app.goalslist.GoalsListState
import app.goalsmiddleware.InitMiddleware
import app.goalsmiddleware.NavigationMiddleware
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object InitModule {

    /** Koin name of the goals list screen's Presenter. */
    val qualifier = org.koin.core.qualifier.named("GoalsList")

    /** The goals list restarts from the default state: its rows are loaded again. */
    private class GoalsListStateHolder : mvi.StateHolder<GoalsListState, com.zallavo.presentation.fragments.goalslist.GoalsListStateParcelable>() {
        // The parcelable is built empty, so nothing of the current state is kept across save and
        // restore.
        override fun toParcelable(state: GoalsListState) = com.zallavo.presentation.fragments.goalslist.GoalsListStateParcelable()
        // The parcelable's contents are ignored and a fresh default state is returned.
        override fun fromParcelable(parcelable: com.zallavo.presentation.fragments.goalslist.GoalsListStateParcelable) = GoalsListState()
    }

    val module: org.koin.core.module.Module = module {
        fun createInitMiddleware(scope: Scope, parameters: ParametersHolder): InitMiddleware {
            // Both constructor arguments are resolved by their types from the same scope.
            return InitMiddleware(scope.get(), scope.get())
        }

        fun createNavigationMiddleware(
            scope: Scope,
            parameters: ParametersHolder
        ): NavigationMiddleware {
            return NavigationMiddleware()
        }

        // Unlike the exchange store, this one reads nothing from the parameters, so callers cannot
        // choose the starting state.
        fun createStore(scope: Scope, parameters: ParametersHolder): InitStore {
            return InitStore(
                schedulersProvider = scope.get(),
                initMiddleware = scope.get<InitMiddleware>(),
                navigationMiddleware = scope.get<NavigationMiddleware>(),
                initialState = GoalsListState()
            )
        }

        factory { ::createInitMiddleware.invoke(this, it) }
        factory { ::createNavigationMiddleware.invoke(this, it) }

        factory { ::createStore.invoke(this, it) }

        // The goals list screen: its view model over the store, and its Presenter under the qualifier.
        factory { app.goalslist.GoalsListPresenter(router = get(), store = get()) }
        // The generic Presenter can only be resolved through this qualifier. Each resolution gets
        // a new state holder and pulls inputMethodManager from the graph.
        factory(qualifier) {
            mvi.Presenter<GoalsListState, app.goalslist.GoalsListAction, app.mvi.Event, app.goalslist.GoalsListNavigationCommand,
                com.zallavo.presentation.fragments.goalslist.GoalsListStateParcelable, app.goalslist.GoalsListPresenter>(
                stateHolder = GoalsListStateHolder(), inputMethodManager = get())
        }
    }
}
