/*
 * Koin bindings that build a new loading middleware and a new ServiceProviderStore each time one
 * is requested. The store factory takes its initial LimitsVerificationState from the caller's
 * parameters and resolves the middleware from the same scope, so both bindings must be loaded
 * together. The middleware takes ConversationStore and ErrorHandler from the container, which must
 * provide them, or resolution fails.
 */
package provider.store

import app.error.ErrorHandler
import limits.verification.LimitsVerificationState
import messaging.store.ConversationStore
import middleware.RequiredDocsLoadingMiddleware
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import schedulers.SchedulersProvider

object ServiceProviderModule {

    val module = module {
        dataMiddleware()
        store()
    }

    private fun Module.dataMiddleware() {
        // Factory rather than single, so each store gets its own middleware instance.
        factory { params -> createLoadingMiddleware(this, params) }
    }

    private fun Module.store() {
        factory { params -> createStore(this, params) }
    }

    private fun createLoadingMiddleware(
        scope: Scope,
        params: ParametersHolder,
    ): RequiredDocsLoadingMiddleware {
        return RequiredDocsLoadingMiddleware(
            scope.get<ConversationStore>(),
            scope.get<ErrorHandler>()
        )
    }

    private fun createStore(
        scope: Scope,
        params: ParametersHolder,
    ): ServiceProviderStore {
        // The initial state is passed as the first factory parameter
        val (initialState: LimitsVerificationState) = params
        return ServiceProviderStore(
            scope.get<SchedulersProvider>(),
            initialState,
            scope.get<RequiredDocsLoadingMiddleware>(),
        )
    }

}
