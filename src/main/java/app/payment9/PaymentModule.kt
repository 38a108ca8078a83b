/*
 * Registers Koin factories for the payment screen's six effects and for its store, so each
 * resolution builds new instances. The factory functions carry middleware-style names but
 * construct the effect classes imported above. For example, createInitMiddleware builds a
 * RefreshListEffect. No reducer is registered, because PaymentStore creates its own. The store
 * factory takes the initial PaymentState as its first definition parameter.
 */
package app.payment9

import app.effects5.ClearInputEffect
import app.effects5.NavigateBackEffect
import app.effects5.PaymentEffect
import app.effects5.RefreshListEffect
import app.effects5.SubmitPaymentEffect
import app.effects5.SyncInputEffect
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import payment.PaymentState

object PaymentModule {
    val module: Module = module { defineBeans() }

    private fun Module.defineBeans() {
        factory { createAccountSelectedMiddleware() }
        factory { createPrecalcMiddleware() }
        factory { createInitMiddleware() }
        factory { createPaymentMiddleware() }
        factory { createCardSelectedMiddleware() }
        factory { createUpgradeMiddleware() }
        // The initial state is handed over as the first definition parameter.
        factory { (state: PaymentState) -> createStore(state) }
    }

    private fun Scope.createAccountSelectedMiddleware() =
        ClearInputEffect()

    /**
     * All three collaborators come from the scope, so each must have a definition there.
     */
    private fun Scope.createPrecalcMiddleware() =
        SubmitPaymentEffect(
            repository = get(),
            paymentAnalyticsProvider = get(),
            appErrorHandler = get()
        )

    private fun Scope.createInitMiddleware() =
        RefreshListEffect(
            repository = get(),
            errorHandler = get()
        )

    private fun Scope.createPaymentMiddleware() =
        PaymentEffect(repository = get(), errorHandler = get())

    private fun Scope.createCardSelectedMiddleware() =
        SyncInputEffect()

    private fun Scope.createUpgradeMiddleware() =
        NavigateBackEffect()

    /**
     * Koin matches each get() by the parameter's declared type, not by its name. So initMiddleware
     * receives the RefreshListEffect, and upgradeBasicAccountMiddleware receives the
     * NavigateBackEffect.
     */
    private fun Scope.createStore(state: PaymentState) =
        PaymentStore(
            initMiddleware = get(),
            accountSelectedMiddleware = get(),
            cardSelectedMiddleware = get(),
            precalcMiddleware = get(),
            paymentMiddleware = get(),
            upgradeBasicAccountMiddleware = get(),
            schedulersProvider = get(),
            initialState = state
        )
}
