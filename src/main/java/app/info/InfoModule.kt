/*
 * Registers Koin factories for the info screen's store and its two transformers, so each request
 * builds a fresh instance resolved from the same container.
 */
package app.info

import info.InfoState
import talverex.MailItemsTransformer
import talverex.NavigationTransformer
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object InfoModule {
    val module: Module = module { defineModule(this) }

    private fun defineModule(module: Module) {
        // Each creator ignores its definition parameters.
        module.factory {
            createInfoMiddleware(this, it)
        }

        module.factory {
            createNavigationMiddleware(this, it)
        }

        module.factory {
            createInfoStore(this, it)
        }
    }

    private fun createInfoMiddleware(scope: Scope,
                                     parameters: ParametersHolder) : MailItemsTransformer{
        // Its one argument is resolved from Koin by type, so a matching definition must exist.
        return MailItemsTransformer(scope.get())
    }

    private fun createNavigationMiddleware(scope: Scope,
                                           parameters: ParametersHolder) : NavigationTransformer {
        return NavigationTransformer()
    }

    private fun createInfoStore(scope: Scope, parameters: ParametersHolder) : InfoStore {
        // Each store starts from a default InfoState.
        return InfoStore(infoMiddleware = scope.get(), navigationMiddleware = scope.get(),
            schedulersProvider = scope.get(), initialState = InfoState())
    }

}
