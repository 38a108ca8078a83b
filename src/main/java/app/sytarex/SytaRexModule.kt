package app.sytarex

import app.accounts3.AccountsState
import app.payment.actions.LoadingMiddleware
import app.payment.actions.PaymentMiddleware
import app.payment.actions.ProfileAnalyticsMiddleware
import org.koin.dsl.module

/**
 * Koin bindings for the My Accounts store (SytaRexFeature, which MyAccountsViewModel takes) and its
 * three middlewares. All `factory` scoped: each screen gets a new store, starting from the default
 * AccountsState (loading).
 */
object SytaRexModule {

    val module = module {
        factory { PaymentMiddleware(get(), get(), get(), get(), get(), get(), get(), get()) }
        factory { LoadingMiddleware(get(), get()) }
        factory { ProfileAnalyticsMiddleware(get()) }
        factory {
            SytaRexFeature(
                deleteTokensMiddleware = get(),
                loadTokensMiddleware = get(),
                analytics = get(),
                stringResources = get(),
                schedulersProvider = get(),
                initialState = AccountsState(),
            )
        }
    }
}
