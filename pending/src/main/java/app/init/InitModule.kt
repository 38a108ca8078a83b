package app.init

import app.goalslist.GoalsListState
import app.goalsmiddleware.InitMiddleware
import app.goalsmiddleware.NavigationMiddleware
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object InitModule {

    /**
     * These are factories, so each store gets fresh middlewares. InitMiddleware's two dependencies
     * are resolved by type.
     */
    val module: org.koin.core.module.Module = module {
        fun createInitMiddleware(scope: Scope, parameters: ParametersHolder): InitMiddleware {
            return InitMiddleware(scope.get(), scope.get())
        }

        fun createNavigationMiddleware(
            scope: Scope,
            parameters: ParametersHolder
        ): NavigationMiddleware {
            return NavigationMiddleware()
        }

        // The store always starts from a default GoalsListState, whatever parameters are passed.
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
    }
}
