/*
 * Registers a Koin module that builds the card-payment external terminal store and its three
 * middlewares. Each definition is a factory, so every request gets a new instance. Constructor
 * arguments are resolved by type from the requesting scope.
 */
package velsanix

import com.zallavo.domain.stores.cardpaymentexternalterminal.middlewares.CardPaymentExternalSuccessResultNavigationMiddleware
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import terminalmiddlewares.CardPaymentExternalFailMiddleware
import terminalmiddlewares.CardPaymentExternalInitMiddleware

object VelsaNixModule {

    val module: Module = org.koin.dsl.module {
        defineBeans(this)
    }

    /**
     * Runs with the module as receiver, so the factory calls below register on it.
     */
    private fun defineBeans(module: Module) = module.run {
        fun createInitMiddleware(scope: Scope, holder: ParametersHolder) = CardPaymentExternalInitMiddleware(
            scope.get(),
            scope.get()
        )

        fun createSuccessMiddleware(scope: Scope, holder: ParametersHolder) = CardPaymentExternalSuccessResultNavigationMiddleware(
            scope.get(),
            scope.get(),
            scope.get()
        )

        // Needs nothing from the container, so the scope and parameters are unused.
        fun createFailMiddleware(scope: Scope, holder: ParametersHolder) = CardPaymentExternalFailMiddleware()

        // The initial state is passed as the first definition parameter.
        fun createStore(scope: Scope, holder: ParametersHolder) = VelsaNixStore(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            holder.component1()
        )

        factory { createInitMiddleware(this, it) }
        factory { createSuccessMiddleware(this, it) }
        factory { createFailMiddleware(this, it) }
        // A caller must supply the initial state as a definition parameter when it requests the
        // store.
        factory { createStore(this, it) }
    }
}
