/*
 * Koin module with factory definitions for RateUsMiddleware and NpsStore, so every lookup builds a
 * new instance. Each factory pulls its dependencies from the current scope with get().
 */
package app.nps2

import app.rateus.RateUsMiddleware
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object NpsModules {
    val module: Module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        module.factory { createMiddleware(this, it) }
        // The store's RateUsMiddleware argument is resolved from the scope and can be satisfied by
        // the factory registered just above.
        module.factory { createStore(this, it) }
    }

    private fun createMiddleware(scope: Scope, parameters: ParametersHolder?) =
        RateUsMiddleware(
            rateUsRepository = scope.get()
        )

    private fun createStore(scope: Scope, parameters: ParametersHolder?) =
        NpsStore(
            schedulersProvider = scope.get(),
            dalroLorMiddleware = scope.get()
        )
}
