/*
 * Registers Koin factory definitions for the two pre-calculation transformers and for
 * ServiceProviderStore, so each lookup builds a new instance. The store definition resolves its
 * scheduler provider and both middlewares from the scope by type, and the two transformer
 * factories here supply the middleware types. The store takes its initial state from the caller's
 * definition parameters.
 */
package app.di.input

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import payment.precalc.PreCalcLoadTransformer
import payment.precalc.PreCalcSubmitTransformer
import provider.contract.ServiceProviderState

object ReceiverKoinModule {

    val module = module {
        factory { createLoadMiddleware(this, it) }
        factory { createSelectMiddleware(this, it) }
        factory { createStore(this, it) }
    }

    private fun createLoadMiddleware(scope: Scope, params: ParametersHolder): PreCalcLoadTransformer {
        return PreCalcLoadTransformer(
            scope.get(),
            scope.get(),
        )
    }

    private fun createSelectMiddleware(scope: Scope, params: ParametersHolder): PreCalcSubmitTransformer {
        return PreCalcSubmitTransformer(
            scope.get(),
        )
    }

    private fun createStore(scope: Scope, params: ParametersHolder): ServiceProviderStore {
        // The initial state is passed as the first definition parameter
        val initialState = params.component1<ServiceProviderState>()
        // The caller must pass a ServiceProviderState when requesting the store, because
        // component1 reads that first parameter and nothing here supplies a default.
        return ServiceProviderStore(
            schedulersProvider = scope.get(),
            initialState = initialState,
            serviceProviderLoadMiddleware = scope.get(),
            serviceProviderSelectMiddleware = scope.get(),
        )
    }
}
