/*
 * Declares a Koin module that builds the payment-result screen's effects, middleware and store.
 * Every definition is a factory, so each resolution creates a new instance. Each constructor
 * argument comes from get(), which Koin resolves from the scope by the expected parameter type.
 * All the epics and middleware are typed to PaymentResultV2State, TransferEvent and EventMarker,
 * while the store gets its initial state from whoever requests it.
 */
package app.transaction.reducer

import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.analytics.rx.AnalyticsEpic
import app.analytics.rx.AnalyticsMiddleware
import app.analytics.rx.PaymentStatusEffects
import app.analytics.rx.PermissionsEpic
import app.analytics.rx.ProfileEpic
import app.analytics.rx.ProfileLoadEpic
import app.analytics.rx.SessionEpic
import app.payment.flow.PaymentResultV2State
import app.payment.flow.EventMarker
import app.payment.flow.TransferEvent

object PaymentModule {
    val module: Module = module {
        declareDependencies(this)
    }

    /**
     * Called with the module that the DSL block is building. Each factory lambda runs with a Scope
     * receiver, which is why the builders below are Scope extensions that can call get().
     */
    private fun declareDependencies(module: Module) {
        module.factory { createPaymentStatusEffects() }
        module.factory { createProfileEpic() }
        module.factory { createSessionEpic() }
        module.factory { createAnalyticsEpic() }
        module.factory { createProfileLoadEpic() }
        module.factory { createAnalyticsMiddleware() }
        module.factory { createPermissionsEpic() }
        // The state is destructured from the parameters supplied at resolution time. Callers must
        // therefore pass a PaymentResultV2State when they request the store.
        module.factory { (state: PaymentResultV2State) -> createPaymentResultStore(state) }
    }

    private fun Scope.createPaymentStatusEffects(): PaymentStatusEffects<PaymentResultV2State, TransferEvent, EventMarker> {
        return PaymentStatusEffects(get(), get())
    }

    private fun Scope.createProfileEpic(): ProfileEpic<PaymentResultV2State, TransferEvent, EventMarker> {
        return ProfileEpic(get(), get())
    }

    private fun Scope.createSessionEpic(): SessionEpic<PaymentResultV2State, TransferEvent, EventMarker> {
        return SessionEpic(get(), get())
    }

    private fun Scope.createAnalyticsEpic(): AnalyticsEpic<PaymentResultV2State, TransferEvent, EventMarker> {
        return AnalyticsEpic(get())
    }

    private fun Scope.createProfileLoadEpic(): ProfileLoadEpic<PaymentResultV2State, TransferEvent, EventMarker> {
        return ProfileLoadEpic(get())
    }

    private fun Scope.createAnalyticsMiddleware(): AnalyticsMiddleware<PaymentResultV2State, TransferEvent, EventMarker> {
        return AnalyticsMiddleware(get())
    }

    private fun Scope.createPermissionsEpic(): PermissionsEpic<PaymentResultV2State, TransferEvent, EventMarker> {
        return PermissionsEpic(get(), get(), get())
    }

    private fun Scope.createPaymentResultStore(state: PaymentResultV2State): PaymentResultStore {
        // The caller's state goes in as the fourth constructor argument. The other nine arguments
        // are resolved from the scope by type.
        return PaymentResultStore(
            get(), get(), get(), state, get(),
            get(), get(), get(), get(), get()
        )
    }
}
